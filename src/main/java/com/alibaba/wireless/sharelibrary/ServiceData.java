package com.alibaba.wireless.sharelibrary;

/**
 * What BundleServiceHelper keeps for one service: the proxy handed out, the proxy's handler that
 * can detach the service, and a reference kept beside them.
 */
public class ServiceData {
    public Object mRealService;
    public DynamicProxy mDynamicProxy;
    public Object mServiceReference;
}
