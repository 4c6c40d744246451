// Stand-in for the pay SDK's template engine (com.alipay.android.app.cctemplate), which can't be had:
// the engine's version; the pay SDK's own engine is not here.
package com.alipay.android.app.cctemplate.api;

public class TemplateService {
    public static String getBirdNestVersion() {
        return "0";
    }
}
