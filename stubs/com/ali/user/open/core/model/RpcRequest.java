// Stand-in for the member (UCC) SDK's RPC request (com.ali.user.open.core.model): the gateway API, version and flags of one call. Sign-in is not rebuilt.
package com.ali.user.open.core.model;

public class RpcRequest {
    public String target;
    public String version;
    public boolean NEED_ECODE;
    public boolean NEED_SESSION;
}
