package com.alibaba.wireless.util;

import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * A request listener that unwraps the reply's data and hands it on: first on the network thread
 * (onThreadDataArrive), then on the main thread (onUIDataArrive). A failed request or a reply
 * without data arrives as null.
 */
public abstract class V5RequestListener<T extends IMTOPDataObject> implements NetDataListener {

    @Override
    public void onDataArrive(NetResult netResult) {
        T data = null;
        if (netResult != null && netResult.isApiSuccess() && netResult.getData() instanceof BaseOutDo) {
            data = (T) ((BaseOutDo) netResult.getData()).getData();
        }
        onThreadDataArrive(null, data);
        refreshUI(null, data);
    }

    @Override
    public void onProgress(final String taskId, final int progress, final int total) {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                onUIProgress(null, taskId, progress, total);
            }
        });
    }

    /**
     * Runs on the thread the reply arrived on, before the main thread gets it.
     */
    public void onThreadDataArrive(Object source, T data) {
    }

    protected void refreshUI(final Object apicontext, final T data) {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                onUIDataArrive(apicontext, data);
            }
        });
    }

    public abstract void onUIDataArrive(Object source, T data);

    public abstract void onUIProgress(Object source, String key, int progress, int total);
}
