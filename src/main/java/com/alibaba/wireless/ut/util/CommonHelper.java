package com.alibaba.wireless.ut.util;

import com.alibaba.wireless.ut.DataTrackInit;
import com.alibaba.wireless.ut.core.IDataConfig;

/**
 * Whether an event is to be sent: only the events the tracking config names are.
 */
public class CommonHelper {

    public static boolean isCommitFormConfig(String eventName) {
        IDataConfig config = DataTrackInit.getDataConfig();
        return config != null && config.getArgs(eventName) != null;
    }
}
