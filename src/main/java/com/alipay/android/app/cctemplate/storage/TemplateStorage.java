/*
 * Serves template records from three tiers: a process-wide LRU memory cache, the local template
 * store, and bundled asset files. Saved templates are written to the memory cache and then to the
 * local store. getTemplate tries memory first, then the local store, then assets, and writes each
 * lower-tier hit back into memory; asset hits also go through saveTemplate into the local store.
 * JsonWrapper is the cached form: it keeps the body by format, along with a byte estimate that
 * weighs cache entries. Before each lookup a DrmUtil flag is compared with its last stored value,
 * and when it turns off both the memory and file caches are cleared.
 */
package com.alipay.android.app.cctemplate.storage;

import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.LruCache;

import com.alipay.android.app.cctemplate.api.ITplProvider;
import com.alipay.android.app.cctemplate.model.Template;
import com.alipay.android.app.cctemplate.utils.DrmUtil;
import com.alipay.android.app.safepaylog.api.LogFactory;
import com.alipay.android.app.safepaylogv2.api.StatisticCollector;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TemplateStorage {

    private final ITplProvider mProvider; // provider
    private final TemplateLocalStorage mLocalStorage; // local storage

    public TemplateStorage(ITplProvider provider) {
        this.mProvider = provider;
        // The local store is a shared singleton, so every TemplateStorage instance reads and
        // writes the same files.
        this.mLocalStorage = TemplateLocalStorage.getInstance();
    }

    // ==================
    //  全局实例内存缓存
    // ==================
    private static final int AVG_BYTES_PER_CHAR = 3;
    // Template object cache
    private static final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
    /**
     * maxMemory is the heap limit in KB and the cache gets one fortieth of it, also in KB to match
     * sizeOf; with a 256 MB heap that is 262144 / 40 = 6553 KB.
     */
    private static final int cacheSize = maxMemory / 40;

    /**
     * Static, so all TemplateStorage instances share one cache keyed by tplId; least recently used
     * entries are dropped once the summed entry sizes pass cacheSize.
     */
    private static final LruCache<String, JsonWrapper> tplMemCache = new LruCache<String, JsonWrapper>(
            cacheSize) {
        @Override
        protected int sizeOf(String key, JsonWrapper jsonWrapper) {
            // Converts the byte estimate to KB by integer division, so a body under 342 chars (3 ×
            // 341 = 1023 bytes) weighs 0 and never counts toward the limit, while 10,000 chars
            // weigh 30000 / 1024 = 29.
            return jsonWrapper.size / 1024;
        }
    };

    /**
     * The body sits in html when format is HTML and in json otherwise; size estimates the body's
     * bytes at three per char.
     */
    public static class JsonWrapper {
        String json;
        String html;

        int size;
        String format;

        public static final String JSON = "JSON";
        public static final String HTML = "HTML";

        public static JsonWrapper valueOf(String json) {
            return new JsonWrapper(json);
        }

        /**
         * Rejects null or empty input and tags the entry as JSON; the version, time and name
         * fields stay null.
         */
        private JsonWrapper(String json) {
            if (TextUtils.isEmpty(json)) {
                throw new IllegalArgumentException("json is empty!");
            }

            this.json = json;
            this.size = AVG_BYTES_PER_CHAR * json.length();
            this.format = JSON;
        }

        String publishVersion;
        String time;
        String tplVersion;
        String name;

        public static JsonWrapper valueOf(Template template) {
            return new JsonWrapper(template);
        }

        private JsonWrapper(Template template) {
            if (template == null) {
                throw new IllegalArgumentException("template is null");
            }
            // Any format other than HTML, including null, puts the body in json; template.data
            // must be non-null or the size line below throws NullPointerException.
            if (TextUtils.equals(template.format, HTML)) {
                this.html = template.data;
            } else {
                this.json = template.data;
            }

            this.size = AVG_BYTES_PER_CHAR * template.data.length();
            this.format = template.format;

            this.publishVersion = template.publishVersion;
            this.time = template.time;
            this.tplVersion = template.tplVersion;
            this.name = template.name;
        }

        /**
         * Joins publishVersion, tplVersion, time and format with no separator and skips empty
         * ones, so "2", "1.0", "" and "JSON" give "21.0JSON", and all empty gives "".
         */
        public String toString() {
            String key = "";
            if (!TextUtils.isEmpty(publishVersion)) {
                key += publishVersion;
            }
            if (!TextUtils.isEmpty(tplVersion)) {
                key += tplVersion;
            }
            if (!TextUtils.isEmpty(time)) {
                key += time;
            }
            if (!TextUtils.isEmpty(format)) {
                key += format;
            }

            return key;
        }
    }
    // ==================
    //  内置 assets 资源
    // ==================

    public Template getTemplateFromResource(String tplId) {
        if (TextUtils.isEmpty(tplId)) {
            LogFactory.traceInfo("TemplateStorage::getTemplateFromResource", "tplId is empty");
            return null;
        }

        // Reads the asset file named by tplId through the provider's AssetManager.
        String templateString = readAssets(tplId);

        if (TextUtils.isEmpty(templateString)) {
            LogFactory.traceCount("tpl", "TplAssetsGetNull", "tplId=" + tplId + "," +
                    "templateString=" + templateString);
            StatisticCollector.addCount(StatisticCollector.GLOBAL_AGENT, "tpl",
                    "TplAssetsGetNull", "tplId=" + tplId + "," +
                            "templateString=" + templateString);
            return null;
        }

        // Yields null if the asset text is not valid JSON.
        return parseTemplateFromResource(templateString);
    }

    public String readAssets(String tplId) {
        AssetManager assetManager = mProvider.getResources().getAssets();
        return TemplateAssetsStorage.readAssetsFile(tplId, assetManager);
    }

    /**
     * optString returns an empty string for a missing key, so absent fields become "" rather than
     * null; any error is logged and null is returned.
     */
    private Template parseTemplateFromResource(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            Template template = new Template();
            template.tplId = jsonObject.optString("tplId");
            template.time = jsonObject.optString("time");
            template.tag = jsonObject.optString("tag");
            template.data = jsonObject.optString("data");
            template.html = jsonObject.optString("html");
            template.name = jsonObject.optString("name");
            template.tplVersion = jsonObject.optString("tplVersion");
            template.format = jsonObject.optString("format");
            template.publishVersion = jsonObject.optString("publishVersion");
            return template;
        } catch (Throwable t) {
            LogFactory.traceException("tpl", "TplAssetsParseEx", t);
            StatisticCollector.addError(StatisticCollector.GLOBAL_AGENT, "tpl", "TplAssetsParseEx", t);
        }
        return null;
    }

    // ==================
    //  持久化存储
    // ==================

    public boolean saveTemplate(Template template) {
        if (template == null) {
            LogFactory.traceInfo("TemplateStorage::saveTemplate", "template == null");
            return false;
        }

        // tplId, tplVersion and data are all required; in the log a tplDataLen of -1 marks null
        // data, as opposed to 0 for empty.
        if (TextUtils.isEmpty(template.tplId)
                || TextUtils.isEmpty(template.tplVersion)
                || TextUtils.isEmpty(template.data)) {
            String tplId = template.tplId;
            String tplVersion = template.tplVersion;
            int tplDataLen = (template.data == null) ? -1 : template.data.length();
            LogFactory.traceException("tpl", "TplLocalSaveIllegal",
                    "tplId=" + tplId + "," + "tplVersion=" + tplVersion + "," + "tplDataLen="
                            + tplDataLen);
            StatisticCollector.addError(StatisticCollector.GLOBAL_AGENT, "tpl",
                    "TplLocalSaveIllegal",
                    "tplId=" + tplId + "," + "tplVersion=" + tplVersion + "," + "tplDataLen="
                            + tplDataLen);

            return false;
        }
        LogFactory.traceInfo("TemplateStorage::saveTemplate",
                "tplId=" + template.tplId + ",tplVersion=" + template.tplVersion);

        // 添加到内存缓存
        JsonWrapper templateWrapper = JsonWrapper.valueOf(template);
        // Memory is updated before the local write, so a later getTemplate sees this version
        // whatever the outcome of the local save.
        tplMemCache.put(template.tplId, templateWrapper);

        // 降级时，同步保存
        boolean result = false;
        // When the degrade_tpl_save_async flag reports degraded the write is synchronous;
        // otherwise saveTemplateAsync is used.
        if (DrmUtil.isDrmDegraded(this.mProvider.getContext(), "degrade_tpl_save_async", false,
                true)) {
            LogFactory.traceInfo("TemplateStorage::saveTemplate", "degrade_tpl_save_async 降级，同步存储模板");
            result = mLocalStorage.saveTemplate(mProvider.getContext(), template.tplId, template);
        } else {
            LogFactory.traceInfo("TemplateStorage::saveTemplate", "degrade_tpl_save_async " +
                    "不降级，模板存储异步化");
            result = mLocalStorage.saveTemplateAsync(mProvider.getContext(), template.tplId, template);
        }

        LogFactory.traceInfo("TemplateStorage::saveTemplate", "result:" + result);
        // Returns true once validation passes; the local store's result is only logged.
        return true;
    }

    /**
     * Saves each template in order and maps tplId to its result; a repeated tplId keeps only the
     * last result, and a null or empty list yields null rather than an empty map.
     */
    public Map<String, Boolean> saveTemplate(List<Template> templates) {
        if (templates == null || templates.isEmpty()) {
            LogFactory.traceInfo("TemplateStorage::saveTemplate(List<Template>)", "templates is " +
                    "null or empty");
            return null;
        }
        Map<String, Boolean> result = new HashMap<String, Boolean>();
        for (Template t : templates) {
            boolean savedRet = saveTemplate(t);
            result.put(t.tplId, savedRet);
        }

        return result;
    }

    // 删除模板数据,目前只删除内存模板
    public boolean deleteTemplate(String tplId) {
        // 删除内存模板
        removeInMemTpl(tplId);

        // Only the memory entry is removed, and false is returned whether or not one existed.
        boolean result = false;
        return result;
    }

    /**
     * True only when an entry was present for tplId.
     */
    public boolean removeInMemTpl(String tplId) {
        JsonWrapper deleteRet = tplMemCache.remove(tplId);
        return deleteRet != null;
    }

    private void clearInMemTpls() {
        tplMemCache.evictAll();
        // The logged size comes after evictAll, so it shows the emptied cache.
        LogFactory.traceInfo("TemplateStorage::clearInMemTpls", String
                .format("清空所有内存模板缓存, 当前大小：%s", tplMemCache.size()));
    }

    private void clearFileTpls() {
        mLocalStorage.clearTemplateDir(mProvider.getContext());
        LogFactory.traceInfo("TemplateStorage::clearFileTpls", "清空所有文件模板缓存");
    }

    // 获取模板数据
    public Template getTemplate(String tplId) {
        return getTemplate(tplId, true);
    }

    /**
     * Lookup order is memory, then local store, then assets when isUseAssets is true; an empty
     * tplId returns null before the flag check runs.
     */
    public Template getTemplate(String tplId, boolean isUseAssets) {
        if (TextUtils.isEmpty(tplId)) {
            return null;
        }
        // 灰度，关闭时要删除缓存
        try {
            boolean grayTplClose = DrmUtil.isDrmDegraded(this.mProvider.getContext(), "gray_tpl_cdn",
                    false, false);
            Long lastGrayTplClose = TemplateSetting.getLong(this.mProvider.getContext(),
                    "last_tpl_cdn_is_gray", 0l);
            if (lastGrayTplClose == null) {
                lastGrayTplClose = 0l;
            }

            // The stored marker is 1 when the flag was last true, -1 when it was last false, and 0
            // when it was never written; only a change from 1 to false clears the caches, so the
            // clearing happens once per change.
            if (!grayTplClose && lastGrayTplClose == 1) {
                LogFactory.traceInfo("TemplateStorage::getTemplate", "gray_tpl_cdn " +
                        "首次关闭，清除本地模板存储...");
                // 首次关闭时，清除内存和文件中的缓存
                clearInMemTpls();
                clearFileTpls();
            }

            // Written on every call, so the next call compares against this call's flag.
            TemplateSetting.putLong(this.mProvider.getContext(), "last_tpl_cdn_is_gray", (long) (grayTplClose ? 1 : -1));
        } catch (Throwable t) {
            // A failure in the flag check is logged and the lookup still goes on.
            LogFactory.traceException("tpl", "TplLocalCdnDegradeEx", t);
            StatisticCollector.addError(StatisticCollector.GLOBAL_AGENT, "tpl", "TplLocalCdnDegradeEx", t);
        }
        JsonWrapper templateWrapper = tplMemCache.get(tplId);
        // 内存中找到模板
        if (templateWrapper != null) {
            LogFactory.traceInfo("TemplateStorage::getTemplate", "template hit mem:" + tplId);
            // A memory hit returns a new Template rebuilt from the wrapper; tag and html are not
            // kept in the wrapper, so they are not restored here.
            Template template = new Template();
            template.tplId = tplId;
            template.format = templateWrapper.format;
            template.publishVersion = templateWrapper.publishVersion;
            template.time = templateWrapper.time;
            template.name = templateWrapper.name;
            template.tplVersion = templateWrapper.tplVersion;
            if (TextUtils.equals(templateWrapper.format, JsonWrapper.HTML)) {
                template.data = templateWrapper.html;
            } else {
                template.data = templateWrapper.json;
            }
            return template;
        }

        // 本地文件检查模板
        Template template = mLocalStorage.getTemplate(mProvider.getContext(), tplId);

        // 模板数据有效性检查
        if (template != null && template.data != null && template.data.length() > 0 &&
                '{' != template.data.charAt(0)
                && '<' != template.data.charAt(0)) {
            //说明模板数据有问题
            String digest = (template.data.length() > 2 * 1024) ?
                    template.data.substring(0, 2 * 1024) : template.data;
            // A body that starts with neither '{' nor '<' is reported with at most its first 2048
            // chars, but it is still cached and returned below.
            LogFactory.traceException("tpl", "TplLocalGetIllegal",
                    "digest:" + digest);
            StatisticCollector.addError(StatisticCollector.GLOBAL_AGENT, "tpl",
                    "TplLocalGetIllegal", "digest:" + digest);
        }

        // A local-store hit is put into the memory cache so the next lookup stops at memory.
        if (template != null) {
            JsonWrapper newTemplateWrapper = JsonWrapper.valueOf(template);
            tplMemCache.put(template.tplId, newTemplateWrapper);
            return template;
        }

        if (!isUseAssets) {
            return null;
        }

        // 内置模板
        template = getTemplateFromResource(tplId);
        // A found asset template is written to memory and the local store; when assets give null,
        // saveTemplate rejects it and null is returned.
        saveTemplate(template);
        return template;
    }
}
