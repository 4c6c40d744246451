package com.alibaba.wireless.flowgateway.outflow;

/**
 * One app of the out-flow white list: the scheme that opens it, its name and package, and the
 * page shown when it is not installed.
 */
public class OutFlowModel {
    public String scheme;
    public String appName;
    public String appPackageName;
    public String landingUrl;
}
