/*
 * Holds string constants used as tracking event names for exposure and click events on system and
 * activity messages, split by horizontal and vertical layout. It also holds one argument key. The
 * class has no behavior of its own.
 */
package com.alibaba.wireless.wangwang.ui2.push;

/**
 * UT日志类
 */
public class UTLogMsg {

    //系统消息服务UT
    public static final String MESSAGE_BTN_SYSTERM_EXPOSURE_HORIZONTAL = "Message_btn_systerm_exposure_horizontal";
    public static final String MESSAGE_BTN_SYSTERM_EXPOSURE_VERTICAL = "Message_btn_systerm_exposure_vertical";

    /**
     * This is an argument key, not an event name like the other constants here.
     */
    public static final String MESSAGE_BTN_SYSTEM_ARGS = "Cid";

    //活动消息服务UT
    public static final String MESSAGE_ACT_INFO_EXPOSURE_VERTICAL = "Message_act_info_exposure_vertical";//活动消息，列表曝光
    public static final String MESSAGE_ACT_INFO_CLICK_VERTICAL = "Message_act_info_click_vertical"; //活动消息，点击
    public static final String MESSAGE_ACT_INFO_EXPOSURE_HORIZONTAL = "Message_act_info_exposure_horizontal"; //活动消息，列表曝光
    public static final String MESSAGE_ACT_INFO_CLICK_HORIZONTAL = "Message_act_info_click_horizontal"; //活动消息，点击

}
