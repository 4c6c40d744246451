/*
 * Holds the string keys used for the short-video log tag, the page name, and the names of timing,
 * error and cache-hit tracking points.
 */
package com.alibaba.wireless.video;

public class ShortVideoConstant {
    public static final String TAG = "ShortVideo";
    public static final String SHORT_VIDEO_PAGE = "Page_ShortVideo";
    // 1. 首次进入短视频页面，从点击跳转到起播的时间
    public static final String FIRST_ENTER_PLAY_TIME = "shortVideoNavToPlayTime";
    /**
     * Keyed separately from FIRST_ENTER_PLAY_TIME, so the render-time measure of first entry is
     * reported under its own name.
     */
    public static final String FIRST_ENTER_CYBER_RENDER_TIME = "shortVideoNavToCyberRenderTime";
    // 2. feeds 滑动起播的时间
    public static final String FEEDS_SCROLL_PLAY_TIME = "feedsScrollPlayTime";
    // 3. 短视频页面加载数据的时间
    public static final String LOAD_DATA_TIME = "shortVideoLoadDataTime";
    // 4. 短视频里上下滑切换视频的时间
    public static final String SCROLL_PLAY_TIME = "shortVideoScrollPlayTime";
    // 5. 关键性/可用性错误打点
    public static final String CRITICAL_DATA_REPORT = "criticalDataReport";
    // 6. 接口命中缓存情况打点
    public static final String COMPONENT_API_HIT_CACHE = "componentApiHitCache";
    public static final String VIDEO_LIST_API_HIT_CACHE = "videoListApiHitCache";

    /**
     * Names for the creation and binding of the first view holder.
     */
    public static final String CREATE_FIRST_VIEW_HOLDER = "createFirstViewHolder";
    public static final String BIND_FIRST_VIEW_HOLDER = "bindFirstViewHolder";
}
