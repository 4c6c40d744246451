package com.alibaba.wireless.flowgateway.nav;

/**
 * Told when a flow navigation has been handed on.
 */
public interface INavCallBack {
    void after();
}
