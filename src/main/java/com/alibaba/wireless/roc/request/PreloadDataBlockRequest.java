/*
 * Starts a page-data request for a page URL as soon as it is constructed and keeps the reply as
 * preload data on the CommonPreloadRequest base. shouldInterceptRequest matches a later geturldata
 * call for the same URL to that preloaded reply. checkResult inspects the reply and reports an
 * error code string to the OnFsDataFaildCallback. The callback field is read only when the reply
 * arrives, so it receives errors only if assigned before then; preFetchDataTime records how long
 * the request took.
 */
package com.alibaba.wireless.roc.request;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.roc.request.mtop.PageDataRequest;
import com.alibaba.wireless.util.AliSettings;
import com.alibaba.wireless.util.GlobalParam;
import com.alibaba.wireless.weex.network.CommonPreloadRequest;

import java.util.Iterator;
import java.util.Map;

public class PreloadDataBlockRequest extends CommonPreloadRequest {

    public OnFsDataFaildCallback callback;
    public long preFetchDataTime;

    public interface OnFsDataFaildCallback{
        void onFsDataFaild(String code);
    }
    private String pageUrl;

    public PreloadDataBlockRequest(String pageUrl){
        this.pageUrl = pageUrl;
        // The request is sent from the constructor, which is why pageUrl is assigned first.
        sendRequest();
    }

    @Override
    public boolean shouldInterceptRequest(String originRequestBody) {
        JSONObject originRequestObj = JSONObject.parseObject(originRequestBody);
        String realPreRequestUrl = "";
        if(originRequestObj != null){
            String api = originRequestObj.getString("api");

            // 检查请求数据的接口类型
            if("mtop.ali.1688.smartui.geturldata".equals(api)){
                JSONObject paramObj = originRequestObj.getJSONObject("param");
                if(paramObj != null){
                    // 获取请求的URL，不同的话不拦截
                    realPreRequestUrl = paramObj.getString("url");
                }
            }
        }

        if(TextUtils.isEmpty(realPreRequestUrl)){
            return false;
        }

        if(realPreRequestUrl.equals(pageUrl)){
            return true;
        }

        return false;
    }

    public void sendRequest() {

        PageDataRequest pageDataRequest = new PageDataRequest();
        pageDataRequest.url = this.pageUrl;
        pageDataRequest.isGray = AliSettings.TAO_SDK_DEBUG;
        // The global params are serialised into param, and cached data may stand in when the
        // network call fails.
        pageDataRequest.param = JSON.toJSONString(GlobalParam.getParams());

        NetRequest netRequest = new NetRequest(pageDataRequest, Map.class);
        netRequest.setUseCacheAfterNetRequestFail(true);

        NetService netService = ServiceManager.get(NetService.class);
        if(Global.isDebug()){
            Log.d("roc", "preload request sendRequest");
        }


        final long now = System.currentTimeMillis();
        netService.asynConnect(netRequest, new NetDataListener() {
            @Override
            public void onProgress(String apiKey, int progress, int total) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                // Elapsed time runs from just before asynConnect to the reply; for example, sent
                // at 1000 ms and arriving at 1350 ms gives 350.
                preFetchDataTime = System.currentTimeMillis() - now;
                if(Global.isDebug()){
                    Log.d("roc", "request data arrive cast time:" + preFetchDataTime);
                }
                //将请求的数据塞到拦截器的预请求数据上
                PreloadDataBlockRequest.this.setPreloadData(netResult);

                checkResult(netResult, callback);
            }
        });

    }

    /**
     * Error codes: -1 for no result, -2 for no byte data, -3 for empty data with no ret array, and
     * -5 for any exception while parsing. Otherwise the codes come from the server's ret entries,
     * and a non-empty data field produces no callback.
     */
    public static void checkResult(NetResult result, OnFsDataFaildCallback callback){
        JSONObject errorObj = new JSONObject();

        try{
            if(result == null){ // 接口数据为空
                errorObj.put("errorCode", "-1");
            }else if(result.getBytedata() == null){ // 接口返回数据为空
                errorObj.put("errorCode", "-2");
            }else{
                String serverResponse = new String(result.getBytedata());
                JSONObject serverResponseObj = JSON.parseObject(serverResponse);

                String data = serverResponseObj.getString("data");
                // Data counts as empty when it is missing, an empty string, or exactly "{}".
                if(TextUtils.isEmpty(data) || data.equals("{}")){ // 返回数据为空

                    JSONArray retArray = serverResponseObj.getJSONArray("ret");
                    if(retArray != null){ // 有错误码
                        Iterator<Object> iterator = retArray.iterator();
                        while (iterator.hasNext()){
                            Object next = iterator.next();
                            String errorString = next.toString();
                            if(!TextUtils.isEmpty(errorString)){
                                // Each ret entry is split on ::, so "E1::busy" gives code E1 and
                                // msg busy. Later entries overwrite earlier ones, and entries
                                // without :: are skipped.
                                String[] errorCodeAndMsgs = errorString.split("::");

                                if(errorCodeAndMsgs.length > 1){ // 存在错误码，多个时保留最后一个
                                    errorObj.put("errorCode", errorCodeAndMsgs[0]);
                                    errorObj.put("msg", errorCodeAndMsgs[1]);
                                }
                            }
                        }
                    }else{ // 缺失错误码
                        errorObj.put("errorCode", "-3");
                    }
                }
            }
        }catch (Throwable e){
            errorObj.put("errorCode", "-5");
        }



        try {
            // The message has the form code[msg]; for example, "-2[null]" when no msg was set. A
            // null callback, or any other exception here, is swallowed.
            if(errorObj.containsKey("errorCode")){
                // 拼接错误信息，并调用回掉
                StringBuilder sb = new StringBuilder();
                sb.append(errorObj.getString("errorCode"));
                sb.append("[");
                sb.append(errorObj.getString("msg"));
                sb.append("]");

                callback.onFsDataFaild(sb.toString());
            }
        }catch (Throwable e){}
    }
}
