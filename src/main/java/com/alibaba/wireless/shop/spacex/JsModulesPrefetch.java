/*
 * Warms an in-memory JS module cache and prefetches a Weex page. setcdnlist drops URLs already
 * held in RocCache on a pool thread, fills the shared queue mCdnlist and starts
 * JsModulePreloadTask through MTaskMgr. Each task run sends up to 30 queued URLs to the
 * "weexroc.rx" API. Its callback stores the returned modules in RocCache, removes their keys from
 * the queue and schedules the next run. The static flag isRunning keeps batches from overlapping,
 * maxCount caps the number of runs, and mCdnlist is guarded by synchronizing on itself.
 */
package com.alibaba.wireless.shop.spacex;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.dcenter.api.DApiConfig;
import com.alibaba.wireless.dcenter.api.DResponse;
import com.alibaba.wireless.dcenter.api.IDResponseCallback;
import com.alibaba.wireless.dcenter.core.DServiceDispatcher;
import com.alibaba.wireless.mx.pretasks.IMTask;
import com.alibaba.wireless.mx.pretasks.MTaskMgr;
import com.alibaba.wireless.weex.bundle.air.AirHelper;
import com.alibaba.wireless.weex.data.RocCache;
import com.alibaba.wireless.weex.data.utils.RocUtils;

import java.util.ArrayList;
import java.util.List;

public class JsModulesPrefetch {
    private static final String TAG = "ShopJsModulesPrefetch";

    /**
     * Only non-empty URLs that RocUtils reports as Weex are dispatched. The command URI is built
     * from the Air identity of the URL, and the URL itself is passed along with it.
     */
    public static void prefetchurl(String url) {
        if (!TextUtils.isEmpty(url) && RocUtils.isWeex(url)) {
            String identity = AirHelper.getAirIdentity(url);
            Uri parse = Uri.parse("weexroc://weexroc.air/" + identity);
            DServiceDispatcher.getInstance().exeCmd(parse, url);
        }
    }

    /**
     * Set by setcdnlist and cleared only by a task run that finds nothing left to do. A list given
     * while a batch is still in progress is therefore dropped.
     */
    private static boolean isRunning = false;
    /**
     * Remaining task runs for the current batch. It is recomputed for each batch and decremented
     * once per run.
     */
    private static int maxCount = 30;

    private static List<String> mCdnlist = new ArrayList<>();

    public static void setcdnlist(final List<String> cdnlist) {
        if (isRunning) {
            return;
        }

        isRunning = true;
        synchronized (mCdnlist) {
            mCdnlist.clear();
        }

        AliThreadPool.instance().runTaskNow(new Runnable() {
            @Override
            public void run() {
                List<String> temp = new ArrayList<>();
                // 如果已经加载到内存中就会跳过
                for (int i = 0; i < cdnlist.size(); i++) {
                    String cdn = cdnlist.get(i);
                    if (RocCache.getInstance().getCache(cdn) != null) {
                        continue;
                    }
                    temp.add(cdn);
                }

                Log.d(TAG, "预加载jsmoduel到内存 , size : " + RocCache.getInstance().getLruSize() / 1024 + " Kb");
                // Allows about one run per 30 uncached URLs plus five spare runs. For example, 95
                // URLs give 95/30 + 5 = 3 + 5 = 8 runs.
                maxCount = (temp.size() / 30) + 5; // 限制列表的运行周期

                synchronized (mCdnlist) {
                    mCdnlist.addAll(temp);
                    Log.d(TAG, "预推了 " + mCdnlist.size() + " 个不存在的js module");
                }

                MTaskMgr.getInstance().addTask(new JsModulePreloadTask());
                MTaskMgr.getInstance().start();
            }
        });
    }

    private static class JsModulePreloadTask implements IMTask {

        @Override
        public void run() {
            // This is the end of the loop. An empty queue or a used-up run budget clears
            // isRunning, so setcdnlist accepts a new list again.
            if (mCdnlist == null || mCdnlist.size() == 0 || maxCount <= 0) {
                isRunning = false;
                Log.d(TAG, "JsModulePreloadTask ，运行结束");
                return;
            }

            maxCount--;

            // 每次最多取 30 个进行请求
            List<String> temp = new ArrayList<>();
            synchronized (mCdnlist) {
                // Copies at most the first 30 queued URLs. The queue itself shrinks only in the
                // response callback.
                if (mCdnlist.size() <= 30) {
                    temp.addAll(mCdnlist);
                } else {
                    for (int i = 0; i < 30 && i < mCdnlist.size(); i++) {
                        temp.add(mCdnlist.get(i));
                    }
                }
            }

            final long loadCndtime = System.currentTimeMillis();

            DApiConfig config = new DApiConfig();
            config.callback = new IDResponseCallback() {
                @Override
                public void onDataArrive(DResponse dResponse) {
                    long loadCdnlistTime = System.currentTimeMillis() - loadCndtime;

                    if (dResponse.success) {
                        JSONObject jsonObject = JSON.parseObject(dResponse.data);

                        Log.v(TAG, "loadCdnlistTime : " + loadCdnlistTime + " ms , 加载了 " + jsonObject.keySet().size() + " 个js moduel");
                        // 将已同步的元素移除队列
                        for (String key : jsonObject.keySet()) {
                            synchronized (mCdnlist) {
                                mCdnlist.remove(key);
                            }
                        }

                        long time = System.currentTimeMillis();
                        // 保存缓存
                        for (String key : jsonObject.keySet()) {
                            RocCache.getInstance().putCache(key, jsonObject.getString(key));
                        }

                        Log.d(TAG, "差量更新 js moduel 到内存 , size : " + RocCache.getInstance().getLruSize() / 1024 + " Kb");
                        Log.v(TAG, "保存js缓存耗时 : " + (System.currentTimeMillis() - time) + " , size = " + jsonObject.size());
                    } else {
                        Log.v(TAG, "err : " + dResponse.errCode + " , msg : " + dResponse.errMsg);
                    }

                    //循环运行
                    if (maxCount > 0 || isRunning) {
                        MTaskMgr.getInstance().addTask(new JsModulePreloadTask());
                        MTaskMgr.getInstance().start();
                    }
                }
            };
            DServiceDispatcher.getInstance().getApiLibrary().asyncExe("weexroc.rx", temp, config);
        }

        @Override
        public String taskName() {
            return "JsModulePreloadTask";
        }
    }
}
