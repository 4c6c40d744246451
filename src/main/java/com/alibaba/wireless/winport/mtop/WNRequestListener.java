/*
 * Request listener for MTOP data objects whose UI data and progress callbacks both do nothing;
 * other V5RequestListener behavior is inherited.
 */
package com.alibaba.wireless.winport.mtop;

import com.alibaba.wireless.util.V5RequestListener;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class WNRequestListener<T extends IMTOPDataObject> extends V5RequestListener<T> {


    @Override
    public void onUIDataArrive(Object source, T data) {
    }

    @Override
    public void onUIProgress(Object source, String type, int code, int state) {
    }
}
