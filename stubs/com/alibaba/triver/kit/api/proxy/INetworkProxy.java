// Stand-in for the mini-app kit's network proxy type (com.alibaba.triver.kit.api.proxy).
package com.alibaba.triver.kit.api.proxy;

import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.triver.kit.api.model.ResponseDO;

public interface INetworkProxy {

    ResponseDO executeSync(RequestParams params);

    void executeAsync(RequestParams params, RequestListener listener);

    interface RequestListener {
        void onSuccess(ResponseDO responseDO);

        void onFailure(ResponseDO responseDO);
    }
}
