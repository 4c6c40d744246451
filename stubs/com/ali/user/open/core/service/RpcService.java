// Stand-in for the member (UCC) SDK's RPC service type (com.ali.user.open.core.service). Sign-in is not rebuilt.
package com.ali.user.open.core.service;

import com.ali.user.open.core.model.RpcRequest;
import com.ali.user.open.core.model.RpcRequestCallbackWithCode;

public interface RpcService {
    void remoteBusiness(RpcRequest request, Class<?> outputClass, RpcRequestCallbackWithCode callback);
}
