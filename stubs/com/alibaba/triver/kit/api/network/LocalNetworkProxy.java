// Part of the mini-app kit stand-in: the network proxy the kit's clients use. Each request goes as
// a gateway call (its API, version and toMap() as JSON data) to mtopsdk's stand-in, which answers
// from the local gateway; an async call runs on a worker thread.
package com.alibaba.triver.kit.api.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.triver.kit.api.model.ResponseDO;
import com.alibaba.triver.kit.api.proxy.INetworkProxy;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.MtopBuilder;

public class LocalNetworkProxy implements INetworkProxy {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "triver-network");
        thread.setDaemon(true);
        return thread;
    });

    @Override
    public ResponseDO executeSync(RequestParams params) {
        MtopRequest request = new MtopRequest();
        request.setApiName(params.api);
        request.setVersion(params.version);
        request.setNeedEcode(params.needEncode);
        request.setNeedSession(params.needLogin);
        request.setData(JSON.toJSONString(params.toMap()));
        MtopResponse response = new MtopBuilder(request, null).syncRequest();
        ResponseDO responseDO = new ResponseDO();
        responseDO.success = response.isApiSuccess();
        responseDO.data = response.getBytedata();
        responseDO.errorCode = response.getRetCode();
        responseDO.errorMsg = response.getRetMsg();
        return responseDO;
    }

    @Override
    public void executeAsync(final RequestParams params, final RequestListener listener) {
        EXECUTOR.execute(() -> {
            ResponseDO responseDO = executeSync(params);
            if (listener == null) {
                return;
            }
            if (responseDO.success) {
                listener.onSuccess(responseDO);
            } else {
                listener.onFailure(responseDO);
            }
        });
    }
}
