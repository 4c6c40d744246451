package com.alibaba.wireless.roc.monitor;

/**
 * Timing hooks for page loading; cost units are not fixed here, the request callbacks take long
 * while the track methods take double.
 */
public interface CybertMonitor {

    /**
     * 协议响应成功耗时
     * @param cost
     * @param rocId
     */
    void onPageRequestSuccess(long cost, String rocId);

    /**
     * 开始渲染
     * @param cost
     * @param rocId
     */
    void onPageStartAsyncRender(long cost, String rocId);

    /**
     * 用于度量协议拉取的情况
     * @param protocolName
     * @param success
     * @param cost
     */
    void trackFetchProtocol(String protocolName, boolean success ,double cost);


    /**
     * 用于度量协议解析的情况
     * @param protocolName
     * @param success
     * @param cost
     */
    void trackParseProtocol(String protocolName, boolean success, double cost);


    /**
     * 用于度量列表组件数据的情况
     * @param protocolName
     * @param componentName
     * @param success
     * @param phase
     * @param cost
     */
    void trackListComponentData(String protocolName, String componentName, boolean success, String phase, double cost);
}
