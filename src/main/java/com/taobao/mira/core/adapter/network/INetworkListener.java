/*
 * Receives an asynchronous request's outcome through success with an output object, error, or
 * system error, each carrying requestType and context.
 */
package com.taobao.mira.core.adapter.network;

/**
 *  网络请求response
 */
public interface INetworkListener {
    
    void onSuccess(int requestType, NetResponse response, NetBaseOutDo baseOutDo, Object context);

    void onError(int requestType, NetResponse response, Object context);

    void onSystemError(int requestType, NetResponse response, Object context);
    
 }
