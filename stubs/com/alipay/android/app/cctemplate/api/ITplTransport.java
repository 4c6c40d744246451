// Stand-in for the pay SDK's template engine (com.alipay.android.app.cctemplate), which can't be had:
// the channel that fetches templates from the pay server.
package com.alipay.android.app.cctemplate.api;

import java.util.List;
import java.util.Map;

public interface ITplTransport {
    List<String> fetchTemplates(Map<String, String> params) throws Exception;

    List<String> querySyncTpls(Map<String, Object> params);
}
