package com.alibaba.wireless.container.prefetch.model;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * One entry of a page's prefetch configuration: which API to call ahead of the page, with which
 * parameters, how long the answer stays good and which parameters a match ignores.
 */
public class PFMtopConfig {
    public String api;
    public String v;
    public boolean NEED_SESSION;
    public boolean NEED_ECODE;
    public JSONObject param;
    public long prefetchTimeout;
    public List<String> excludedPrefetchKeyParameters;
}
