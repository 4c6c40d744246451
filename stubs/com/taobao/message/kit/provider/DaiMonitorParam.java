// Stand-in for the IM SDK's compute-engine monitor record (com.taobao.message.kit.provider): holds
// what it is built with.
package com.taobao.message.kit.provider;

import java.util.Map;

public class DaiMonitorParam {

    public final String module;
    public final String type;
    public final String traceId;
    public final String name;
    public final Map<String, Object> extInfo;

    private DaiMonitorParam(Builder builder) {
        module = builder.module;
        type = builder.type;
        traceId = builder.traceId;
        name = builder.name;
        extInfo = builder.extInfo;
    }

    public static class Builder {
        private final String module;
        private final String type;
        private final String traceId;
        private final String name;
        private Map<String, Object> extInfo;

        public Builder(String module, String type, String traceId, String name) {
            this.module = module;
            this.type = type;
            this.traceId = traceId;
            this.name = name;
        }

        public Builder extInfo(Map<String, Object> extInfo) {
            this.extInfo = extInfo;
            return this;
        }

        public DaiMonitorParam build() {
            return new DaiMonitorParam(this);
        }
    }
}
