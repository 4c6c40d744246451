/*
 * Prefetches a page's first-screen data from one of two sources. The first is a data-sync channel
 * keyed by a hash of the page URL's host, path and page id. The second is a network
 * PageDataRequest whose result feeds the parent's queue. onCreate registers this object as a
 * subscriber. If prefetch is on and a fsdata command for the key is running, it marks the parent
 * as waiting and asks the dispatcher to push the data into onPageLoaded; otherwise it sends the
 * network request at once. A sync error for the fsdata command ends the wait and falls back to the
 * network. shouldInterceptRequest picks which page-data calls this preload answers.
 */
package com.alibaba.wireless.weex.network;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.Util.MD5;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.dcenter.core.DServiceDispatcher;
import com.alibaba.wireless.dcenter.dsync.IDsyncSubscriber;
import com.alibaba.wireless.dcenter.dsync.anno.DSyncAnno;
import com.alibaba.wireless.dcenter.dsync.anno.DSyncMethodAnno;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.roc.request.mtop.PageDataRequest;
import com.alibaba.wireless.util.AliSettings;
import com.alibaba.wireless.util.GlobalParam;
import com.alibaba.wireless.util.Handler_;

import java.util.Map;
import java.util.UUID;

public class PreloadDataBlockRequest extends CommonPreloadRequest implements IDsyncSubscriber{
    private String pageUrl;
    private String serviceId;
    /**
     * When false, onCreate always goes to the network and shouldInterceptRequest always returns
     * false.
     */
    private boolean shouldPrefetch = true;
    /**
     * Set by onPageLoaded and by each network arrival; the last writer wins.
     */
    public long preFetchDataTime;

