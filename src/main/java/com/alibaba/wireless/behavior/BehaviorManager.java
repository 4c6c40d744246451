/*
 * Singleton that turns raw page names, event names and scene business-id keys into unified names,
 * and dispatches behavior triggers. The name tables start from built-in entries and are extended
 * from remote config entries filtered by app version, and page-name lookups reuse a one-entry
 * cache of the last input. Callers register callbacks under sceneName$triggerName$actionName keys.
 * runIfMatch takes a TriggerPoint whose params already carry the unified scene and arg1, turns its
 * type into a trigger name, finds the best-matching registration (wildcards allowed) and calls
 * each callback with the caller's params map.
 */
package com.alibaba.wireless.behavior;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.behavior.listener.TriggerCallback;
import com.alibaba.wireless.behavior.model.InteractConfigDo;
import com.alibaba.wireless.behavior.urlmapping.UrlMappingOperator;
import com.alibaba.wireless.container.util.ContainerUtil;
import com.alibaba.wireless.schedule.trigger.TriggerPoint;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BehaviorManager {

    public static final String TAG = "BehaviorManager";

    private static volatile BehaviorManager instance;
    /**
     * Remote config keys read by the constructor; each value is a JSON array of entries that map
     * an android name to a unified name.
     */
    public static String PAGE_NAME_CONFIG_KEY = "page_name_config";
    public static String ARG1_NAME_CONFIG_KEY = "arg1_name_config";
    public static String BIZID_NAME_CONFIG_KEY = "bizid_name_config";
    public static String EC_BIZ_GROUP = "com.alibaba.wireless.edgeCompute";//边缘计算配置动态下发分组
    private HashMap<String, String> uniPageNameMap = new HashMap<>();
    private HashMap<String, String> uniArg1Map = new HashMap<>();
    private HashMap<String, String> uniBizIdMap = new HashMap<>();
    /**
     * Registrations keyed by sceneName$triggerName$actionName, where any part may be * as a
     * wildcard; each list holds one entry per distinct callback reference.
     */
    private HashMap<String, List<InteractConfigDo>> configMap = new HashMap<>();
    private String currentSceneName = "Page_Home";
    /**
     * One-entry cache for getUnifyPageName, holding the last input and its result; the same input
     * arriving again returns the cached result at once.
     */
    private String lastSceneName = "";
    private String lastPageName = "";
    private UrlMappingOperator mUrlMappingOperator;

    private BehaviorManager() {
        // Built-in entries go in before the remote fetch, so a remote entry with the same android
        // name replaces them.
        uniPageNameMap.put("OfferDetailActivityV8", "Page_Detail");
        uniPageNameMap.put("OfferDetailActivityDX", "Page_Detail");
        uniPageNameMap.put("AMNewSNOfferViewController", "Page_Search");
        uniPageNameMap.put("ShortVideo", "Page_ShortVideo");
        fetchUniMapConfig(PAGE_NAME_CONFIG_KEY, "unifyPageName", uniPageNameMap);
        fetchUniMapConfig(ARG1_NAME_CONFIG_KEY, "unifyArg1", uniArg1Map);
        fetchUniMapConfig(BIZID_NAME_CONFIG_KEY, "unifyBizId", uniBizIdMap);
        mUrlMappingOperator = new UrlMappingOperator();
    }

    public void setUrlMappingData(String data) {
        mUrlMappingOperator.setUrlMapping(data);
    }

    public static BehaviorManager getInstance() {
        // Double-checked locking; the volatile field makes the fully built instance visible to
        // other threads.
        if (instance == null) {
            synchronized (BehaviorManager.class) {
                if (instance == null) {
                    instance = new BehaviorManager();
                }
            }
        }
        return instance;
    }

    private void fetchUniMapConfig(String configKey, String unifyNameKey, HashMap<String, String> nameMap) {
        try {
            // Any failure, such as a value that is not a JSONArray or a null element, is swallowed
            // by the catch below, which keeps whatever entries were added before it.
            JSONArray configList = (JSONArray) SpacexServiceSupport.instance().getData(EC_BIZ_GROUP, configKey);
            if (configList != null) {
                for (int i = 0; i < configList.size(); i++) {
                    JSONObject jsonObject = configList.getJSONObject(i);
                    String maxVersion = jsonObject.getString("_i_max_v_");
                    // The version window is inclusive: an entry is skipped when compareVersion
                    // ranks the app version after _i_max_v_ or before _i_min_v_, and an empty
                    // bound is not checked.
                    if (!TextUtils.isEmpty(maxVersion) && ContainerUtil.compareVersion(AppUtil.getVersionName(), maxVersion) > 0) {
                        continue;
                    }
                    String minVersion = jsonObject.getString("_i_min_v_");
                    if (!TextUtils.isEmpty(minVersion) && ContainerUtil.compareVersion(AppUtil.getVersionName(), minVersion) < 0) {
                        continue;
                    }
                    String androidName = jsonObject.getString("android");
                    String unifyName = jsonObject.getString(unifyNameKey);
                    if (TextUtils.isEmpty(androidName) || TextUtils.isEmpty(unifyName)) {
                        continue;
                    }
                    // Both names are trimmed; a later entry with the same android name overwrites
                    // an earlier one.
                    nameMap.put(androidName.trim(), unifyName.trim());
                }
            }
        } catch (Exception e) {
        }
    }

    public String getCurrentSceneName() {
        return currentSceneName;
    }

    public void setCurrentSceneName(String currentSceneName) {
        this.currentSceneName = currentSceneName;
    }

    /**
     * Synchronized, while lookups and removals are not. A callback already present, compared by
     * reference, is not added twice. Only the list stored under the exact key is fetched and
     * extended.
     */
    public synchronized void registerTrigger(String sceneName, String triggerName, String actionName, long timer, TriggerCallback triggerCallback) {
        InteractConfigDo interactConfigDo = new InteractConfigDo(sceneName, triggerName, actionName, timer, triggerCallback);
        // Only the exact key is read here, so the same callback can still be registered separately
        // under a wildcard key.
        List<InteractConfigDo> interactConfigDoList = configMap.get(sceneName + "$" + triggerName + "$" + actionName);
        if (null == interactConfigDoList) {
            interactConfigDoList = new ArrayList<>();
        }
        for (InteractConfigDo interactConfig : interactConfigDoList) {
            if (interactConfig.triggerCallback == triggerCallback) {
                //如果已注册，忽略
                return;
            }
        }

        interactConfigDoList.add(interactConfigDo);
        // The put matters only for a new list; an existing list was already extended in place.
        configMap.put(sceneName + "$" + triggerName + "$" + actionName, interactConfigDoList);
    }

    public void registerTrigger(String sceneName, String triggerName, String actionName, TriggerCallback triggerCallback) {
        // Registers with a zero timer, which runIfMatch passes on as TRIGGER_DELAY_SECONDS.
        registerTrigger(sceneName, triggerName, actionName, 0, triggerCallback);
    }

    /**
     * Returns the first list found in this order: exact key, scene$trigger$*, *$trigger$action,
     * *$trigger$*, scene$*$*; it returns null if none is found. E.g. with only *$click$*
     * registered, a call for (Page_Detail, click, buy) misses the first three keys and hits the
     * fourth.
     */
    public List<InteractConfigDo> getInteractionConfig(String sceneName, String triggerName, String actionName) {
        List<InteractConfigDo> result = configMap.get(sceneName + "$" + triggerName + "$" + actionName);
        if (result == null) {
            result = configMap.get(sceneName + "$" + triggerName + "$*");
        }
        if (result == null) {
            result = configMap.get("*$" + triggerName + "$" + actionName);
        }
        if (result == null) {
            result = configMap.get("*$" + triggerName + "$*");
        }
        if (result == null) {
            result = configMap.get(sceneName + "$*$*");
        }

        //如果获取的结果是*$*$*之类的通配配置，则按照具体的传参创建准确的InteractConfigDo
        if (result != null) {
            // Each element of the stored list is replaced by a copy that carries this call's names
            // with the original timer and callback. The map entry itself therefore ends up holding
            // those copies, and the list returned is the stored list, not a new one.
            for (int i = 0; i < result.size(); i++) {
                InteractConfigDo currentDo = result.get(i);
                currentDo = createExactInteractConfig(sceneName, triggerName, actionName, currentDo);
                result.set(i, currentDo);
            }
        }

        return result;
    }

    public void unregisterTrigger(String sceneName, String triggerName, String actionName) {
        // Drops every callback under the exact key only; wildcard registrations live under other
        // keys and stay.
        configMap.remove(sceneName + "$" + triggerName + "$" + actionName);
    }

    public void unregisterTrigger(String sceneName, String triggerName, String actionName,
                                  TriggerCallback callback) {
        if (configMap == null || configMap.size() == 0) {
            return;
        }
        String key = sceneName + "$" + triggerName + "$" + actionName;
        List<InteractConfigDo> currentList = configMap.get(key);
        if (currentList == null || currentList.size() == 0) {
            return;
        }
        // Removes only the first entry whose callback is the same reference; the list stays in the
        // map even if it becomes empty.
        for (int i = 0; i < currentList.size(); i++) {
            InteractConfigDo currentTrigger = currentList.get(i);
            if (currentTrigger != null && currentTrigger.triggerCallback == callback) {
                currentList.remove(currentTrigger);
                return;
            }
        }
    }

    public void clear() {
        configMap.clear();
    }

    public String getUnifyArg1(String originArg1) {
        // Falls back to the input when there is no mapping or the mapping is an empty string.
        return !TextUtils.isEmpty(uniArg1Map.get(originArg1)) ? uniArg1Map.get(originArg1) : originArg1;
    }

    private void cachePageScene(String pagename, String result) {
        lastPageName = pagename;
        lastSceneName = result;
    }

    /**
     * Resolution order: empty input gives an empty string, and the cached last input returns its
     * cached result. Input starting with http is matched against every table key with isUrlSame,
     * then against the URL mapping operator. Otherwise, or if both miss, the exact table value is
     * used, else the input itself. E.g. OfferDetailActivityV8 gives Page_Detail. Every non-empty
     * path updates the cache.
     */
    public String getUnifyPageName(String originPageName) {
        if(TextUtils.isEmpty(originPageName)) {
            return "";
        }
        if (originPageName.equals(lastPageName)) {
            return lastSceneName;
        }
        //目前只取了H5的，对Native有同样的需求可以在这里加
        if (originPageName.startsWith("http")) {
            // HashMap key order is not fixed, so if several keys match the same URL, which one
            // wins can vary.
            for (String key : uniPageNameMap.keySet()) {
                if (ContainerUtil.isUrlSame(key, originPageName)) {
                    cachePageScene(originPageName, uniPageNameMap.get(key));
                    return uniPageNameMap.get(key);
                }
            }

            String currResult = mUrlMappingOperator.getResult(originPageName);
            if (!TextUtils.isEmpty(currResult)) {
                cachePageScene(originPageName, currResult);
                return currResult;
            }
        }
        String result = originPageName;
        if (!TextUtils.isEmpty(uniPageNameMap.get(originPageName))) {
            result = uniPageNameMap.get(originPageName);
        }
        cachePageScene(originPageName, result);
        return result;
    }

    public String getUnifyBizId(String sceneName) {
        // Names the params key that holds a scene's business id; offerId when the scene is
        // unmapped.
        return !TextUtils.isEmpty(uniBizIdMap.get(sceneName)) ? uniBizIdMap.get(sceneName) : "offerId";
    }

    public void runIfMatch(TriggerPoint triggerPoint) {
        Map<String, Object> data = triggerPoint.getParams();
        if (null == data) {
            return;
        }
        String sceneName = (String) data.get("unifySceneName");
        String arg1 = (String) data.get("unifyArg1Name");
        String userId = LoginStorage.getInstance().getUserId();
        // The params map is written to directly, so the caller's map gains userId and, below,
        // actionName and TRIGGER_DELAY_SECONDS.
        data.put("userId", TextUtils.isEmpty(userId) ? "" : userId);
        List<InteractConfigDo> currentTriggerConf = getInteractionConfig(sceneName, getUnifyTriggerName(triggerPoint.getType()), arg1);

        if (null != currentTriggerConf) {
            // Callbacks run in list order on the calling thread and share one map. actionName, and
            // the delay for non-null callbacks, are rewritten before each call, so each callback
            // sees its own entry's values only during its call.
            for (InteractConfigDo currentTrigger : currentTriggerConf) {
                data.put("actionName", currentTrigger.actionName);
                if (null != currentTrigger.triggerCallback) {
                    data.put("TRIGGER_DELAY_SECONDS", currentTrigger.timer);
                    currentTrigger.triggerCallback.trigger(currentTrigger.sceneName, currentTrigger.triggerName, data);

                }
            }
        }
    }

    /**
     * Builds a new object, so originDo itself is left unchanged.
     */
    private InteractConfigDo createExactInteractConfig(String sceneName, String triggerName, String actionName, InteractConfigDo originDo) {
        InteractConfigDo testConfig = new InteractConfigDo();
        testConfig.sceneName = sceneName;
        testConfig.actionName = actionName;
        testConfig.triggerName = triggerName;
        testConfig.timer = originDo.timer;
        testConfig.triggerCallback = originDo.triggerCallback;
        return testConfig;
    }

    //触发点类型转换为统一的触发名
    private String getUnifyTriggerName(int type) {
        // Types outside 9 to 14 give an empty trigger name, which matches only keys registered
        // with an empty trigger part.
        switch (type) {
            case 9:
                return "enter";
            case 10:
                return "back";
            case 11:
                return "leave";
            case 12:
                return "click";
            case 13:
                return "expose";
            case 14:
                return "custom";
        }
        return "";
    }
}
