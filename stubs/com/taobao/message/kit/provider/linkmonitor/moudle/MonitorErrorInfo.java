// Stand-in for the message SDK's error report (com.taobao.message.kit.provider.linkmonitor.moudle.MonitorErrorInfo).
package com.taobao.message.kit.provider.linkmonitor.moudle;

import java.util.Map;

public class MonitorErrorInfo {
    public final String errorMessage;
    public final String errorCode;
    public final String point;
    public final String extra;
    public final Map<String, ?> values;
    public String source;

    public MonitorErrorInfo(String errorMessage, String errorCode, String point, String extra, Map<String, ?> values) {
        this.errorMessage = errorMessage;
        this.errorCode = errorCode;
        this.point = point;
        this.extra = extra;
        this.values = values;
    }

    public MonitorErrorInfo(String errorMessage, String errorCode, Object extra, String point, String source, Map<String, ?> values) {
        this(errorMessage, errorCode, point, extra == null ? null : String.valueOf(extra), values);
        this.source = source;
    }

    @Override
    public String toString() {
        return "MonitorErrorInfo{" + errorCode + " " + point + ": " + errorMessage + "}";
    }
}
