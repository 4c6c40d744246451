// Stand-in for the pay SDK's template engine (com.alipay.android.app.cctemplate), which can't be had:
// the engine's version and the wallet's template channel; the pay SDK's own engine is not here,
// and the channel's server can't be reached: a fetch ends in a network error, a sync query finds nothing.
package com.alipay.android.app.cctemplate.api;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class TemplateService {
    public static String getBirdNestVersion() {
        return "0";
    }

    public static ITplTransport getWalletTransport() {
        return new ITplTransport() {
            @Override
            public List<String> fetchTemplates(Map<String, String> params) throws Exception {
                throw new IOException("network error");
            }

            @Override
            public List<String> querySyncTpls(Map<String, Object> params) {
                return null;
            }
        };
    }
}
