// Stand-in for the UC web view (com.uc.webview.export): UC's own web view extensions, which only a
// UC core has; a web view here never hands one out.
package com.uc.webview.export.extension;

public class UCExtension {
    public static class UCSettings {
        public void setEnableFastScroller(boolean enable) {
        }
    }

    public UCSettings getUCSettings() {
        return null;
    }

    public void setIsPreRender(boolean isPreRender) {
    }

    public boolean ignoreTouchEvent() {
        return false;
    }
}
