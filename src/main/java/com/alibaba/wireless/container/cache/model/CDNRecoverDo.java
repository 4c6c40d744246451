package com.alibaba.wireless.container.cache.model;

import java.util.List;

/**
 * A gateway API's CDN recovery config, read from its successful answers: when the API later
 * fails, its answer is fetched from cdnUrl + md5(serviceName_params_android_version) + cdnSuffix,
 * the params being the request's values of recoveryParams; paramConfig names the request
 * parameters that key the config.
 */
public class CDNRecoverDo {
    public String serviceName;
    public String cdnUrl;
    public String cdnSuffix;
    public List<String> paramConfig;
    public List<String> recoveryParams;
}