    public PreloadDataBlockRequest(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public PreloadDataBlockRequest(String pageUrl, String serviceId, boolean shouldPrefetch) {
        this.pageUrl = pageUrl;
        this.serviceId = serviceId;
        this.shouldPrefetch = shouldPrefetch;
    }

    /**
     * Elapsed time is measured from onCreate. Empty data is ignored, leaving a waiting
     * getPreloadData call to its own timeout or to a sync error.
     */
    @DSyncMethodAnno(target = "fsData")
    public void onPageLoaded(@DSyncAnno(path = "fsData") String fsData){
        preFetchDataTime = System.currentTimeMillis() - waitTime;
        Log.d("JSBundle", "首屏数据耗时 : "+ preFetchDataTime +" ms");
        if(!TextUtils.isEmpty(fsData)){
            setFsData(fsData);
        }
    }

    /**
     * Sends the network request when run; onSyncError removes it from the handler before sending
     * the request itself.
     */
    private Runnable timeout = new Runnable() {
        @Override
        public void run() {
            sendRequest();
        }
    };

    @Override
    public void onSyncError(String cmd, String errType, String errMsg, String errInfo) {
        Log.d("JSBundle", "cmd : "+cmd + " , errCode : "+errType+" , errMsg : "+errMsg+" , errData : "+errInfo);
        // Only a failure of the fsdata command stops the wait. A getPreloadData call already waiting
        // and later ones then go to the network path.
        if("weexroc.fsdata".equals(cmd)){
            setWaitFsData(false);
            Handler_.getInstance().removeCallbacks(timeout);
            sendRequest();
        }
    }
    /**
     * Set at the start of onCreate and used as the base for preFetchDataTime in onPageLoaded.
     */
    private long waitTime = 0l;
    public void onCreate() {
        // Uses the same key function as onDestory; with an empty page URL each call yields a fresh
        // random key.
        String serviceKey = getServiceKey(pageUrl, serviceId);
        if(!TextUtils.isEmpty(serviceKey)){
            Log.d("JSBundle","fsdata identity : "+serviceKey);
        }
        waitTime = System.currentTimeMillis();
        DServiceDispatcher.getInstance().exeCmd(DServiceDispatcher.newCmd("weexroc", "dsyncRegister", serviceKey), this);
        // setWaitFsData(true) comes before the notify request, so a getPreloadData call made
        // meanwhile blocks for the data instead of taking the network path.
        if(shouldPrefetch && DServiceDispatcher.getInstance().isCmdRunning(DServiceDispatcher.newCmd("weexroc", "weexroc.fsdata", serviceKey))){
            setWaitFsData(true);
            DServiceDispatcher.getInstance().exeCmd(Uri.parse("weexroc://dsyncNotifyData/" + serviceKey), "fsData");
        }else{
            sendRequest();
        }
    }
    public void onDestory() {
        String serviceKey = getServiceKey(pageUrl, serviceId);
        DServiceDispatcher.getInstance().exeCmd(DServiceDispatcher.newCmd("weexroc", "dsyncUnregister", serviceKey), this);
    }

    /**
     * The page id comes from __pageId__, else cms_id, with serviceId appended after an underscore;
     * e.g. host h, path /p, id 7 and serviceId s hash "h/p7_s". A missing id makes string
     * concatenation insert "null". An empty URL or any exception yields a random UUID.
     */
    public static String getServiceKey(String pageUrl, String serviceId) {
        try{
            if(!TextUtils.isEmpty(pageUrl)){
                Uri uri = Uri.parse(pageUrl);
                String host = uri.getHost();
                String path = uri.getPath();
                String page = uri.getQueryParameter("__pageId__");
                if(TextUtils.isEmpty(page)){
                    page = uri.getQueryParameter("cms_id");
                }
                if(!TextUtils.isEmpty(serviceId)){
                    page += "_"+serviceId;
                }
                Log.v("roc_service_fsdata", page);
                String identity = MD5.getNewMD5((host + path +page).getBytes());
                return identity;
            }
        }catch (Exception e){
        }
        return UUID.randomUUID().toString();
    }

    @Override
    public boolean shouldInterceptRequest(String requestJson) {
        // Only the geturldata API is considered; any other API returns false, and a missing url
        // parameter leaves url empty, which also returns false.
        JSONObject jsonObject = JSONObject.parseObject(requestJson);
        String url = "";
        if(jsonObject != null){
            String api = jsonObject.getString("api");
            if("mtop.ali.1688.smartui.geturldata".equals(api)){
                JSONObject param = jsonObject.getJSONObject("param");
                if(param != null){
                    url = param.getString("url");
                }
            }else{
                return false;
            }
        }
        if(TextUtils.isEmpty(url)){
            return false;
        }
        if(!shouldPrefetch){
            return false;
        }
        // Beyond an exact match, URLs match when host, path and a non-empty __pageId__ are all
        // equal and other query parameters differ; e.g. /a?__pageId__=5&x=1 matches
        // /a?__pageId__=5.
        boolean match = url.equals(pageUrl);;
        if(!match){
            try{
                Uri a = Uri.parse(url);
                Uri b = Uri.parse(pageUrl);
                Log.v("roc_service","a host : "+a.getHost()+" , b host : "+b.getHost());
                if(!TextUtils.isEmpty(a.getHost()) && a.getHost().equals(b.getHost())){
                    Log.v("roc_service","a host : "+a.getPath()+" , b host : "+b.getPath());
                    if(!TextUtils.isEmpty(a.getPath()) && a.getPath().equals(b.getPath())){
                        String pageIda = a.getQueryParameter("__pageId__");
                        String pageIdb = b.getQueryParameter("__pageId__");
                        Log.v("roc_service","a page : "+pageIda+" , b page : "+pageIdb);
                        if(!TextUtils.isEmpty(pageIda)){
                            if(pageIda.equals(pageIdb)){
                                match = true;
                                try{
                                    Log.v("roc_service","强制匹配");
                                }catch (Throwable e){

                                }
                            }
                        }
                    }
                }
            }catch (Throwable e){

            }
        }
        if(match){
            return true;
        }
        return false;
    }

    /**
     * Builds the page-data request from the page URL, the debug gray flag and the global
     * parameters as JSON, and connects asynchronously; the result goes into the parent's queue and
     * is then checked for errors.
     */
    public void sendRequest() {
        PageDataRequest request = new PageDataRequest();
        request.url = pageUrl;
        request.isGray = AliSettings.TAO_SDK_DEBUG;
        request.param = JSON.toJSONString(GlobalParam.getParams());
        NetRequest netRequest = new NetRequest(request, Map.class);
        // 请求失败后使用缓存数据
        netRequest.setUseCacheAfterNetRequestFail(true);
        NetService netService = ServiceManager.get(NetService.class);
        if(Global.isDebug()){
            Log.d("roc","preload request sendRequest");
        }
        final long now = System.currentTimeMillis();
        netService.asynConnect(netRequest, new NetDataListener() {
            @Override
            public void onProgress(String id, int pos, int max) {
            }

            @Override
            public void onDataArrive(NetResult netResult) {
                // Measured from the moment the request was sent.
                preFetchDataTime = System.currentTimeMillis() - now;
                if(Global.isDebug()){
                    Log.d("roc","request data arrive cast time:"+ preFetchDataTime);
                }
                setPreloadData(netResult);
                // callback is the parent's field, the one its timeout report uses. If it is null,
                // the call inside checkResult throws and the empty catch there swallows it.
                checkResult(netResult,callback);
            }
        });
    }

    /**
     * Error codes are -1 for no result, -2 for no bytes, -3 for empty data with no ret array, and
     * -5 when parsing throws. When data is empty, each ret entry shaped like "CODE::message"
     * overwrites the code and message, so the last such entry wins. Non-empty data, or ret entries
     * without "::", set no code and the callback is not called.
     */
    public static void checkResult(NetResult netResult, OnFsDataFaildCallback callback){
        JSONObject result = new JSONObject();
        try{
            if(netResult == null){
                result.put("errorCode","-1");
            }else if(netResult.getBytedata() == null){
                result.put("errorCode","-2");
            }else{
                JSONObject jsonObject = JSON.parseObject(new String(netResult.getBytedata()));
                String data = jsonObject.getString("data");
                if(TextUtils.isEmpty(data) || data.equals("{}")){
                    JSONArray ret = jsonObject.getJSONArray("ret");
                    if(ret != null){
                        for(Object r : ret){
                            String rs = r.toString();
                            if(!TextUtils.isEmpty(rs)){
                                String[] split = rs.split("::");
                                if(split.length > 1){
                                    result.put("errorCode",split[0]);
                                    result.put("msg",split[1]);
                                }
                            }
                        }
                    }else{
                        result.put("errorCode","-3");
                    }
                }
            }
        }catch (Throwable e){
            result.put("errorCode","-5");
        }
        try{
            if(result.containsKey("errorCode")){
                // A missing message reads back as null, so the report looks like "-1[null]".
                callback.onFsDataFaild(result.getString("errorCode") +"["+result.getString("msg")+"]");
            }
        }catch (Throwable e){

        }
    }
}
