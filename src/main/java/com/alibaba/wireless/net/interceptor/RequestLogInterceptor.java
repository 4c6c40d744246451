/*
 * Logs each network request when it starts and again when it finishes, by wrapping the chain's
 * callback. intercept records the request through requestStart, then proceeds with a LogCallback.
 * That callback captures the eagleeye-traceid response header in onResponseCode and, in onFinish,
 * logs the outcome through responseReceive before forwarding to the original callback. Logging
 * errors are printed and swallowed so they do not break the request.
 */
package com.alibaba.wireless.net.interceptor;

import android.net.Uri;
import android.text.TextUtils;

import anet.channel.bytes.ByteArray;
import anet.channel.request.Request;
import anet.channel.util.HttpUrl;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.interceptor.Callback;
import anetwork.channel.interceptor.Interceptor;

import com.alibaba.wireless.dlog.DLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import mtopsdk.common.util.HeaderHandlerUtil;

public class RequestLogInterceptor implements Interceptor {

    /**
     * Log code for the start event; finish events use the HTTP code as their log code instead.
     */
    public static final String REQUEST_START = "10000";

    private static final String TAG = "LogInterceptor";

    @Override
    public Future intercept(Chain chain) {
        Request request = chain.request();
        requestStart(request);
        // The start entry is written before proceeding, so it exists even if the request fails
        // before any callback.
        return chain.proceed(request, new LogCallback(chain.callback()));
    }

    public void requestStart(Request request) {
        try {
            HttpUrl httpUrl = request.getHttpUrl();
            String monitorPoint = httpUrl.path();
            Map<String, String> dimValueMap = new HashMap<String,String>(6);
            dimValueMap.put("seq",request.getSeq());
            dimValueMap.put("simpleUrl",httpUrl.simpleUrlString());
            dimValueMap.put("decodeUrl", Uri.decode(request.getUrlString()));
            dimValueMap.put("method",request.getMethod());
            dimValueMap.put("readTimeout",String.valueOf(request.getReadTimeout()));
            dimValueMap.put("connectTimeout",String.valueOf(request.getConnectTimeout()));
            // The URL path is the monitor point. The same seq is logged again on finish, which
            // links the start and finish entries.
            DLog.iR(TAG, REQUEST_START, dimValueMap,monitorPoint);
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Logs the same seq and URL fields as the start entry, plus the response code and trace id.
     * Codes of zero or above go to the info log and negative codes go to the error log; "desc"
     * also carries the code. An empty or null trace id is logged as the string "null".
     */
    public static void responseReceive(anetwork.channel.aidl.DefaultFinishEvent event, String tID) {
        try {
            Request request = event.request;
            HttpUrl httpUrl = request.getHttpUrl();
            String monitorPoint = httpUrl.path();
            int errorCode = event.getHttpCode();
            Map<String, String> dimValueMap = new HashMap<String,String>(6);
            dimValueMap.put("seq",request.getSeq());
            dimValueMap.put("simpleUrl",httpUrl.simpleUrlString());
            dimValueMap.put("decodeUrl",Uri.decode(request.getUrlString()));
            dimValueMap.put("responseCode",String.valueOf(event.getHttpCode()));
            dimValueMap.put("desc",String.valueOf(event.getHttpCode()));
            if(TextUtils.isEmpty(tID)){
                dimValueMap.put("traceId","null");
            }else {
                dimValueMap.put("traceId",tID);
            }
            if(errorCode >= 0){
                DLog.iR(TAG, String.valueOf(errorCode), dimValueMap,monitorPoint);
            }else {
                DLog.eR(TAG, String.valueOf(errorCode), dimValueMap,monitorPoint);
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Forwards each callback to the original one when it is non-null. eagleEyeTraceId is set in
     * onResponseCode and read in onFinish; if onFinish arrives without an earlier onResponseCode,
     * the trace id is logged as "null".
     */
    private static class LogCallback implements Callback {

        private Callback mOriginCallback;
        private String eagleEyeTraceId;
        public LogCallback(Callback originCallback) {
            mOriginCallback = originCallback;
        }

        @Override
        public void onResponseCode(int httpCode, Map<String, List<String>> headers) {
            eagleEyeTraceId = HeaderHandlerUtil.getSingleHeaderFieldByKey(headers,"eagleeye-traceid");
            if (mOriginCallback != null) {
                mOriginCallback.onResponseCode(httpCode, headers);
            }
        }

        @Override
        public void onDataReceiveSize(int totalSize, int receiveSize, ByteArray data) {
            if (mOriginCallback != null) {
                mOriginCallback.onDataReceiveSize(totalSize, receiveSize, data);
            }
        }

        @Override
        public void onFinish(anetwork.channel.aidl.DefaultFinishEvent event) {
            // The finish entry is logged before forwarding, so it is written even if the original
            // callback throws.
            responseReceive(event,eagleEyeTraceId);
            if (mOriginCallback != null) {
                mOriginCallback.onFinish(event);
            }
        }
    }


}
