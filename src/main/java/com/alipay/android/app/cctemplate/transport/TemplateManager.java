// Stand-in for the pay SDK's template engine (com.alipay.android.app.cctemplate), which can't be had:
// its template manager. It fetches templates through the transport it is given (the pay server
// can't be reached here, so only a transport the caller supplies answers), keeps them in
// TemplateStorage and compares versions; deferred downloads wait in a list until
// downloadFromCacheList.
package com.alipay.android.app.cctemplate.transport;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.app.cctemplate.api.ITplProvider;
import com.alipay.android.app.cctemplate.api.ITplTransport;
import com.alipay.android.app.cctemplate.model.Template;
import com.alipay.android.app.cctemplate.storage.TemplateStorage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TemplateManager {
    public enum TemplateStatus {
        ADD("add"), UPDATE("update"), FORCE("force");

        public final String mFlag;

        TemplateStatus(String flag) {
            this.mFlag = flag;
        }
    }

    public static class DownloadItem {
        public final String mTplId;
        public final String mBirdParams;
        public final TemplateStatus mStatus;

        public DownloadItem(String tplId, String birdParams, TemplateStatus status) {
            this.mTplId = tplId;
            this.mBirdParams = birdParams;
            this.mStatus = status;
        }
    }

    private final TemplateStorage storage;
    private final List<DownloadItem> cacheList = Collections.synchronizedList(new ArrayList<DownloadItem>());

    public TemplateManager(ITplProvider provider) {
        this.storage = new TemplateStorage(provider);
    }

    public TemplateStorage getStorage() {
        return storage;
    }

    public Template getTemplateItem(String birdParams) {
        if (TextUtils.isEmpty(birdParams)) {
            return null;
        }
        try {
            return JSON.parseObject(birdParams, Template.class);
        } catch (Exception e) {
            return null;
        }
    }

    public String createBirdParamsFromTemplate(Template template) {
        JSONObject params = new JSONObject();
        params.put("tplId", template.tplId);
        params.put("tplVersion", template.tplVersion);
        params.put("publishVersion", template.publishVersion);
        params.put("time", template.time);
        params.put("platform", "android");
        return params.toJSONString();
    }

    private static int compareVersion(String a, String b) {
        String[] pa = a == null ? new String[0] : a.split("\\.");
        String[] pb = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long va = i < pa.length && pa[i].matches("\\d+") ? Long.parseLong(pa[i]) : 0;
            long vb = i < pb.length && pb[i].matches("\\d+") ? Long.parseLong(pb[i]) : 0;
            if (va != vb) {
                return va < vb ? -1 : 1;
            }
        }
        return 0;
    }

    public static boolean comparePublishVersion(Template server, Template local) {
        return local == null || compareVersion(server.publishVersion, local.publishVersion) >= 0;
    }

    public static boolean needRollback(Template server, Template local) {
        return server != null && !comparePublishVersion(server, local);
    }

    public static boolean whetherNeedUpdate(Template server, Template local) {
        if (server == null) {
            return false;
        }
        if (local == null) {
            return true;
        }
        return !TextUtils.equals(server.publishVersion, local.publishVersion)
                || !TextUtils.equals(server.time, local.time);
    }

    public Pair<Map<String, Template>, Map<String, Boolean>> downloadTemplate(List<DownloadItem> items,
            Map<String, Object> extras, ITplTransport transport, boolean force) {
        Map<String, Template> templates = new HashMap<>();
        Map<String, Boolean> results = new HashMap<>();
        Map<String, String> params = new HashMap<>();
        for (DownloadItem item : items) {
            params.put(item.mTplId, item.mBirdParams);
            results.put(item.mTplId, false);
        }
        List<String> fetched = null;
        try {
            fetched = transport == null ? null : transport.fetchTemplates(params);
        } catch (Exception e) {
            Log.w("TemplateManager", "fetch failed", e);
        }
        if (fetched != null) {
            for (String json : fetched) {
                Template template = getTemplateItem(json);
                if (template != null && template.tplId != null) {
                    boolean saved = storage.saveTemplate(template);
                    templates.put(template.tplId, template);
                    results.put(template.tplId, saved);
                }
            }
        }
        return new Pair<>(templates, results);
    }

    public Map<String, Boolean> downloadTemplateCheckOverTime(DownloadItem item, ITplTransport transport,
            boolean force, Object agent) {
        cacheList.add(item);
        return new HashMap<>();
    }

    public void downloadFromCacheList(ITplTransport transport, Object agent) {
        List<DownloadItem> items;
        synchronized (cacheList) {
            items = new ArrayList<>(cacheList);
            cacheList.clear();
        }
        if (!items.isEmpty()) {
            Pair<Map<String, Template>, Map<String, Boolean>> result = downloadTemplate(items, null, transport, false);
            logTemplateUpdateFromDownloadResult(result.first, result.second, agent);
        }
    }

    public static void logTemplateUpdateFromDownloadResult(Map<String, Template> templates,
            Map<String, Boolean> results, Object agent) {
        Log.i("TemplateManager", "template update: " + results);
    }
}
