/*
 * Fills in missing template strings for a list of dependencies by fetching their CDN URLs in
 * batches through a data API, with up to three passes. loadcdnlist hands the work to a
 * single-thread pool. backup filters what is missing, splits it into batches, issues one request
 * per batch on the task pool and waits on a CountDownLatch until every batch has answered. Results
 * are written into the dependency objects and also stored through RocCache. Task is a standalone
 * per-URL HTTP download that does the same writes and counts down a latch.
 */
package com.alibaba.wireless.weex.data;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.dcenter.api.DApiConfig;
import com.alibaba.wireless.dcenter.api.DResponse;
import com.alibaba.wireless.dcenter.api.IDResponseCallback;
import com.alibaba.wireless.dcenter.core.DApiLibrary;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.roc.model.CombineDependDO;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;
import com.taobao.weex.http.WXHttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class RocCdnlistHelper {


    private static final String TAG = "RocCdnlistHelper";

    /**
     * Returns at once; onFinished, when it fires, is called from a pool thread.
     */
    public static void loadcdnlist(final DApiLibrary api, final List<CombineDependDO> dependDOList, boolean alreadyBackup, final OnCdnlistCallback callback){
        AliThreadPool.instance().runInSingleThreadPool(new Runnable() {
            @Override
            public void run() {
                backup(api, dependDOList, callback);
            }
        });
    }


    private static void backup(final DApiLibrary api, final List<CombineDependDO> dependDOList, final OnCdnlistCallback callback){
        // do-while with predecrement runs passes with backupCount 3, 2 and 1, so at most three
        // passes; a pass that completes everything breaks out early.
        int backupCount = 3;
        do{
            // Rebuilt on every pass, so a retry only requests items that have a CDN URL but still
            // no template.
            final List<CombineDependDO> finallist = new ArrayList<CombineDependDO>();
            for(CombineDependDO cddo : dependDOList){
                if(TextUtils.isEmpty(cddo.getTemplateStr()) && !TextUtils.isEmpty(cddo.getCdnurl())){
                    finallist.add(cddo);
                }
            }
            // 分批次下载，按数量 20-30-50 分三档决定每批大小
            int itemcount = 30;
            // Examples: 10 items give size 20, one batch; 25 give 13, batches of 13 and 12; 40
            // give 14, batches of 14, 14 and 12; 75 give 30, batches of 30, 30 and 15.
            if(finallist.size() < 20){
               itemcount = 20;
            }else if(finallist.size() < 30){
                itemcount = (finallist.size() / 2) + 1;
            }else if(finallist.size() < 50){
                itemcount = (finallist.size() / 3 ) + 1;
            }
            final List<List<CombineDependDO>> batches = new ArrayList<List<CombineDependDO>>();
            List<CombineDependDO> finallist2 = new ArrayList<CombineDependDO>();
            for(int i = 0;i < finallist.size();i ++){
                // A new batch starts every itemcount items, so every batch but the last is full.
                if(i % itemcount == 0){
                    finallist2 = new ArrayList<CombineDependDO>();
                    batches.add(finallist2);
                }
                finallist2.add(finallist.get(i));
            }
            long start = System.currentTimeMillis();
            // One count per batch; with nothing to fetch the latch starts at zero and await
            // returns at once.
            final CountDownLatch latch = new CountDownLatch(batches.size());
            for(int i = 0;i < batches.size();i ++){
                final int index = i;
                final List<String> cdnlist = new ArrayList<String>();
                final List<CombineDependDO> finallist3 = batches.get(index);
                for(CombineDependDO cddo : finallist3){
                    if(!TextUtils.isEmpty(cddo.getCdnurl())) {
                        cdnlist.add(cddo.getCdnurl());
                    }
                }
                AliThreadPool.instance().runTaskNow(new Runnable() {
                    @Override
                    public void run() {
                        long starttime = System.currentTimeMillis();

                        DApiConfig config = new DApiConfig();
                        config.callback = new IDResponseCallback() {
                            @Override
                            public void onDataArrive(DResponse response) {
                                try {
                                    if(response.success){
                                        final JSONObject data = JSON.parseObject(response.data);
                                        // The response is a JSON object keyed by CDN URL; each key
                                        // is matched against every item in the batch, so items
                                        // sharing a URL all get the template.
                                        for(String key : data.keySet()){
                                            for(CombineDependDO cddo : finallist3){
                                                if(key.equals(cddo.getCdnurl())){
                                                    cddo.setTemplateStr(data.getString(key));
                                                }
                                            }
                                        }
                                        // Cache writes run as a separate task, so the latch is
                                        // released without waiting for them.
                                        AliThreadPool.instance().runTaskNow(new Runnable() {
                                            @Override
                                            public void run() {
                                                long startTime = System.currentTimeMillis();
                                                for(String key : data.keySet()){
                                                    RocCache.getInstance().putCache(key, data.getString(key));
                                                }
                                                Log.v("roc_service","保存js缓存耗时 : " + (System.currentTimeMillis() - startTime) + " , size = "+data.size());
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Placed after the try/catch so a failed or unparsable response
                                // still releases the waiting thread; those items stay empty and
                                // are caught by the completeness check.
                                latch.countDown();
                            }
                        };

                        api.asyncExe("weexroc.rx", cdnlist ,config);
                    }
                });
            }
            try {
                // Blocks the single-thread pool thread until every batch callback has counted
                // down; if interrupted, the completeness check runs anyway.
                latch.await();
                Log.v("roc_service","分 " + batches.size() +" 批次下载cdn , 加载 " + finallist.size() + " 个cdn , 耗时 : " + (System.currentTimeMillis() - start));
            }catch (Exception e){
                e.printStackTrace();
            }
            // Scans the whole original list, not just this pass's batches, and stops at the first
            // item that has a CDN URL but no template.
            boolean cdnall = true;
            for(CombineDependDO cddo : dependDOList){
                if(!TextUtils.isEmpty(cddo.getCdnurl())) {
                    if (TextUtils.isEmpty(cddo.getTemplateStr())) {
                        cdnall = false;
                        Log.w("roc_service","load cdnlist faild , cdn is empty : " + cddo.getCdnurl());
                        break;
                    }
                }
            }
            // If all three passes leave some item empty, the loop ends and onFinished is not
            // called.
            if(cdnall){
                callback.onFinished();
                break;
            }
        }while(-- backupCount > 0);
    }

    public interface OnCdnlistCallback {

        void onFinished();
    }

    /**
     * Downloads one dependency's CDN URL with a GET, a 5 s timeout and the Weex user agent.
     */
    static class Task implements Runnable{

        private CombineDependDO dependDO;
        private CountDownLatch downLatch;

        public Task(CountDownLatch downLatch, CombineDependDO dependDO){
            this.dependDO = dependDO;
            this.downLatch = downLatch;
        }

        @Override
        public void run() {
            final long time = System.currentTimeMillis();
            WXRequest wxRequest = new WXRequest();
            wxRequest.method = "GET";
            wxRequest.paramMap = new HashMap<>();
            wxRequest.paramMap.put("user-agent", WXHttpUtil.assembleUserAgent(AppUtil.getApplication(), WXEnvironment.getConfig()));
            wxRequest.timeoutMs = 5 * 1000;
            wxRequest.url = dependDO.getCdnurl();
            WXSDKManager.getInstance().getIWXHttpAdapter().sendRequest(wxRequest, new IWXHttpAdapter.OnHttpListener() {
                @Override
                public void onHttpStart() {

                }

                @Override
                public void onHttpUploadProgress(int uploadProgress) {

                }

                @Override
                public void onHttpResponseProgress(int loadedLength) {

                }

                @Override
                public void onHttpFinish(WXResponse wxResponse) {
                    Log.v(TAG, "耗时 : " + (System.currentTimeMillis() - time) + " ms , url : " + dependDO.getCdnurl());
                    // Only a non-null body with status code string "200" is accepted; the bytes
                    // are decoded with the platform default charset.
                    if(wxResponse != null && wxResponse.originalData != null && TextUtils.equals("200" , wxResponse.statusCode)){
                        final String jsbundle = new String(wxResponse.originalData);
                        dependDO.setTemplateStr(jsbundle);
                        AliThreadPool.instance().runTaskNow(new Runnable() {
                            @Override
                            public void run() {
                                RocCache.getInstance().putCache(dependDO.getCdnurl(), jsbundle);
                            }
                        });
                    }
                    // Counted down on every finish, success or not, so a latch sized to the number
                    // of tasks is released once all of them finish.
                    downLatch.countDown();
                }

                @Override
                public void onHeadersReceived(int statusCode, Map<String, List<String>> headers) {

                }
            });
        }
    }
}
