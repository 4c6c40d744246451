/*
 * Integer type codes for trigger points, compared for equality by DefaultTypeMatcher and used by
 * ScheduleTriggerManager. Codes 0x03 and 0x04 are not assigned, and each value has to stay unique
 * for matching to tell events apart.
 */
package com.alibaba.wireless.schedule.trigger;

public class TriggerPointConstants {
    public static final int APP_LAUNCH = 0x00;
    public static final int CONTAINER_LAUNCH = 0x01;
    public static final int NAV_START = 0x02;

    /**
     * These navigation types differ from NAV_START, so a task must register a matcher for each
     * type it wants.
     */
    public static final int NAV_START_H5 = 0x05;
    public static final int NAV_START_WEEX_ROC = 0x06;
    public static final int NAV_START_WEEX_AIR = 0x07;
    public static final int NAV_START_NATIVE = 0x08;


    public static final int PAGE_EVENT_ENTER = 0x09;
    public static final int PAGE_EVENT_BACK = 0x0A;
    public static final int PAGE_EVENT_LEAVE = 0x0B;
    public static final int CLICK_EVENT = 0x0C;
    public static final int EXPOSE_EVENT = 0x0D;
    public static final int CUSTOM_EVENT = 0x0E;
}
