/*
 * Tracking event names for the live list, room swipe, search, close page and slice actions, added
 * on top of the core event names inherited from UTCoreTypes.
 */
package com.alibaba.wireless.live.common;

import com.alibaba.wireless.livecore.common.UTCoreTypes;

public class UTTypes extends UTCoreTypes {

    /**
     * This field is mutable and shared: when non-empty, LiveBusiness.getDetail sends it as spmUrl
     * inside paramMap. The mUriQuery read through UTTypes is the field inherited from UTCoreTypes,
     * not a separate copy.
     */
    public static String mSpmUrl;
    //点击直播列表直播间
    public static final String LIVE_LIST_CLICK = "Live_LiveListClick";
    //点击直播回放间
    public static final String LIVE_LIST_SLICE_CLICK = "Live_LiveListSliceClick";
    //点击直播间数字图标
    public static final String LIVE_LIST_NUM_CLICK = "Live_LiveListRoomNumClick";
    //点击直播间预告预约按钮
    public static final String LIVE_LIST_BOOK_CLICK = "Live_LiveListBookClick";
    //左右滑动直播间数据
    public static final String LIVE_ROOM_SWIPE = "LiveRoomHorizontalSwipe";
    //直播间搜索成功
    public static final String LIVE_SEARCH_SUCCESS = "Live_LiveSearchSuccess";
    //关闭页点击完成
    public static final String LIVE_CLOSE_FINISH = "Live_LiveCloseFinishClick";
    //关闭页点击更多
    public static final String LIVE_CLOSE_MORE = "Live_LiveCloseMoreClick";
    //关闭页点击继续
    public static final String LIVE_CLOSE_CONTINUE = "Live_LiveCloseContinueClick";
    //直播列表item点击
    public static final String LIVE_CLOSE_LIST_ITEM = "Live_LiveCloseListItemClick";
    //关闭页直播列表曝光
    public static final String LIVE_CLOSE_EXPOSE = "Live_LiveCloseExpose";

    //关注
    public static final String LIVE_SLICE_FOLLOW = "Live_LiveSliceFollowClick";

    //商品
    public static final String LIVE_SLICE_GOODS = "Live_LiveSliceGoodsClick";
}
