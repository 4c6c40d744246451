// Stand-in for the mini-app kit's request result (com.alibaba.triver.kit.api.network).
package com.alibaba.triver.kit.api.network;

public class CommonResponse<S, F> {
    public boolean success;
    public S successData;
    public F errorData;
    public String errorCode;
    public String errorMsg;
}
