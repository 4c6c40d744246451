// Stand-in for the white-page detector's stage report factory (com.taobao.monitor.terminator.impl):
// stamps each report with the detector's clock.
package com.taobao.monitor.terminator.impl;

import com.taobao.monitor.terminator.utils.TimeUtils;

import java.util.Map;

public class StageElementFactory {

    public static StageElement create(String bizType, String stageName, String stageType, Map<String, Object> values) {
        return create(bizType, stageName, stageType, null, values);
    }

    public static StageElement create(String bizType, String stageName, String stageType, String errorCode,
            Map<String, Object> values) {
        return new StageElement(bizType, stageName, stageType, errorCode, values, TimeUtils.time());
    }
}
