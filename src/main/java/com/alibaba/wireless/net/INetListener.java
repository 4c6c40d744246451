package com.alibaba.wireless.net;

/**
 * Watches every call: before it is sent and after its result came.
 */
public interface INetListener {

    void beforeConnect(NetRequest request);

    void afterConnect(NetRequest request, NetResult result);
}
