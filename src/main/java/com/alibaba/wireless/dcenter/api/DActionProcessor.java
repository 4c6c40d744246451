/*
 * Base class for action processors that holds the per-call DApiConfig and sends a DApi request
 * asynchronously through the NetService obtained from ServiceManager. Cache flags from the config
 * are copied onto the request. Every network result, successful or not, is turned into a DResponse
 * and passed to config.callback.
 */
package com.alibaba.wireless.dcenter.api;

import android.text.TextUtils;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;

public class DActionProcessor {
    private final DApiConfig mConfig;

    public DActionProcessor(DApiConfig config){
        this.mConfig = config;
    }

    protected DApiConfig getConfig(){
        return mConfig;
    }

    protected void requestNetwork(DApi api){
        // The default request maps the response body to DResponse, which onDataArrive checks for
        // before treating the call as a success.
        requestNetwork(api, new NetRequest(api, DResponse.class));
    }

    /**
     * Subclasses can pass a prepared NetRequest; the two cache flags set here replace whatever the
     * request already carried.
     */
    protected void requestNetwork(final DApi api, NetRequest netRequest){
        netRequest.setUseCacheBeforeNetRequest(mConfig.useCacheBeforeNetRequest);
        netRequest.setUseCacheAfterNetRequestFail(mConfig.useCacheAfterNetRequestFail);

        final NetService netService = ServiceManager.get(NetService.class);

        netService.asynConnect(netRequest, new NetDataListener() {
            @Override
            public void onProgress(String apiKey, int progress, int total) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                // Starts as a failure carrying the network error code, description and HTTP code,
                // so failed calls still reach the callback with api name and version filled in.
                DResponse dresult = new DResponse();
                dresult.api = api.API_NAME;
                dresult.v = api.VERSION;
                dresult.success = false;
                dresult.errCode = netResult.getErrCode();
                dresult.errMsg = netResult.getDescription();
                dresult.responseCode = netResult.responseCode;
                // A 304 also counts as usable, but only when the body was parsed into a DResponse.
                if ((netResult.isSuccess() || netResult.getResponseCode() == 304)
                        && netResult.getData() != null
                        && netResult.getData() instanceof DResponse) {
                    DResponse response = (DResponse)netResult.getData();
                    // An empty body or the literal "{}" is reported as a parse error and success
                    // stays false.
                    if(TextUtils.isEmpty(response.data) || "{}".equals(response.data)){
                        dresult.errCode = "ANDROID_SYS_JSONDATA_PARSE_ERROR";
                        dresult.errMsg = "服务竟然出错了[ANDROID_SYS_JSONDATA_PARSE_ERROR]";
                    }else {
                        // The parsed response replaces the placeholder, so api, version and
                        // response code are set again from the request side.
                        dresult = response;
                        dresult.responseCode = netResult.responseCode;
                        dresult.success = true;
                        dresult.api = api.API_NAME;
                        dresult.v = api.VERSION;
                    }
                }

                mConfig.callback.onDataArrive(dresult);
            }
        });
    }
}
