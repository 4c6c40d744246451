/*
 * Shared helpers that send API requests through NetService. The async path wraps the request in
 * PageConfigNetRequest so page config and component data get their own cache keys, applies the
 * cache flag and any extra API params, and returns the request. The sync path uses a plain
 * NetRequest and returns the result. getJsonString reads a bundled JSON file from the weapp assets
 * folder as UTF-8.
 */
package com.alibaba.wireless.roc.request;

import androidx.annotation.NonNull;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.AppUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class RocFetcher {

    public static NetRequest asyncInvokeRemote(Object realApiRequest, Class responseClazz, NetDataListener dataListener, boolean useCache){
        return asyncInvokeRemote(realApiRequest, responseClazz, dataListener, useCache, null);
    }

    public static NetRequest asyncInvokeRemote(Object realApiRequest, Class responseClazz, NetDataListener dataListener, boolean useCache, HashMap<String, String> otherApiParams){

        NetService netService = ServiceManager.get(NetService.class);

        NetRequest netRequest = new PageConfigNetRequest(realApiRequest, responseClazz);

        // Null or empty extra params are not applied to the request.
        if(otherApiParams != null && otherApiParams.size() > 0){
            netRequest.setApiParams(otherApiParams);
        }

        // 首先横切点处理，获取缓存数据
        netRequest.setUseCacheBeforeNetRequest(useCache);

        // MTOP API调用
        netService.asynConnect(netRequest, dataListener);

        return netRequest;
    }

    public static NetResult syncInvokeRemote(Object realApiRequest, Class responseClazz){
        return syncInvokeRemote(realApiRequest, responseClazz, null);
    }

    public static NetResult syncInvokeRemote(Object realApiRequest, Class responseClazz, HashMap<String, String> otherApiParams){

        NetService netService = ServiceManager.get(NetService.class);

        // Unlike the async path, this uses a plain NetRequest, so the default cache key applies
        // and no cache flag is set.
        NetRequest netRequest = new NetRequest(realApiRequest, responseClazz);

        if(otherApiParams != null && otherApiParams.size() > 0){
            netRequest.setApiParams(otherApiParams);
        }

        // MTOP API调用
        NetResult netResult = netService.syncConnect(netRequest);

        return netResult;
    }

    @NonNull
    public static String getJsonString(String assetsJsonName){
        String Result = "";

        try {
            InputStream is = AppUtil.getApplication().getAssets().open("weapp/" + assetsJsonName);
            int lenght = is.available();
            byte[] buffer = new byte[lenght];
            is.read(buffer);
            is.close();
            Result = new String(buffer, "UTF-8");
        } catch (IOException e){
            e.printStackTrace();
        }

        return Result;
    }
}
