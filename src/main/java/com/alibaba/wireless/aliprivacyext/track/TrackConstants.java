/*
 * String constants naming the module, category and events of tracking logs, grouped in nested
 * holder classes. AuthPlugin uses TrackEvent.SELECT_AUTH_STATUS as the event of the log it writes
 * for each status lookup.
 */
package com.alibaba.wireless.aliprivacyext.track;

public final class TrackConstants {

    public static final class TrackModule {
        public static final String SDK = "sdk";

    }

    public static final class TrackCategory {
        public static final String PERMISSION = "permission";
    }

    public static final class TrackEvent {
        public static final String SELECT_AUTH_STATUS = "selectAuthStatus";
        public static final String GET_RECOMMEND_SWITCH = "getRecommendSwitch";
        public static final String MODIFY_RECOMMEND_SWITCH_START = "modifyRecommendSwitchStart";
        public static final String MODIFY_RECOMMEND_SWITCH_END = "modifyRecommendSwitchEnd";
    }
}
