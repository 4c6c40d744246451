/*
 * Reports a timing sample as a custom UT event on the live audience page. It converts nanoseconds
 * to milliseconds, drops samples that are not strictly between 0 and THRESHOLD_TIME, and adds
 * shared UT arguments and the device level.
 */
package com.alibaba.wireless.livecore.util;

import com.alibaba.wireless.livecore.common.UTCoreTypes;
import com.alibaba.wireless.ut.DataTrack;
import com.taobao.application.common.ApmManager;
import com.taobao.application.common.IAppPreferences;

import java.util.HashMap;
import java.util.Map;

public class LivePerformanceUtils {

    public static final long THRESHOLD_TIME = 5000L;

    public static void track(String tag, long value){
        IAppPreferences appPreferences = ApmManager.getAppPreferences();
        //ns to ms
        long timeMS = (long) (value / 1000000f);
        if (timeMS < THRESHOLD_TIME && timeMS > 0) {
            Map<String, String> utParams = new HashMap<>();
            utParams.putAll(UTCoreTypes.getUtArgs());
            if (appPreferences != null) {
                // Shifted by one, so a missing deviceLevel preference (-1) is reported as "0".
                utParams.put("deviceLevel", "" + (appPreferences.getInt("deviceLevel", -1) + 1));
            }
            DataTrack.getInstance().customEvent(LiveVideoConstant.PAGE_AMLIVEAUDIENCE_INTERACTIVE_VC, tag, "", "" + timeMS, utParams);

        }

    }


}
