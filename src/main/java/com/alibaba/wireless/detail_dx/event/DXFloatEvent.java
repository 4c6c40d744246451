/*
 * Immutable event pairing a business key with a View; both are set once in the constructor and
 * exposed only through getters.
 */
package com.alibaba.wireless.detail_dx.event;

import android.view.View;

public class DXFloatEvent {
    private String businessKey;
    private View view;

    public DXFloatEvent(String businessKey, View view) {
        this.businessKey = businessKey;
        this.view = view;
    }


    public View getView() {
        return view;
    }


    public String getBusinessKey() {
        return businessKey;
    }
}
