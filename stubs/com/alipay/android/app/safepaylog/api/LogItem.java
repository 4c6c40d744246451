// Stand-in for the pay SDK (com.alipay), which can't be had:
// a template update's log record.
package com.alipay.android.app.safepaylog.api;

public class LogItem {
    public enum TemplateUpdateSource {
        Unset, TMS, CDN, CDNFailedThenTMS
    }

    public static class TemplateInfo {
        public String mUpdateTime;
        private TemplateUpdateSource updateSource = TemplateUpdateSource.Unset;

        public void setUpdateSource(TemplateUpdateSource source) {
            this.updateSource = source;
        }

        public TemplateUpdateSource getInnerUpdateSource() {
            return updateSource;
        }
    }
}
