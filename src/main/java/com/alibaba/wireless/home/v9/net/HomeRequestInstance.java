/*
 * Sends three asynchronous home-page network calls and reports their outcome through callbacks.
 * homeAddFollow and errorUpdate build an MtopApi that requires ecode and session, wrap it in a
 * NetRequest parsed as HomeResponse, and pass it to the NetService obtained from ServiceManager.
 * searchHotWordsRefresh instead builds a GetJsonComponentRequest and sends it through a new
 * AliApiProxy, parsed as HotWordRefreshResponse. Every listener reduces the result to a plain
 * success or failure and ignores progress.
 */
package com.alibaba.wireless.home.v9.net;

import android.util.Log;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.home.homepage.industry.net.GetJsonComponentRequest;
import com.alibaba.wireless.home.v9.HomeRepository;
import com.alibaba.wireless.home.v9.network.HotWordRefreshResponse;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;

public class HomeRequestInstance {

    private static final String PICK_API_COMMON_ADD_FOLLOW = "mtop.alibaba.wireless.hetu.commonFollow";
    /**
     * Created by the first getInstance call and reused afterwards; the class keeps no per-instance
     * state, so all calls share one object.
     */
    private static HomeRequestInstance sInstance;
    private static final String UPDATE_ERROR = "mtop.taobao.widgetService.getJsonComponent";
    public static HomeRequestInstance getInstance() {
        if (sInstance == null) {
            sInstance = new HomeRequestInstance();
        }
        return sInstance;
    }


    /**
     * Sends paramsJSON unchanged under followArgs to the follow API. callback must be non-null,
     * because one of its methods is always called without a check.
     */
    public void homeAddFollow(String paramsJSON, final Callback callback) {
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = PICK_API_COMMON_ADD_FOLLOW;
        mtopApi.VERSION = "1.0";
        mtopApi.NEED_ECODE = true;
        mtopApi.NEED_SESSION = true;
        mtopApi.put("followArgs", paramsJSON);
        NetRequest request = new NetRequest(mtopApi, HomeResponse.class);
        NetService netService = ServiceManager.get(NetService.class);
        netService.asynConnect(request, new NetDataListener() {

            @Override
            public void onDataArrive(NetResult netResult) {
                // onSuccess needs a non-null result that passes both isSuccess and isApiSuccess. A
                // null result, a failed request or an API-level error each end in onFail, and the
                // parsed HomeResponse is never handed on.
                if (netResult != null && netResult.isSuccess()) {
                    if (netResult.isApiSuccess()) {
                        callback.onSuccess();
                    } else {
                        callback.onFail();
                    }
                } else {
                    callback.onFail();
                }
            }

            @Override
            public void onProgress(String apiKey, int progress, int total) {

            }
        });
    }

    /**
     * Sends componentId as content, with the fixed topic value, to the API named in UPDATE_ERROR.
     * It uses the same success rules as homeAddFollow.
     */
    public void errorUpdate(String componentId, final Callback callback) {
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = UPDATE_ERROR;
        mtopApi.VERSION = "1.0";
        mtopApi.NEED_ECODE = true;
        mtopApi.NEED_SESSION = true;
        mtopApi.put("topic", "1688");
        mtopApi.put("content", componentId);
        NetRequest request = new NetRequest(mtopApi, HomeResponse.class);
        NetService netService = ServiceManager.get(NetService.class);
        netService.asynConnect(request, new NetDataListener() {

            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult != null && netResult.isSuccess()) {
                    if (netResult.isApiSuccess()) {
                        callback.onSuccess();
                    } else {
                        callback.onFail();
                    }
                } else {
                    callback.onFail();
                }
            }

            @Override
            public void onProgress(String apiKey, int progress, int total) {

            }
        });
    }

    /**
     * Asks the search keywords component to run execute with an empty JSON object as params. On
     * full success the result's data goes to onSuccess; otherwise onFailed is called.
     */
    public void searchHotWordsRefresh(final HomeRepository.Callback callback){
        GetJsonComponentRequest request = new GetJsonComponentRequest();
        String keywordscid = "homepage9SearchKeywords:homepage9SearchKeywords";
        request.setCid(keywordscid);
        String methodName = "execute";
        request.setMethodName(methodName);
        String param = "{}";
        request.setParams(param);
        AliApiProxy proxy = new AliApiProxy();
        proxy.asyncApiCall(request, HotWordRefreshResponse.class, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                // Any exception from the checks or from the callbacks is logged and swallowed, so
                // the caller hears nothing more for that request.
                try {
                    if(netResult !=null && netResult.isSuccess()){
                        if(netResult.isApiSuccess()){
                            callback.onSuccess(netResult.getData());
                        }else{
                            callback.onFailed();
                        }
                    }else{
                        callback.onFailed();
                    }
                }catch (Exception e){
                    Log.e("HomeHotWordRefreshERROR","E: " + e.toString());
                }
            }

            @Override
            public void onProgress(String apiKey, int progress, int total) {

            }
        });
    }
    /**
     * Outcome callback for homeAddFollow and errorUpdate; it carries no payload.
     */
    public interface Callback {
        public void onSuccess();
        public void onFail();
    }
}
