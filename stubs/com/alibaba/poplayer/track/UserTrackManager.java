// Stand-in for the PopLayer SDK's user track (com.alibaba.poplayer.track): actions go to the log,
// nothing is sent.
package com.alibaba.poplayer.track;

import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.utils.PopLayerLog;

import java.util.Map;

public class UserTrackManager {

    private static final UserTrackManager INSTANCE = new UserTrackManager();

    public static UserTrackManager instance() {
        return INSTANCE;
    }

    public void trackAction(String action, String page, BaseConfigItem config, Map<String, String> params) {
        PopLayerLog.Logi("track " + action + " " + page + " " + params);
    }

    /** No monitor track categories here: nothing is sent. */
    public boolean isMonitorTrackCategory(String category) {
        return false;
    }
}
