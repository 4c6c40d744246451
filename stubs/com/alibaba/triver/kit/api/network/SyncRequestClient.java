// Stand-in for the mini-app kit's synchronous request client (com.alibaba.triver.kit.api.network):
// sends the params through the registered network proxy and turns the reply body into the
// subclass's success or failure data.
package com.alibaba.triver.kit.api.network;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.triver.kit.api.model.ResponseDO;
import com.alibaba.triver.kit.api.proxy.INetworkProxy;

public abstract class SyncRequestClient<P extends RequestParams, S, F> {

    protected abstract S configSuccessResponse(byte[] result);

    protected abstract F configFailureResponse(byte[] errorData);

    public CommonResponse<S, F> execute(P params) {
        ResponseDO responseDO = RVProxy.get(INetworkProxy.class).executeSync(params);
        CommonResponse<S, F> response = new CommonResponse<>();
        response.success = responseDO.success;
        response.errorCode = responseDO.errorCode;
        response.errorMsg = responseDO.errorMsg;
        if (responseDO.success) {
            response.successData = configSuccessResponse(responseDO.data);
        } else {
            response.errorData = configFailureResponse(responseDO.data);
        }
        return response;
    }
}
