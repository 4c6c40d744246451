/*
 * Holds remote API names as static strings. Subclassing LiveRoomApiConst lets callers reach the
 * inherited apiDefine helper and the core constants through this class, as LiveBusiness does when
 * it passes these names to apiDefine to build requests.
 */
package com.alibaba.wireless.live.common;

import com.alibaba.wireless.livecore.common.LiveRoomApiConst;

public class LiveApiConst extends LiveRoomApiConst {
    public static String LIVE_SLICE = "mtop.alibaba.wireless.live.shortVideoPage";

    public static String LIVE_SHORT_VIDEO_PAGE = "mtop.alibaba.wireless.live.shortvideoplayer";

    /**
     * Used by LiveBusiness.getDetail, whose response is parsed as AliLiveDetailResponse.
     */
    public static String LIVE_DETAIL = "mtop.1688.wbc.wirelessliveservice.getlivefeed";

    public static String LIVE_HISTORY = "mtop.1688.wbc.wirelessliveservice.queryhistoryfeedlist";

    public static String LIVE_HISTORY_HEAD = "mtop.1688.wbc.liveuserservice.querytvstaruserinfo";

    public static String LIVE_CLOSE = "mtop.alibaba.wireless.live.query.recommendMoreLive";

    public static String LIVE_DETAIL_EXTRA = "mtop.1688.wbc.wirelessliveservice.getlivefeedother";

    public static String LIVE_LIST_TAB = "mtop.1688.wbc.wirelessliveservice.feedbannerlist";

    public static String LIVE_LIST = "mtop.1688.wbc.wirelessliveservice.querynativefeedlist";

    /**
     * Used by LiveBusiness.getDetailExtra with the overload of apiDefine that takes the "2.0"
     * version.
     */
    public static String LIVE_ROOM_EXTRA_INFO  = "mtop.alibaba.wireless.live.liveRoomExtraInfo";

    /**
     * Used by LiveBusiness.getSwitchRoomInfo, which names the component and sends the feed and
     * action details as a JSON string.
     */
    public static String LIVE_ROOM_UP_DOWN_SWITCH  = "mtop.alibaba.wireless.interactivemarketing.getcomponentdata";
    
    public static String LIVE_SEARCH = "mtop.alibaba.wireless.live.findLivingFeedByHouseNo";

    public static String LIVE_LIST_PRE = "mtop.1688.wbc.wirelessliveservice.querynativeprelist";

    public static String LIVE_LIST_REPLAY = "mtop.1688.wbc.wirelessliveservice.replayfeedlist";

    public static String LIVE_LIST_REPLAY_TAB = "mtop.1688.wbc.wirelessliveservice.replaytabconfig";

    public static String LIVE_LIST_FOLLOW = "mtop.1688.wbc.wirelesslivefeedsservice.queryreceivedfeedlist";
}
