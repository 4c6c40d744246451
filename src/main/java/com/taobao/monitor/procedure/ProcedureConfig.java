// Stand-in for the APM SDK's procedure config (com.taobao.monitor.procedure).
package com.taobao.monitor.procedure;

public class ProcedureConfig {

    private final boolean upload;
    private final boolean independent;
    private final boolean parentNeedStats;
    private final IProcedure parent;

    private ProcedureConfig(Builder builder) {
        upload = builder.upload;
        independent = builder.independent;
        parentNeedStats = builder.parentNeedStats;
        parent = builder.parent;
    }

    public boolean isUpload() {
        return upload;
    }

    public boolean isIndependent() {
        return independent;
    }

    public boolean isParentNeedStats() {
        return parentNeedStats;
    }

    public IProcedure getParent() {
        return parent;
    }

    public static class Builder {
        private boolean upload;
        private boolean independent = true;
        private boolean parentNeedStats;
        private IProcedure parent = IProcedure.DEFAULT;

        public Builder setUpload(boolean upload) {
            this.upload = upload;
            return this;
        }

        public Builder setIndependent(boolean independent) {
            this.independent = independent;
            return this;
        }

        public Builder setParentNeedStats(boolean parentNeedStats) {
            this.parentNeedStats = parentNeedStats;
            return this;
        }

        public Builder setParent(IProcedure parent) {
            this.parent = parent;
            return this;
        }

        public ProcedureConfig build() {
            return new ProcedureConfig(this);
        }
    }
}
