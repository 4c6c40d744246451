/*
 * Turns a raw network result into typed data and routes it to one of four abstract UI callbacks,
 * so subclasses only implement the outcomes. onDataArrive records whether the response code was
 * 304 and extracts the payload. It calls onThreadDataArrive on the calling thread, then refreshUI
 * posts the choice of UI callback through Handler_. The 304 flag is a field shared by these two
 * steps.
 */
package com.alibaba.wireless.divine_purchase.mtop;

import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.util.V5RequestListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public abstract class PurchaseRequest304Listener<T extends IMTOPDataObject> extends V5RequestListener<T> {

    /**
     * Written in onDataArrive and read inside the posted runnable, so the runnable sees whatever
     * value the field holds when it runs.
     */
    private boolean isRequest304;

    public abstract void onThreadDataArrive(boolean isRequest304, T data);

    public abstract void onUINoData();

    public abstract void onUINoNet();

    public abstract void onUI304(Object apiContext, T data);

    @Override
    public void onDataArrive(NetResult response) {
        isRequest304 = (response != null && response.getResponseCode() == 304);
        T data = null;
        // Data stays null unless the response exists, reports API success and wraps a BaseOutDo
        // whose own data is non-null.
        if (response != null && response.getData() != null && response.isApiSuccess()) {
            BaseOutDo ret = (BaseOutDo) response.getData();
            if (ret != null && ret.getData() != null) {
                data = (T) ret.getData();
            }
        }
        onThreadDataArrive(isRequest304, data);
        refreshUI((Object) null, data);
    }

    @Override
    protected void refreshUI(final Object apicontext, final T t) {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Null data is split by a connectivity check into onUINoNet or onUINoData;
                // non-null data goes to onUI304 or onUIDataArrive according to the 304 flag.
                if (t == null) {
                    if (PhoneInfo.checkNetWork(AppUtil.getApplication())) {
                        onUINoData();
                    } else {
                        onUINoNet();
                    }
                } else {
                    if (isRequest304) {
                        onUI304(apicontext, t);
                    } else {
                        onUIDataArrive(apicontext, t);
                    }
                }
            }
        });
    }
}
