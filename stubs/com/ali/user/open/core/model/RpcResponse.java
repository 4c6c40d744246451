// Stand-in for the member (UCC) SDK's RPC response (com.ali.user.open.core.model): the parsed reply of one call. Sign-in is not rebuilt.
package com.ali.user.open.core.model;

public class RpcResponse {
    public Object returnValue;
}
