/*
 * Listener whose refreshUI posts to Handler_.getInstance(), then calls onUINoData for a null
 * result or onUIDataArrive otherwise. Subclasses supply onUINoData and onUINoNet.
 */
package com.alibaba.wireless.util;

import mtopsdk.mtop.domain.IMTOPDataObject;

public abstract class V5RequestListener2<T extends IMTOPDataObject> extends V5RequestListener<T> {
    /**
     * 刷新界面
     */
    @Override
    protected void refreshUI(final Object apicontext, final T data) {
        Handler_.getInstance().post(new Runnable() {

            @Override
            public void run() {
                if (data == null) {
                    onUINoData();
                } else {
                    onUIDataArrive(apicontext, data);
                }
            }
        });
    }

    public abstract void onUINoData();

    public abstract void onUINoNet();
}
