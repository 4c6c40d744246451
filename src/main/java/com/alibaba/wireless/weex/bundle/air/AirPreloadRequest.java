/*
 * Answers a Weex page's prefetch requests with data from a running 1688stream prefetch task.
 * shouldPrefetchX asks DServiceDispatcher whether the task for the params' key is running. If it
 * is, it records a pending request in serviceMap, subscribes this object for that key and asks the
 * dispatcher to push the data. The data arrives in onData, or a failure in onSyncError, and each
 * pending request gets at most one callback through WXBridgeManager. onDestory unsubscribes every
 * recorded key, and the deprecated preload methods do nothing.
 */
package com.alibaba.wireless.weex.bundle.air;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.dcenter.core.DServiceDispatcher;
import com.alibaba.wireless.dcenter.dsync.IDsyncSubscriber;
import com.alibaba.wireless.dcenter.dsync.anno.DSyncAnno;
import com.alibaba.wireless.dcenter.dsync.anno.DSyncMethodAnno;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.weex.network.IPreloadRequest;
import com.alibaba.wireless.weex.prefetchx.PrefetchXHelper;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.WXBridgeManager;

import java.util.HashMap;
import java.util.Map;

public class AirPreloadRequest implements IDsyncSubscriber , IPreloadRequest {
    public String url;
    /**
     * Pending requests keyed by prefetch key. onData, onSyncError, onDestory and the insert in
     * shouldPrefetchX lock on the map itself.
     */
    private Map<String , PendingRequest> serviceMap = new HashMap<>();

    /**
     * shouldPrefetchX stores the flag that shouldPrefetchX later reads; when it is true, that
     * method declines every request.
     */
    public AirPreloadRequest(String url , boolean shouldPrefetchX ){
        this.url = url;
        this.shouldPrefetch = shouldPrefetchX;
    }

    public void onCreate(){
    }

    @Deprecated
    @Override
    public boolean shouldInterceptRequest(String url) {
        return false;
    }

    @Deprecated
    @Override
    public void setPreloadData(NetResult netResult) {
    }

    @Deprecated
    @Override
    public void getPreloadData(WXSDKInstance wxSDKInstance, String callbackId) {
    }

    public void onDestory(){
        synchronized (serviceMap){
            for(String item : serviceMap.keySet()){
                DServiceDispatcher.getInstance().exeCmd(Uri.parse("prefetchx://dsyncUnregister/"+ item) , this);
            }
        }
    }

    private boolean shouldPrefetch = true;

    @Override
    public boolean shouldPrefetchX(final String prefetchParams , final WXSDKInstance wxSDKInstance, final String callbackId) {
        // A request built with the flag true never takes over a prefetch and reports false.
        if(shouldPrefetch){
            return false;
        }

        boolean ret = false;

        String key = PrefetchXHelper.generateKey(prefetchParams);

        // A key already pending leaves ret false. Its entry is never removed, so the same params
        // are served only once per instance of this class.
        if(!serviceMap.containsKey(key)) {
            Uri uri = DServiceDispatcher.newCmd("prefetchx" , "prefetchx.1688stream" , key);
            ret = DServiceDispatcher.getInstance().isCmdRunning(uri);
        }
        if(ret){
            PendingRequest pendingRequest = new PendingRequest();
            pendingRequest.instanceId = wxSDKInstance.getInstanceId();
            pendingRequest.params = prefetchParams;
            pendingRequest.callbackId = callbackId;
            pendingRequest.time = System.currentTimeMillis();

            synchronized (serviceMap){
                serviceMap.put(key , pendingRequest);
            }

            Log.d("prefetchx_service" , "register service , instanceId : " + wxSDKInstance.getInstanceId() + " , callback : " + callbackId);
            // Subscribing before asking for the data lets the pushed result reach this object's
            // onData.
            DServiceDispatcher.getInstance().exeCmd(Uri.parse("prefetchx://dsyncRegister/"+ key) , this);
            DServiceDispatcher.getInstance().exeCmd(Uri.parse("prefetchx://dsyncNotifyData/"+ key) , null);
            ret = true;
        } else {
            Log.v("prefetchx_service" , "未匹配prefetchx任务 , params : " + prefetchParams);
        }

        return ret;
    }

    /**
     * from is the serviceId and matches the key used in serviceMap. The lookup and the page
     * callback run in a posted Runnable under the map lock.
     */
    @DSyncMethodAnno()
    public void onData(@DSyncAnno(path = "response") final String response, @DSyncAnno(path = "serviceId") final String from , @DSyncAnno(path = "time") final long cacheTime){
        if(TextUtils.isEmpty(from)){
            return;
        }
        Log.v("prefetchx_service" , "1688stream , onData response received");

        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                synchronized (serviceMap){
                    PendingRequest pendingRequest = serviceMap.get(from);
                    // The responsed flag stops later pushes for the same key from calling the page
                    // a second time.
                    if(pendingRequest != null && pendingRequest.responsed == false && !TextUtils.isEmpty(pendingRequest.callbackId) && !TextUtils.isEmpty(pendingRequest.instanceId)){
                        pendingRequest.responsed = true;

                        Log.d("prefetchx_service" , "ServiceId : " + from + " , PrefetchLoad等待耗时 : " + (System.currentTimeMillis() - pendingRequest.time) + " ms");
                        WXBridgeManager.getInstance().callback(pendingRequest.instanceId, pendingRequest.callbackId, response);

                        //数据上报
                         PrefetchXHelper.submitDP("1688stream" , url , pendingRequest.params , System.currentTimeMillis()-pendingRequest.time , cacheTime);
                    }
                }
            }
        });
    }

    @Override
    public void onSyncError(String from , String errorType, String errorInfo , String context){
        Log.w("prefetchx_service" , "1688stream onSyncError");
        synchronized (serviceMap) {
            PendingRequest pendingRequest = serviceMap.get(from);
            if (pendingRequest != null && pendingRequest.responsed == false) {
                pendingRequest.responsed = true;

                final String callbackId = pendingRequest.callbackId;
                final String instanceId = pendingRequest.instanceId;

                if (TextUtils.isEmpty(callbackId) || TextUtils.isEmpty(instanceId)) {
                    return;
                }

                JSONObject ret = new JSONObject();
                TextUtils.isEmpty("{}");
                ret.put("errorCode", "-3");

                final String callbackData = ret.toJSONString();
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        WXBridgeManager.getInstance().callback(instanceId, callbackId, callbackData);
                    }
                });
            }
        }
    }

    public OnFsDataFaildCallback callback;

    /**
     * One waiting page call. time records when it was registered and gives the wait duration that
     * onData logs and reports.
     */
    public static class PendingRequest{
        public String callbackId;
        public String instanceId;
        public String params;
        public boolean responsed = false;
        public long time;
    }
}
