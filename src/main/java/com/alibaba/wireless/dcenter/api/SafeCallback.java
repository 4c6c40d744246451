/*
 * Wraps a callback to log the time since wrapping and to catch anything it throws, printing it and
 * rethrowing only in debug builds.
 */
package com.alibaba.wireless.dcenter.api;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;

public class SafeCallback implements IDResponseCallback{
    private final IDResponseCallback callback;
    public SafeCallback(IDResponseCallback callback){
        this.callback = callback;
        // The start time is taken when the wrapper is built, so the logged duration runs from
        // wrapping to delivery.
        time = System.currentTimeMillis();
    }
    long time = 0;

    @Override
    public void onDataArrive(DResponse result) {
        try{
            Log.d("roc_service","api : "+result.api +" , 耗时 : "+(System.currentTimeMillis() - time));
            callback.onDataArrive(result);
        }catch (Throwable t){
            t.printStackTrace();

            if(Global.isDebug()){
                throw t;
            }
        }
    }
}
