// Stand-in for the message SDK's full-link trace point (com.taobao.message.kit.provider.FullLinkParam):
// one step of a traced flow, as the monitor records it.
package com.taobao.message.kit.provider;

import java.util.Map;

public class FullLinkParam {
    public final int typeId;
    public final String traceId;
    public final String traceType;
    public final String subTraceType;
    public final String stepId;
    public final String parentStepId;
    public final String code;
    public final Integer direction;
    public final long timeStamp = System.currentTimeMillis();
    public String userId;
    public String serverId;
    public String deviceId;
    public String appKey;
    public String appVersion;
    public String sdkVersion;
    public Map<String, String> ext;
    public Map<String, Object> tileExt;
    public boolean needPersistence = true;
    public boolean needLocalMonitor;

    private FullLinkParam(int typeId, String traceId, String traceType, String subTraceType, String stepId,
                          String parentStepId, String code, Integer direction) {
        this.typeId = typeId;
        this.traceId = traceId;
        this.traceType = traceType;
        this.subTraceType = subTraceType;
        this.stepId = stepId;
        this.parentStepId = parentStepId;
        this.code = code;
        this.direction = direction;
    }

    @Override
    public String toString() {
        return "FullLinkParam{typeId=" + typeId + ", traceId=" + traceId + ", traceType=" + traceType
                + ", stepId=" + stepId + ", parent=" + parentStepId + ", code=" + code + "}";
    }

    public static class Builder {
        private final FullLinkParam param;

        public Builder(int typeId, String traceId, String traceType, String subTraceType, String stepId,
                       String parentStepId, String code, Integer direction) {
            param = new FullLinkParam(typeId, traceId, traceType, subTraceType, stepId, parentStepId, code, direction);
        }

        public Builder userId(String userId) { param.userId = userId; return this; }

        public Builder serverId(String serverId) { param.serverId = serverId; return this; }

        public Builder deviceId(String deviceId) { param.deviceId = deviceId; return this; }

        public Builder appKey(String appKey) { param.appKey = appKey; return this; }

        public Builder appVersion(String appVersion) { param.appVersion = appVersion; return this; }

        public Builder sdkVersion(String sdkVersion) { param.sdkVersion = sdkVersion; return this; }

        public Builder ext(Map<String, String> ext) { param.ext = ext; return this; }

        public Builder tileExt(Map<String, Object> tileExt) { param.tileExt = tileExt; return this; }

        public Builder needPersistence(boolean needPersistence) { param.needPersistence = needPersistence; return this; }

        public Builder needLocalMonitor(boolean needLocalMonitor) { param.needLocalMonitor = needLocalMonitor; return this; }

        public FullLinkParam build() {
            return param;
        }
    }
}
