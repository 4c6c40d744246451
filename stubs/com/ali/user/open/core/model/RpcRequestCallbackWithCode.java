// Stand-in for the member (UCC) SDK's RPC callback type (com.ali.user.open.core.model). Sign-in is not rebuilt.
package com.ali.user.open.core.model;

public interface RpcRequestCallbackWithCode {
    void onSuccess(RpcResponse response);

    void onSystemError(String errorCode, RpcResponse response);

    void onError(String errorCode, RpcResponse response);
}
