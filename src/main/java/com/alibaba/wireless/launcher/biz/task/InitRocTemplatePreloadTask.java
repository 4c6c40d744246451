/*
 * Preloads ROC templates at launch. After calling the settings setup, it either dispatches a push
 * command to the newer container or asks the server for template URLs and fetches the ones not
 * already cached. fetchTemplateUrls filters the server list through hitCache and hands the misses
 * to loadTemplates, which splits them into batches of 20. A static timestamp shared by all
 * instances limits the server request to once per 30 minutes.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.dcenter.core.DServiceDispatcher;
import com.alibaba.wireless.roc.request.RocFetcher;
import com.alibaba.wireless.roc.request.mtop.TemplateUrlsRequest;
import com.alibaba.wireless.roc.request.mtop.TemplateUrlsResponse;
import com.alibaba.wireless.roc.util.CombineDependUtil;
import com.alibaba.wireless.roc.util.ROCHelper;
import com.alibaba.wireless.weex.data.RocServiceSettings;
import com.taobao.android.launcher.biz.task.TaggedTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InitRocTemplatePreloadTask extends TaggedTask {
    /**
     * Time of the last successful URL fetch in milliseconds. It stays 0 until a response with a
     * result arrives, so the first preLoad call always fetches.
     */
    private static long lastFetchTemplateUrlsTime = 0;
    public InitRocTemplatePreloadTask(String name) {
        super(name);
    }

    @Override
    public void run(Application application, HashMap<String, Object> params) {
        RocServiceSettings.spacexsetup();
        if(RocServiceSettings.isNewContainer()) {
            DServiceDispatcher.getInstance().exeCmd(Uri.parse("weexroc://weexroc.jspush/jspush"), null);
        } else {
            preLoad();
        }
    }

    private void preLoad() {
        // 1000 * 30 * 60 is 1,800,000 ms, which is 30 minutes.
        if (System.currentTimeMillis() - lastFetchTemplateUrlsTime > 1000 * 30 * 60) {
            fetchTemplateUrls();
        }
    }

    private void fetchTemplateUrls() {
        TemplateUrlsResponse response = (TemplateUrlsResponse) RocFetcher.syncInvokeRemote(new TemplateUrlsRequest(), TemplateUrlsResponse.class).getData();
        List<String> missingUrls = new ArrayList<String>();

        if (response != null && response.getResult() != null) {
            // The timestamp only moves on a response with a result, so a failed or empty call
            // leaves it unchanged and the next run asks the server again.
            lastFetchTemplateUrlsTime = System.currentTimeMillis();

            List<String> urls = response.getResult();
            // The full list, cached entries included, is handed over before any filtering.
            CombineDependUtil.setBundleUrls(urls);
            if (urls != null && !urls.isEmpty()) {
                for (String url : urls) {
                    if (!TextUtils.isEmpty(url) && !hitCache(url)) {
                        missingUrls.add(url);
                    }
                }
            }
        }

        // Called even when nothing was collected; loadTemplates returns at once on an empty list.
        loadTemplates(missingUrls);
    }

    private void loadTemplates(List<String> templateUrls) {
        if (templateUrls == null || templateUrls.size() == 0) {
            return ;
        }

        // Each full batch of 20 is copied into its own list before temp is cleared, because the
        // background runnable reads that list later. Example: 45 URLs give two background batches
        // of 20 and a final 5 loaded on the calling thread.
        int rxBoundaryCounter = 20;
        List<String> temp = new ArrayList<String>();

        for (final String tp : templateUrls) {
            if (!TextUtils.isEmpty(tp)) {
                temp.add(tp);
            }
            if (temp.size() >= rxBoundaryCounter) {
                final List<String> requestIds = new ArrayList<String>();
                requestIds.addAll(temp);
                temp.clear();
                AliThreadPool.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        ROCHelper.ensureRxTemplatesExist(requestIds, null);
                    }
                });
            }
        }
        // The leftover partial batch of fewer than 20 is loaded synchronously on the caller's
        // thread, not on the pool.
        if (temp.size() > 0) {
            ROCHelper.ensureRxTemplatesExist(temp, null);
        }
    }

    /**
     * A URL counts as cached when ROCHelper returns a non-empty template for it; empty URLs count
     * as misses.
     */
    private boolean hitCache(String templateUrl) {
        if (TextUtils.isEmpty(templateUrl)) {
            return false;
        }
        String template = ROCHelper.getRxTemplate(templateUrl);
        if (!TextUtils.isEmpty(template)) {
            return true;
        }
        return false;
    }
}
