/*
 * Unwraps an MTOP NetResult into its typed payload and reports the outcome through three hooks.
 * Failures go to onFaile with a numeric type. A success first runs onThreadDataArrive on the
 * delivering thread, then posts onSuccess through Handler_. An MD5 of the raw response bytes, kept
 * per instance, tells onSuccess whether the payload differs from the last one this instance saw.
 */
package com.alibaba.wireless.plugin.pkg.net;

import android.text.TextUtils;

import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.security.MD5;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public abstract class PkgFetcherNetCallback<T extends IMTOPDataObject> implements NetDataListener {
    /**
     * Digest of the last successful response body; it starts null, so the first arrival on an
     * instance always counts as changed.
     */
    private String mMd5;

    @Override
    public void onDataArrive(NetResult response) {
        // The checks run in a fixed order, and each has its own failure type: 1 null result, 3 API
        // error, 2 missing BaseOutDo, 4 missing payload.
        if (null == response) {
            onFaile(1, "NetResult is empty!");
            return;
        }

        if (!response.isApiSuccess()) {
            onFaile(3, response.getErrCode() + "::" + response.errDescription);
            return;
        }

        BaseOutDo outdo = (BaseOutDo) response.getData();
        if (outdo == null) {
            onFaile(2, "BaseOutDo is NULL");
            return;
        }

        final T resultData = (T) outdo.getData();
        if (resultData == null) {
            onFaile(4, "BaseOutDo.getData is empty!");
            return;
        }

        String md5 = MD5.getMD5(response.getBytedata());
        final boolean change;
        // An empty stored digest or a different one marks a change and replaces the stored digest.
        // An identical body reports changed=false.
        if (TextUtils.isEmpty(mMd5) || !mMd5.equals(md5)) {
            change = true;
            mMd5 = md5;
        } else {
            change = false;
        }

        //execute in the net thread, not the ui thread;
        onThreadDataArrive(resultData);

        // onSuccess runs later on the Handler_ thread, so it captures the final local values
        // rather than reading the fields.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                onSuccess(change, resultData);
            }
        });
    }

    abstract void onFaile(int faileType, String faileMsg);

    abstract void onThreadDataArrive(T t);

    abstract void onSuccess(boolean changed, T t);
}
