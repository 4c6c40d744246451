// Stand-in for the mini-app kit's request parameters (com.alibaba.triver.kit.api.model): the
// gateway API, its version, whether it needs encoding and a login, and the request's data.
package com.alibaba.triver.kit.api.model;

import java.util.Map;

public abstract class RequestParams {
    public String api;
    public String version;
    public boolean needEncode;
    public boolean needLogin;

    public abstract Map<String, Object> toMap();
}
