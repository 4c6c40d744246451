// Stand-in for the mini-app kit's asynchronous request client (com.alibaba.triver.kit.api.network):
// execute() sends the params through the registered network proxy and tells the listener the
// subclass's success or failure data.
package com.alibaba.triver.kit.api.network;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.triver.kit.api.model.ResponseDO;
import com.alibaba.triver.kit.api.proxy.INetworkProxy;

public abstract class AsyncRequestClient<P extends RequestParams, S, F> {

    protected P mRequestParams;
    protected CommonListener<S, F> mListener;

    public AsyncRequestClient(P requestParams, CommonListener<S, F> listener) {
        mRequestParams = requestParams;
        mListener = listener;
    }

    protected abstract S configSuccessResponse(byte[] result);

    protected abstract F configFailureResponse(byte[] errorData);

    public void execute() {
        RVProxy.get(INetworkProxy.class).executeAsync(mRequestParams, new INetworkProxy.RequestListener() {
            @Override
            public void onSuccess(ResponseDO responseDO) {
                if (mListener != null) {
                    mListener.onSuccess(configSuccessResponse(responseDO.data));
                }
            }

            @Override
            public void onFailure(ResponseDO responseDO) {
                if (mListener != null) {
                    mListener.onFailure(responseDO.errorCode, responseDO.errorMsg, configFailureResponse(responseDO.data));
                }
            }
        });
    }
}
