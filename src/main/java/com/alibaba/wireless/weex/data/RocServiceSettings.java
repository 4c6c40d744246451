/*
 * Holds process-wide Weex configuration in static fields, filled from a SpacexService biz group.
 * spacexsetup records the time and session id, registers a listener that reapplies every pushed
 * update, then applies the current snapshot right away. Each top-level JSON key goes to a private
 * setter that replaces one list, map or flag. Public getters answer URL lookups, each
 * synchronizing on the collection it reads. A login listener, registered only once, clears unused
 * DServiceDispatcher services and reruns setup when the session id changes; setup separately
 * registers the prefetch mapping handler.
 */
package com.alibaba.wireless.weex.data;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.dcenter.core.DServiceDispatcher;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;
import com.alibaba.wireless.spacex.SpacexService;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.weex.data.preload.AirUrlMappdingSettings;
import com.alibaba.wireless.weex.data.preload.ChildURLSettings;
import com.alibaba.wireless.weex.data.preload.URLPreloadHelper;
import com.alibaba.wireless.weex.data.preload.URLSettings;
import com.alibaba.wireless.weex.data.preload.WxSettings;
import com.alibaba.wireless.weex.data.utils.RocUtils;
import com.alibaba.wireless.weex.prefetchx.PrefetchXServiceMappingHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RocServiceSettings {
    /**
     * Preload page mappings; setSettings rebuilds its settings list while holding the lock on this
     * object, and getPreloadSettings hands out copies of that list.
     */
    private static WxSettings mWxSettings = new WxSettings();

    /**
     * These flags start as shown until a config arrives; after that, isEnable sets each one to
     * true unless "gray" carries an explicit boolean for its key, so isJsSeedEnable becomes true
     * once any config without gray.enableWHSeed=false is applied.
     */
    private static boolean isNewContainer = true;
    private static boolean isJsserviceEnable = true;
    private static boolean isJsSeedEnable = false;
    private static List<String> mJsserviceWhitelist = new ArrayList<String>();
    private static List<String> mJsSeedWhitelist = new ArrayList<String>();
    private static List<String> mJsserviceBlacklist = new ArrayList<String>();
    /**
     * Time of the last spacexsetup call in milliseconds, used by the login listener to skip
     * clearing services within one minute of setup.
     */
    private static long setupTime = 0;
    private static boolean enableqimeila = true;
    /**
     * Public but still guarded by synchronizing on the list itself, like the other URL lists here.
     */
    public static List<String> mSplitWhiteList = new ArrayList<String>();
    /**
     * Maps a query-stripped page URL to the JSON strings of the request parameter objects
     * configured for it.
     */
    private static Map<String, List<String>> prefetchxMap = new HashMap<String, List<String>>();

    /**
     * Keyed by the simple URL; each value keeps that key as simpleurl plus optional ignore
     * strings.
     */
    private static Map<String, AirUrlMappdingSettings> airurlmapping = new HashMap<String, AirUrlMappdingSettings>();
    private static List<String> airsimplemapping = new ArrayList<String>();

    // 登录后若sid变化则重新拉取配置
    private static LoginListener mLoginListener = null;
    /**
     * Session id seen at the start of the last setup; a login with a different or empty id
     * triggers a reload.
     */
    private static String lastSid = null;

    /**
     * Stays 10 until a "gray" object supplies maxWeexContainer.
     */
    private static int maxWeexContainer = 10;

    private static boolean comboCacheEnable = true;

    /**
     * Only hooks the prefetch handler into the dispatcher; it neither reads config nor depends on
     * spacexsetup having run.
     */
    public static void setup() {
        DServiceDispatcher.getInstance().registerServiceMapping(new PrefetchXServiceMappingHandler());
    }

    public static void spacexsetup() {
        spacexsetup("com.alibaba.mobile.roc", "weex_datax_prefetch");
    }

    /**
     * Any exception here, including a failed cast of the snapshot, is logged and ends the call, so
     * the login listener below is not registered on that attempt.
     */
    public static void spacexsetup(String bizName, String groupName) {
        Log.v("roc_service", "roc settings setup");
        setupTime = System.currentTimeMillis();
        try {
            LoginStorage ins = LoginStorage.getInstance();
            if (ins != null) {
                lastSid = ins.getSid();
            }
            SpacexService service = SpacexServiceSupport.instance();
            service.registBizGroupListener(bizName, groupName, new SpacexBizGroupListener() {
                @Override
                public void onDataChange(JSON data) {
                    try {
                        // A non-object update throws here and the whole update is ignored; a null
                        // update gets all five flags set to true (isEnable swallows the null
                        // error) and then stops at the first containsKey.
                        JSONObject json = (JSONObject) data;

                        isNewContainer = isEnable(json, "newcontainer_v2");
                        isJsserviceEnable = isEnable(json, "isJsserviceEnable");
                        enableqimeila = isEnable(json, "enableqimeila");
                        comboCacheEnable = isEnable(json, "comboUseCache");
                        isJsSeedEnable = isEnable(json, "enableWHSeed");

                        // A section missing from the update leaves its previous values in place; a
                        // present section replaces them, and an exception in one section skips
                        // every section after it in this update.
                        if (json.containsKey("prefetchx")) {
                            setPrefetchX(json.getJSONObject("prefetchx"));
                        }

                        if (json.containsKey("gray")) {
                            setMaxWeexContainer(json.getJSONObject("gray"));
                        }

                        if (json.containsKey("preload")) {
                            setSettings(json.getJSONObject("preload"));
                        }
                        if (json.containsKey("airurlmapping")) {
                            setAirurlmapping(json.getJSONObject("airurlmapping"));
                        }
                        if (json.containsKey("jsseed")) {
                            setJsSeedWhitelist(json.getJSONObject("jsseed"));
                        }
                        if (json.containsKey("jss")) {
                            setJsserviceWhitelist(json.getJSONObject("jss"));
                        }
                        // Blacklist and whitelist both come from the same "jss" object, under the
                        // keys "blacklist" and "whitelist".
                        if (json.containsKey("jss")) {
                            setJsserviceBlacklist(json.getJSONObject("jss"));
                        }
                        if (json.containsKey("split_v2")) {
                            setSplitWhitelist(json.getJSONObject("split_v2"));
                        }
                        if (json.containsKey("preloadpages")) {
                            // Preload pages are handed straight to URLPreloadHelper and are not
                            // stored in this class.
                            URLPreloadHelper.loadPages(json.getJSONObject("preloadpages"));
                        }

                        if (json.containsKey("airsimplemapping")) {
                            setAirsimpleurlmapping(json.getJSONArray("airsimplemapping"));
                        }
                    } catch (Exception e) {
                    }
                }
            });

            // Same sections as the listener, applied synchronously so values are in place before
            // this method returns; a null snapshot leaves every default untouched.
            JSONObject json = (JSONObject) service.getData(bizName, groupName);
            if (json != null) {
                isNewContainer = isEnable(json, "newcontainer_v2");
                isJsserviceEnable = isEnable(json, "isJsserviceEnable");
                enableqimeila = isEnable(json, "enableqimeila");
                comboCacheEnable = isEnable(json, "comboUseCache");
                isJsSeedEnable = isEnable(json, "enableWHSeed");
                if (json.containsKey("gray")) {
                    setMaxWeexContainer(json.getJSONObject("gray"));
                }

                if (json.containsKey("preload")) {
                    setSettings(json.getJSONObject("preload"));
                }
                if (json.containsKey("prefetchx")) {
                    setPrefetchX(json.getJSONObject("prefetchx"));
                }
                if (json.containsKey("airurlmapping")) {
                    setAirurlmapping(json.getJSONObject("airurlmapping"));
                }
                if (json.containsKey("jss")) {
                    setJsserviceWhitelist(json.getJSONObject("jss"));
                }
                if (json.containsKey("jsseed")) {
                    setJsSeedWhitelist(json.getJSONObject("jsseed"));
                }
                if (json.containsKey("jss")) {
                    setJsserviceBlacklist(json.getJSONObject("jss"));
                }
                if (json.containsKey("split_v2")) {
                    setSplitWhitelist(json.getJSONObject("split_v2"));
                }
                if (json.containsKey("preloadpages")) {
                    URLPreloadHelper.loadPages(json.getJSONObject("preloadpages"));
                }
                if (json.containsKey("airsimplemapping")) {
                    setAirsimpleurlmapping(json.getJSONArray("airsimplemapping"));
                }
            } else {
                Log.v("roc_service", "roc settings is null");
            }

            AliMemberService memberService = ServiceManager.get(AliMemberService.class);
            // The static null check lets only the first successful setup add a listener, so reruns
            // of spacexsetup from success() do not stack login listeners.
            if (memberService != null && mLoginListener == null) {
                mLoginListener = new LoginListener() {
                    @Override
                    public void success() {
                        // 登录距setup不足60S时，不清除数据
                        if (System.currentTimeMillis() - setupTime > 1 * 60 * 1000) {
                            Log.d("roc_service", "用户成功登录，清除service信息");
                            DServiceDispatcher.getInstance().removeUnusedService();
                        } else {
                            Log.d("roc_service", "用户成功登录，30S内不清除信息");
                        }

                        LoginStorage instance = LoginStorage.getInstance();
                        String sid = null;
                        if (instance != null) {
                            sid = instance.getSid();
                        }
                        // An empty or null lastSid always counts as changed, so a first login
                        // after an anonymous setup reloads the config.
                        if (!TextUtils.isEmpty(lastSid) && lastSid.equals(sid)) {
                            Log.i("roc_service", "用户信息没有改变，不拉取配置");
                        } else {
                            Log.i("roc_service", "用户信息改变，重新拉取配置");
                            // Reloads with the default biz and group names whatever names were
                            // first passed in, and resets setupTime and lastSid through that call.
                            spacexsetup();
                        }
                    }

                    @Override
                    public void failured() {
                    }

                    @Override
                    public void weedout() {
                        // On logout services are cleared at once, with no time window and no
                        // config reload.
                        Log.d("roc_service", "用户退出登录，清除service信息");
                        DServiceDispatcher.getInstance().removeUnusedService();
                    }

                    @Override
                    public void cancel() {
                    }

                    @Override
                    public boolean isOnlyCallback() {
                        return false;
                    }
                };
                memberService.addLoginListener(mLoginListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.v("roc_service", "roc setting exception : " + e);
        }
    }

    public static int getMaxContainerCount() {
        return maxWeexContainer;
    }

    /**
     * Absent key leaves the current count unchanged.
     */
    private static void setMaxWeexContainer(JSONObject json) {
        if (json.containsKey("maxWeexContainer")) {
            maxWeexContainer = json.getIntValue("maxWeexContainer");
        }
    }

    public static boolean isComboCache() {
        return comboCacheEnable;
    }

    public static boolean isQimeilaEnable() {
        return enableqimeila;
    }

    /**
     * Exact string match: setters store URLs after RocUtils.removeQueryParam, while the argument
     * here is compared as given.
     */
    public static boolean isJsSeedWhitelist(String url) {
        synchronized (mJsSeedWhitelist) {
            return mJsSeedWhitelist.contains(url);
        }
    }

    public static boolean isJssWhitelist(String url) {
        synchronized (mJsserviceWhitelist) {
            return mJsserviceWhitelist.contains(url);
        }
    }

    public static boolean isJssBlacklist(String url) {
        synchronized (mJsserviceBlacklist) {
            return mJsserviceBlacklist.contains(url);
        }
    }

    public static boolean isSplitWhitelist(String url) {
        synchronized (mSplitWhiteList) {
            return mSplitWhiteList.contains(url);
        }
    }

    /**
     * A missing "whitelist" key or null json leaves the list unchanged, an empty array clears it,
     * and a non-empty array replaces it; a whitelist value that is null makes size() throw into
     * the caller's catch.
     */
    private static void setJsSeedWhitelist(JSONObject json) {
        if (json != null && json.containsKey("whitelist")) {
            JSONArray jsonArray = json.getJSONArray("whitelist");
            if (jsonArray.size() > 0) {
                synchronized (mJsSeedWhitelist) {
                    mJsSeedWhitelist.clear();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        // Every entry is normalised by RocUtils.removeQueryParam before it is
                        // stored.
                        String url = RocUtils.removeQueryParam(jsonArray.getString(i));
                        Log.d("roc_service", "配置jsc白名单链接 , url : " + url);
                        mJsSeedWhitelist.add(url);
                    }
                }
            } else {
                synchronized (mJsSeedWhitelist) {
                    mJsSeedWhitelist.clear();
                }
            }
        }
    }

    /**
     * Same replace-or-clear rules as setJsSeedWhitelist, applied to the "whitelist" of the "jss"
     * section.
     */
    private static void setJsserviceWhitelist(JSONObject json) {
        if (json != null && json.containsKey("whitelist")) {
            JSONArray jsonArray = json.getJSONArray("whitelist");
            if (jsonArray.size() > 0) {
                synchronized (mJsserviceWhitelist) {
                    mJsserviceWhitelist.clear();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        String url = RocUtils.removeQueryParam(jsonArray.getString(i));
                        Log.d("roc_service", "配置jsc白名单链接 , url : " + url);
                        mJsserviceWhitelist.add(url);
                    }
                }
            } else {
                synchronized (mJsserviceWhitelist) {
                    mJsserviceWhitelist.clear();
                }
            }
        }
    }

    /**
     * Same rules applied to the "blacklist" array, so the blacklist can change while the whitelist
     * stays as it was.
     */
    private static void setJsserviceBlacklist(JSONObject json) {
        if (json != null && json.containsKey("blacklist")) {
            JSONArray jsonArray = json.getJSONArray("blacklist");
            if (jsonArray.size() > 0) {
                synchronized (mJsserviceBlacklist) {
                    mJsserviceBlacklist.clear();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        String url = RocUtils.removeQueryParam(jsonArray.getString(i));
                        Log.d("roc_service", "配置jsc黑名单链接 , url : " + url);
                        mJsserviceBlacklist.add(url);
                    }
                }
            } else {
                synchronized (mJsserviceBlacklist) {
                    mJsserviceBlacklist.clear();
                }
            }
        }
    }

    /**
     * Returns true for every argument, including null.
     */
    public static boolean isAirWhitelist(String url) {
        return true;
    }


    /**
     * Unlike the other URL lists, entries are stored exactly as given, with no query stripping;
     * null input keeps the old list, while an empty array clears it.
     */
    private static void setAirsimpleurlmapping(JSONArray json) {
        if (json != null) {
            synchronized (airsimplemapping) {
                airsimplemapping.clear();

                if (json != null && json.size() > 0) {
                    for (int i = 0; i < json.size(); i++) {
                        airsimplemapping.add(json.getString(i));
                    }

                }
            }
        }
    }

    /**
     * The map is cleared first; a key whose value is null makes settings.containsKey throw,
     * leaving only the keys handled before it.
     */
    private static void setAirurlmapping(JSONObject json) {
        if (json != null) {
            synchronized (airurlmapping) {
                airurlmapping.clear();

                Set<String> keys = json.keySet();
                for (String key : keys) {
                    JSONObject settings = json.getJSONObject(key);
                    AirUrlMappdingSettings airset = new AirUrlMappdingSettings();
                    airset.simpleurl = key;
                    if (settings.containsKey("ignorearr")) {
                        JSONArray arr = settings.getJSONArray("ignorearr");
                        if (arr.size() > 0) {
                            airset.ignorearr = new String[arr.size()];
                            for (int i = 0; i < arr.size(); i++) {
                                // String concatenation turns each element into text, so a null
                                // element is stored as "null" and a number such as 5 as "5".
                                airset.ignorearr[i] = "" + arr.get(i);
                            }
                        }
                    }

                    airurlmapping.put(key, airset);
                }
            }
        }
    }

    /**
     * Returns the live map rather than a copy, so readers see later replacements by
     * setAirurlmapping.
     */
    public static Map<String, AirUrlMappdingSettings> getAirurlmapping() {
        return airurlmapping;
    }

    public static boolean containsSimpleAir(String url) {
        synchronized (airsimplemapping) {
            return airsimplemapping.contains(url);
        }
    }

    /**
     * Reads the "splitwhitelist" array and applies the same replace-or-clear rules as the other
     * URL lists.
     */
    private static void setSplitWhitelist(JSONObject json) {
        if (json != null && json.containsKey("splitwhitelist")) {
            JSONArray jsonArray = json.getJSONArray("splitwhitelist");
            if (jsonArray.size() > 0) {
                synchronized (mSplitWhiteList) {
                    mSplitWhiteList.clear();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        String url = RocUtils.removeQueryParam(jsonArray.getString(i));
                        Log.d("roc_service", "配置split白名单链接 , url : " + url);
                        mSplitWhiteList.add(url);
                    }
                }
            } else {
                synchronized (mSplitWhiteList) {
                    mSplitWhiteList.clear();
                }
            }
        }
    }

    /**
     * The map is always cleared, even for null or empty input, so an empty "prefetchx" object
     * removes all prefetch entries.
     */
    private static void setPrefetchX(final JSONObject json) {
        synchronized (prefetchxMap) {
            prefetchxMap.clear();

            if (json != null && json.size() > 0) {
                Set<String> keys = json.keySet();
                for (String key : keys) {
                    List<String> values = new ArrayList<String>();

                    // Only JSON-object elements of an array value are kept; for example
                    // {"u":[{"a":1},"x"]} stores u -> ["{\"a\":1}"], and a key left with no
                    // objects is dropped entirely.
                    if (json.get(key) instanceof JSONArray) {
                        JSONArray arr = json.getJSONArray(key);
                        if (arr != null && arr.size() > 0) {
                            for (int i = 0; i < arr.size(); i++) {
                                if (arr.get(i) != null && arr.get(i) instanceof JSONObject) {
                                    JSONObject params = (JSONObject) arr.get(i);

                                    values.add(params.toJSONString());
                                }
                            }
                        }
                    }

                    if (values.size() > 0) {
                        Log.v("prefetchx_service", "url : " + key + " , 配置了 " + values.size() + " 个接口");

                        prefetchxMap.put(key, values);
                    }
                }
            }
        }
    }

    /**
     * The argument is query-stripped before lookup to match how keys were stored; a hit returns
     * the stored list itself, a miss a new empty list.
     */
    public static List<String> getPrefetchXParams(final String url) {
        String tempUrl = RocUtils.removeQueryParam(url);
        synchronized (prefetchxMap) {
            if (prefetchxMap.containsKey(tempUrl)) {
                return prefetchxMap.get(tempUrl);
            }
        }

        return new ArrayList<String>();
    }

    /**
     * A null argument throws to the caller's handler; without "pagemapping" the current settings
     * are kept, otherwise they are cleared and rebuilt.
     */
    private static void setSettings(final JSONObject json) {
        if (json.containsKey("pagemapping")) {
            synchronized (mWxSettings) {
                mWxSettings.settings.clear();

                JSONArray arr = json.getJSONArray("pagemapping");
                if (arr.size() > 0) {
                    for (int i = 0; i < arr.size(); i++) {
                        // Each entry is parsed in its own try, so one malformed entry is skipped
                        // while earlier and later entries are still added.
                        try {
                            JSONObject eachJson = arr.getJSONObject(i);
                            URLSettings settings = new URLSettings();

                            settings.url = eachJson.getString("url");
                            // Entries with an empty or missing url are dropped before any child
                            // parsing.
                            if (!TextUtils.isEmpty(settings.url)) {
                                settings.url = RocUtils.removeQueryParam(settings.url);

                                // 解析nextUrls数据
                                if (eachJson.containsKey("nexturls") && eachJson.getJSONArray("nexturls").size() > 0) {
                                    JSONArray nextUrls = eachJson.getJSONArray("nexturls");
                                    for (int nextIndex = 0; nextIndex < nextUrls.size(); nextIndex++) {
                                        JSONObject nextSetting = nextUrls.getJSONObject(nextIndex);

                                        ChildURLSettings childSettings = new ChildURLSettings(nextSetting.getString("url"), nextSetting.getBoolean("requirelogin"));
                                        settings.nexturls.add(childSettings);
                                    }
                                }

                                // 解析childs数据
                                if (eachJson.containsKey("childs") && eachJson.getJSONArray("childs").size() > 0) {
                                    JSONArray childs = eachJson.getJSONArray("childs");
                                    for (int childIndex = 0; childIndex < childs.size(); childIndex++) {
                                        JSONObject childSetting = childs.getJSONObject(childIndex);

                                        ChildURLSettings childSettings = new ChildURLSettings(childSetting.getString("url"), childSetting.getBoolean("requirelogin"));
                                        settings.childs.add(childSettings);
                                    }
                                }
                                mWxSettings.settings.add(settings);
                                if (Global.isDebug()) {
                                    Log.v("roc_service", "增加一个配置 : " + JSON.toJSONString(settings));
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                }
            }
        }
    }

    /**
     * Reads key from the "gray" object only; for example gray {"enableWHSeed":false} gives false,
     * while gray {} gives a null Boolean whose unboxing throws and is caught, so the result is
     * true.
     */
    private static boolean isEnable(JSONObject json, String key) {
        try {
            if (json.containsKey("gray")) {
                return json.getJSONObject("gray").getBoolean(key);
            }
        } catch (Exception e) {
        }
        return true;
    }

    public static boolean isNewContainer() {
        return isNewContainer;
    }

    public static boolean isJsserviceEnable() {
        return isJsserviceEnable;
    }

    public static boolean isIsJsSeedEnable() {
        return isJsSeedEnable;
    }

    private static WxSettings getWxSettings() {
        return mWxSettings;
    }

    /**
     * Copies the stored settings into a new list, so callers can change the result without
     * altering the stored configuration.
     */
    public static List<URLSettings> getPreloadSettings() {
        List<URLSettings> result = new ArrayList<URLSettings>();
        if (getWxSettings().settings != null) {
            result.addAll(getWxSettings().settings);
        }

        return result;
    }
}
