// Stand-in for the white-page detector's stage report (com.taobao.monitor.terminator.impl): one event of
// a page (its business type, name, kind STAGE/ERROR/EXCEPTION/SYSTEM, error code and values) and when.
package com.taobao.monitor.terminator.impl;

import java.util.Map;

public class StageElement {

    private final String bizType;
    private final String stageName;
    private final String stageType;
    private final String errorCode;
    private final Map<String, Object> values;
    private final long time;

    StageElement(String bizType, String stageName, String stageType, String errorCode, Map<String, Object> values, long time) {
        this.bizType = bizType;
        this.stageName = stageName;
        this.stageType = stageType;
        this.errorCode = errorCode;
        this.values = values;
        this.time = time;
    }

    public String getBizType() {
        return bizType;
    }

    public String getStageName() {
        return stageName;
    }

    public String getStageType() {
        return stageType;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public Map<String, Object> getValues() {
        return values;
    }

    public long getTime() {
        return time;
    }

    @Override
    public String toString() {
        return bizType + "|" + stageName + "|" + stageType + (errorCode == null ? "" : "|" + errorCode);
    }
}
