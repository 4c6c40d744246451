/*
 * Shared string keys and page addresses for the live module. They cover query parameter names,
 * with two alternative keys each for the live id and the user id, and H5 and weex page URLs. They
 * also cover slice-video parameter keys, chat user-level keys and the module name.
 */
package com.alibaba.wireless.livecore.common;

/**
 * Des: 直播的对外常量
 */

public class Constants {
    /**
     * These are static final String literals, so Java inlines them into callers at compile time;
     * every module that reads one must be recompiled after its value changes.
     */
    public static final String PARAM_LIVE_ID = "liveId";
    public static final String PARAM_LIVE_ID_2 = "feedId";

    public static final String PARAM_USER_ID = "hostId";
    public static final String PARAM_USER_ID_2 = "userId";

    public static final String PARAM_LIVE_TYPE = "living";
    /**
     * Some of these addresses use https and some use http, and a few carry fixed query strings;
     * callers get them exactly as written.
     */
    public static final String LIVE_HOST = "https://live.m.shop.example/page/playview.html";
    public static final String LIVE_HOST_H5 = "https://view.shop.example/cms/mobile/live.html";
    public static final String LIVE_ASST_HOST = "http://assistlive.m.shop.example/page/playview.html";
    public static final String LIVE_HOME = "https://view.shop.example/cms/mobile/shoplive.html";
    public static final String LIVE_FOLLOW = "https://air.shop.example/apps/mobile-group/live-alipay/my-concern.html?wh_weex=true";
    public static final String LIVE_HISTORY = "https://cui.m.shop.example/weex/page/7150.html?__positionId__=live&__pageId__=7150&__weex__=true";
    public static final String LIVE_SLICE = "http://slice.m.shop.example/slice.htm";
    public static final String PARAM_SCREEN_ORIENTATION = "screenOrientation";

    /**
     * Keys for the slice-video parameters.
     */
    public static final String SLICE_PLAY_URL = "playUrl";
    public static final String SLICE_OFFER_ID = "offerId";
    public static final String SLICE_VIDEO_ID = "shortVideoId";
    public static final String SLICE_LOGIN_ID = "streamerLoginId";

    /**
     * Keys for chat user identity and buyer level data.
     */
    public static final String CHAT_LEVEL = "level";
    public static final String CHAT_LEVEL_URL = "level_url";
    public static final String CHAT_IDENTITY = "identity";
    public static final String CHAT_BUYER_IS_SHOP_FAN = "isFans";
    public static final String CHAT_BUYER_LEVEL = "buyerLevel";
    public static final String CHAT_BUYER_LEVEL_PIC = "buyerLevelPic";
    public static final String CHAT_BUYER_LEVEL_INFO = "levelInfo";

    public static final String MODULE_NAME = "taolive";
}
