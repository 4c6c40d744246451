/*
 * Preloads page data for PHA pages. submitPage filters a page URI, picks one of two getpagedata
 * APIs and sends the request through submitPreloadRequest. Its success callback stores the
 * response body in a CacheBean keyed by the request object and records the load time.
 * getPreloadDataAsync later looks up that entry with an equal H5PreloadRequest, returns the stored
 * body or blocks up to two seconds for it, and removes the entry after reading.
 */
package com.alibaba.wireless.container.windvane.preload;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.container.performance.PerformanceDataFetcher;
import com.alibaba.wireless.container.windvane.preload.request.H5PreloadRequest;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.ut.util.CamelCaseUtil;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.ReflectUtil;

public class H5PreloadRequestManager {
    private static H5PreloadRequestManager instance;
    private static final String TAG = "H5PreloadRequestManager";
    /**
     * An entry is found only when the lookup request is equal to its key under H5PreloadRequest's
     * equals and hashCode; each entry is removed once read.
     */
    private ConcurrentHashMap<H5PreloadRequest, CacheBean> mCache = new ConcurrentHashMap<>(5);
    private H5PreloadRequestManager() {
    }
    public static H5PreloadRequestManager getInstance() {
        if(instance == null) {
            synchronized (H5PreloadRequestManager.class){
                if(instance == null){
                    instance = new H5PreloadRequestManager();
                }
            }
        }
        return instance;
    }

    public void submitPage(Uri uri) {
        if (uri == null){
            return;
        }
        // force_client_ssr=true opts out and wh_pha=true is required; both checks run before any
        // request is built.
        if(uri.getBooleanQueryParameter("force_client_ssr", false)){
            return;
        }
        if (!uri.getBooleanQueryParameter("wh_pha", false)) {
            return;
        }
        // A non-empty tdScene selects the product API and adds buildPlatform=pegasus. For example,
        // ?wh_pha=true&tdScene=x goes to product.getpagedata, and without tdScene the request goes
        // to render.getpagedata.
        boolean isNewPage = !TextUtils.isEmpty(uri.getQueryParameter("tdScene"));
        H5PreloadRequest request = new H5PreloadRequest();
        if (isNewPage) {
            request.API_NAME = "mtop.alibaba.cbu.wireless.uniform.product.getpagedata";
        } else {
            request.API_NAME = "mtop.alibaba.cbu.wireless.uniform.render.getpagedata";
        }
        request.VERSION =  "1.0";
        request.put("isGray", String.valueOf(Global.isGray()));
        Map<String, String> params = new HashMap<>();
        params.put("platform", "wap");
        if (isNewPage) {
            params.put("buildPlatform", "pegasus");
        }
        request.put("params", params);
        request.put("url", uri.toString());
        submitPreloadRequest(request);
    }

    private void submitPreloadRequest(final H5PreloadRequest request){
        final long time = System.currentTimeMillis();
        // The cache entry is created before the request starts, so a reader arriving before the
        // response waits on its latch instead of finding nothing.
        mCache.put(request,new CacheBean());
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName(request.API_NAME);
        mtopRequest.setVersion(request.VERSION);
        mtopRequest.setNeedEcode(request.NEED_ECODE);

        Map<String,String>  temp = new HashMap<>();
        temp.put("isGray",String.valueOf(Global.isGray()));
        // The request data is rebuilt here from the "params" put on the request in submitPage,
        // including buildPlatform.
        Map<String, String> params = new HashMap<>();
        params.put("platform", "wap");
        // The cast assumes params holds a Map<String, String>, as submitPage stores it; its
        // entries override the default platform.
        params.putAll((Map<String, String>) request.get("params"));
        // params travels as a JSON string inside the flat data map, such as
        // {"platform":"wap","buildPlatform":"pegasus"}.
        temp.put("params", JSON.toJSONString(params));
        temp.put("url", (String) request.get("url"));
        mtopRequest.setData(ReflectUtil.convertMapToDataStr(temp));
        MtopBusiness mObj = MtopBusiness.build(Mtop.instance("INNER", AppUtil.getApplication()), mtopRequest);
        mObj.ttid(AppUtil.getTTID());
        mObj.registerListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object requestContext) {
                try {
                    // The bean may be gone if a reader already removed it after timing out; in
                    // that case the body is dropped.
                    CacheBean bean = mCache.get(request);
                    if(bean != null){
                        bean.setResult(new String(mtopResponse.getBytedata()),System.currentTimeMillis());
                    }
                    String name = "Page_"+ CamelCaseUtil.urlToCamelCase((String) request.get("url"));
                    // Cost runs from submission to this callback and is reported under a page name
                    // built from the URL.
                    long cost = System.currentTimeMillis()-time;
                    PerformanceDataFetcher.getInstance().putPerformanceData(name, "tsp_whpha_protocol_data_load", cost + "");
                    Log.d(TAG, "request enqueue!! cost "+cost);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int requestType, MtopResponse mtopResponse, Object requestContext) {
                // Neither error path opens the latch, so a reader waits the full two seconds and
                // then gets a null result.
                Log.d(TAG, "pure mtop error");
            }

            @Override
            public void onSystemError(int requestType, MtopResponse mtopResponse, Object requestContext) {
                Log.d(TAG, "pure mtop error");
            }
        });
        mObj.startRequest(POJOResponse.class);
    }
    /**
     * Despite its name, this call blocks the caller: it returns a stored body at once and
     * otherwise waits up to two seconds. A null or unknown request gets an empty string.
     */
    public String getPreloadDataAsync(H5PreloadRequest request){

        if(request==null || mCache.get(request) == null ){
            return "";
        }
        if(!TextUtils.isEmpty(mCache.get(request).result)){
            Log.d(TAG,"get cache result success");
            return mCache.remove(request).result;
        }
        try {
            long start = System.currentTimeMillis();
            Log.d(TAG,"wait result from mtop");
            mCache.get(request).latch.await(2,TimeUnit.SECONDS);
            // The entry is removed whether or not the body arrived, so a timed-out read returns
            // null and later reads return an empty string.
            String result = mCache.remove(request).result;
            Log.d(TAG,"get result cost time :"+(System.currentTimeMillis()-start));
            return result;
        } catch (Exception e) {
            Log.d(TAG,"request time out");
        }
        return "";
    }
    /**
     * Holds one response body and the time it was stored; setResult writes both before counting
     * the latch down.
     */
    private static class CacheBean{
        public String result;
        public long timeStamp;
        public CountDownLatch latch = new CountDownLatch(1);
        public void setResult(String body,long timeStamp){
            this.result = body;
            this.timeStamp = timeStamp;
            latch.countDown();
        }
    }
}
