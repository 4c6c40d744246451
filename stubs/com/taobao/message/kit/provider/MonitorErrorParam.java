// Stand-in for the message SDK's error point (com.taobao.message.kit.provider.MonitorErrorParam):
// a module's failed point with its error code, message and extras.
package com.taobao.message.kit.provider;

import java.util.Map;

public class MonitorErrorParam {
    public final String module;
    public final String point;
    public final String errorCode;
    public final String errorMsg;
    public final long timeStamp = System.currentTimeMillis();
    public String traceId;
    public String userId;
    public Map<String, Object> extInfo;

    MonitorErrorParam(String module, String point, String errorCode, String errorMsg) {
        this.module = module;
        this.point = point;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        return "MonitorErrorParam{module=" + module + ", point=" + point + ", errorCode=" + errorCode
                + ", errorMsg=" + errorMsg + ", traceId=" + traceId + "}";
    }

    public static class Builder {
        private final MonitorErrorParam param;

        public Builder(String module, String point, String errorCode, String errorMsg) {
            param = new MonitorErrorParam(module, point, errorCode, errorMsg);
        }

        public Builder traceId(String traceId) { param.traceId = traceId; return this; }

        public Builder userId(String userId) { param.userId = userId; return this; }

        public Builder extInfo(Map<String, Object> extInfo) { param.extInfo = extInfo; return this; }

        public MonitorErrorParam build() {
            return param;
        }
    }
}
