/*
 * Holds request parameters in a map, takes a numeric id from DataLogger on creation, and can point
 * to another IRequest passed to create.
 */
package com.alibaba.wireless.model;

import android.text.TextUtils;

import com.alibaba.wireless.model.monitor.DataLogger;

import java.util.HashMap;
import java.util.Map;

public class Request implements IRequest{
    private final Map<String, Object> mParams;
    /**
     * Assigned once from DataLogger when the request is built; package-private so classes in this
     * package can read it.
     */
    final int id;
    private IRequest mRealRequest;
    
    public static Request create(){
        return new Request();
    }
    
    public static Request create(IRequest realRequest){
    	Request request =  create();
    	request.mRealRequest = realRequest;
        return request;
    }

    private Request(){
    	id = DataLogger.getInstance().getRequestId();
        mParams = new HashMap();
    }

    public Request addParam(String key, Object value){
        // A null or empty key and a null value are dropped. A repeated key overwrites the earlier
        // value.
        if(!TextUtils.isEmpty(key) && (value != null)){
            mParams.put(key, value);
        }
        return this;
    }


    public Map<String , Object> getParams(){
        // Returns the live map, so callers' changes alter this request.
        return mParams;
    }

    public IRequest getRealRequest(){
        return mRealRequest;
    }
}
