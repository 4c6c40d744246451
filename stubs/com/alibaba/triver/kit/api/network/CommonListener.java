// Stand-in for the mini-app kit's request listener (com.alibaba.triver.kit.api.network).
package com.alibaba.triver.kit.api.network;

public interface CommonListener<S, F> {
    void onSuccess(S successData);

    void onFailure(String errorCode, String errorMsg, F failureData);
}
