// Stand-in for mtopsdk's MtopBusiness (com.taobao.tao.remotebusiness): sends one call through the
// local gateway on a worker thread, parses a successful reply's body into the given output class
// and tells the registered listener; a system error or any other failure goes to the error calls.
package com.taobao.tao.remotebusiness;

import com.alibaba.fastjson.JSON;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;

public class MtopBusiness extends MtopBuilder {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "mtop-business");
        thread.setDaemon(true);
        return thread;
    });

    private IRemoteListener remoteListener;
    private volatile boolean canceled;

    protected MtopBusiness(Mtop mtop, MtopRequest request, String ttid) {
        super(mtop, request, ttid);
    }

    public static MtopBusiness build(Mtop mtop, MtopRequest request) {
        return new MtopBusiness(mtop, request, null);
    }

    public MtopBusiness registerListener(IRemoteListener listener) {
        remoteListener = listener;
        return this;
    }

    /** A cancelled call tells its listener nothing. */
    public void cancelRequest() {
        canceled = true;
    }

    public boolean isTaskCanceled() {
        return canceled;
    }

    public void startRequest(Class<?> outputClass) {
        startRequest(0, outputClass);
    }

    public void startRequest(final int requestType, final Class<?> outputClass) {
        EXECUTOR.execute(() -> {
            MtopResponse response = syncRequest();
            IRemoteListener listener = remoteListener;
            if (listener == null || canceled) {
                return;
            }
            if (response.isApiSuccess()) {
                BaseOutDo outDo = null;
                byte[] body = response.getBytedata();
                if (outputClass != null && body != null) {
                    outDo = (BaseOutDo) JSON.parseObject(new String(body, StandardCharsets.UTF_8), outputClass);
                }
                listener.onSuccess(requestType, response, outDo, requestContext);
            } else if (response.isSystemError() && listener instanceof IRemoteBaseListener) {
                ((IRemoteBaseListener) listener).onSystemError(requestType, response, requestContext);
            } else {
                listener.onError(requestType, response, requestContext);
            }
        });
    }
}
