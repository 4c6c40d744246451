package com.alibaba.wireless.mvvm.support.mtop.multi;

import com.alibaba.wireless.mvvm.model.DataLoadEvent;

/**
 * Told how each API of a multi-API model loads.
 */
public interface MultiApiLoadDataCallback {
    void onLoadEvent(DataLoadEvent event, String apiName);

    void onError(String errorCode, String errorMsg, String apiName, Object userData);
}
