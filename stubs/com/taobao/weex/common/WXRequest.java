// Stand-in for the Weex SDK (com.taobao.weex): a request a page's bundle or stream goes out as.
package com.taobao.weex.common;

import java.util.Map;

public class WXRequest {
    public String url;
    public String method;
    public String body;
    public Map<String, String> paramMap;
    public int timeoutMs = 3000;
    public String instanceId;
}
