package com.alibaba.wireless.util.timestamp;

import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.V5RequestListener;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.util.ErrorConstant;

/**
 * A request listener that is told on the main thread when the reply says the session has
 * expired, instead of getting empty data.
 */
public abstract class RequestListener<T extends IMTOPDataObject> extends V5RequestListener<T> {

    @Override
    public void onDataArrive(NetResult netResult) {
        if (netResult != null && ErrorConstant.isSessionInvalid(netResult.getErrCode())) {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    onSessionInvalid();
                }
            });
            return;
        }
        super.onDataArrive(netResult);
    }

    public abstract void onSessionInvalid();
}
