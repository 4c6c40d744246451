/*
 * String names for UT tracking: the page name used by LivePerformanceUtils.track and event names
 * for live-room timing points. The fields are public static and not final, so any code can
 * reassign them at runtime.
 */
package com.alibaba.wireless.livecore.util;

public class LiveVideoConstant {

    public static String PAGE_AMLIVEAUDIENCE_INTERACTIVE_VC = "Page_AMLiveAudienceInteractiveVC";

    public static String LIVEROOM_PAGELOAD_TIME = "liveRoom_pageLoadTime";

    public static String LIVEROOM_KEYREQUEST_COST = "liveRoom_keyRequest_cost";

    public static String LIVEROOM_CYBERTLAYER_LAYOUT_PROTOCOLDATA_COST = "liveRoom_cybertLayer_layoutProtocolData_cost";

    public static String LIVEROOM_CYBERTLAYER_COMPONENTDATA_COST = "liveRoom_cybertLayer_componentData_cost";

    public static String LIVEROOM_INTERACTIVE_LAYER_LOAD_TIME = "liveRoom_InteractiveLayer_loadTime";

    public static String LIVEROOM_CONTAINER_INIT_TIME = "liveRoom_container_InitTime";

    public static String LIVEROOM_SLIDE_UPDOWN_REQUEST_LOAD_TIME = "liveRoom_slideUpDownRequest_loadTime";

    public static String LIVEROOM_VIDEO_FIRSTFRAME_LOAD_TIME = "liveRoom_Video_FirstFrame_LoadTime";
}
