/*
 * Host-implemented network layer: asynchronous requests reporting to a listener, one synchronous
 * request returning its response, and request building.
 */
package com.taobao.mira.core.adapter.network;

/**
 * 网络请求adapter
 */
public interface INetworkAdapter {
    void request(INetDataObject netDataObject,INetworkListener listener, boolean needLogin);
    NetResponse request(NetRequest request);
    void request(NetRequest request,INetworkListener listener);
    NetRequest buildRequest(INetDataObject netDataObject);
}
