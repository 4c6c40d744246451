/*
 * Builds a schedule task for type-0 trigger points that prefetches a server-supplied list of CDN
 * resources. The runnable makes a blocking request, reads the URL list from data.cdnList, and
 * hands it to ContainerResourceMgr with a ContentConverter. Each converted non-empty result is
 * then stored in ResourceCache under its key.
 */
package com.alibaba.wireless.container.schedule;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.container.res.ContainerResourceMgr;
import com.alibaba.wireless.container.res.IResListDownloadListener;
import com.alibaba.wireless.container.res.converter.ContentConverter;
import com.alibaba.wireless.container.windvane.preload.request.H5ResourcePreloadRequest;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.schedule.matcher.ITriggerPointMatcher;
import com.alibaba.wireless.schedule.task.BaseTask;
import com.alibaba.wireless.schedule.task.ScheduleRunnable;
import com.alibaba.wireless.schedule.trigger.TriggerPoint;
import com.alibaba.wireless.windvane.pagecache.intercept.cache.ResourceCache;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class H5ResourcePreloadScheduleTask extends BaseTask {
    public H5ResourcePreloadScheduleTask(ScheduleRunnable scheduleRunnable, ITriggerPointMatcher triggerPointMatcher) {
        super(scheduleRunnable, triggerPointMatcher);
    }

    public static H5ResourcePreloadScheduleTask build() {
        ScheduleRunnable scheduleRunnable = new ScheduleRunnable() {
            @Override
            public void run(TriggerPoint triggerPoint) {
                // Runs synchronously on whatever thread executes this runnable, because
                // sendResourceRequest uses syncConnect.
                sendResourceRequest();
            }

            @Override
            public String getTaskName() {
                return "H5ResourcePreloadTask";
            }
        };
        ITriggerPointMatcher triggerPointMatcher = new ITriggerPointMatcher() {
            @Override
            public boolean match(TriggerPoint triggerPoint) {
                // Accepts only type 0.
                return triggerPoint.getType() == 0;
            }
        };

        H5ResourcePreloadScheduleTask task = new H5ResourcePreloadScheduleTask(scheduleRunnable, triggerPointMatcher);
        return task;
    }


    /**
     * 远端资源
     */
    private static void sendResourceRequest() {

        H5ResourcePreloadRequest preloadRequest = new H5ResourcePreloadRequest();
        NetRequest request = new NetRequest(preloadRequest, JSONObject.class);
        NetService netService = ServiceManager.get(NetService.class);
        // Blocks until the response arrives. A null result or a failed API result skips everything
        // below.
        NetResult netResult = netService.syncConnect(request);
        List<String> urlList = null;
        if (netResult != null && netResult.isApiSuccess()) {
            try {
                Object o = netResult.getData();
                if (o != null) {
                    // Any cast or parse failure inside this try is caught and printed, which
                    // leaves urlList null.
                    JSONObject returnObject = (JSONObject) o;
                    JSONObject data = returnObject.getJSONObject("data");
                    if (data != null) {
                        // cdnList is read as a string that holds a JSON array. For example,
                        // "[\"u1\",\"u2\"]" parses into a two-element list of URLs.
                        String content = data.getString("cdnList");
                        urlList = JSONArray.parseArray(content, String.class);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A missing or empty list ends the task without starting any download.
            if (urlList == null || urlList.size() == 0) {
                return;
            }
            ContainerResourceMgr.getInstance().downloadResourceList(urlList, new IResListDownloadListener<String>() {
                @Override
                public void onResourceListDownload(Map<String, String> resultMap) {

                }

                @Override
                public void onResourceListConverted(Map<String, String> resultMap) {
                    // Each key is passed as the cache path and each value as its content.
                    if(resultMap != null) {
                        Set<String> keys = resultMap.keySet();
                        for (String path : keys) {
                            String oldRequest = resultMap.get(path);
                            // Entries whose converted content is null or empty are not cached.
                            if (!TextUtils.isEmpty(oldRequest)) {
                                ResourceCache.getInstance().putRes(path, oldRequest);
                            }
                        }
                    }
                }
            }, new ContentConverter(), true);

        }

    }
}
