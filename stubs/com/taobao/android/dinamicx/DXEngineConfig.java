// Stand-in for com.taobao.android.dinamicx.DXEngineConfig (DinamicX renderer, not served): one
// engine's business type, downgrade type and notification period.
package com.taobao.android.dinamicx;

public class DXEngineConfig {

    final String bizType;
    final int downgradeType;
    final int periodTime;

    private DXEngineConfig(Builder builder) {
        this.bizType = builder.bizType;
        this.downgradeType = builder.downgradeType;
        this.periodTime = builder.periodTime;
    }

    public String getBizType() {
        return bizType;
    }

    public static class Builder {
        private final String bizType;
        private int downgradeType;
        private int periodTime = 100;

        public Builder(String bizType) {
            this.bizType = bizType;
        }

        public Builder withDowngradeType(int downgradeType) {
            this.downgradeType = downgradeType;
            return this;
        }

        public Builder withPeriodTime(int periodTime) {
            this.periodTime = periodTime;
            return this;
        }

        public DXEngineConfig build() {
            return new DXEngineConfig(this);
        }
    }
}
