/*
 * Runs one task's action once its condition check passes, choosing the work by the bean's action
 * type. Depending on that type it shows a touch view or poplayer, shows a toast, opens a Uone key,
 * prerenders or downloads resources, writes config values, fetches Cyber layouts, or hands the
 * action to a registered handler. The popup actions build a URL from "url", the bizParam pairs and
 * a tracking spm parameter, then give the shared callBack to runningUI. callBack keeps
 * isPopViewOnShow in step with the view, counts shows, and removes the bean once a show fails or
 * the list's times are used up.
 */
package com.alibaba.wireless.rehoboam.runtime.worker;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.behavior.BehaviorManager;
import com.alibaba.wireless.compute.runtime.ui.ShowUICallBack;
import com.alibaba.wireless.compute.runtime.ui.ShowUIEvent;
import com.alibaba.wireless.config.ConfigCenter;
import com.alibaba.wireless.container.cache.cybert.CyberCache;
import com.alibaba.wireless.container.res.ContainerResourceMgr;
import com.alibaba.wireless.container.windvane.preload.CommonDataPrefetchHelper;
import com.alibaba.wireless.rehoboam.action.ActionHandlerRegister;
import com.alibaba.wireless.rehoboam.action.IActionHandler;
import com.alibaba.wireless.rehoboam.monitor.ComputeMonitor;
import com.alibaba.wireless.rehoboam.runtime.RunTimeManager;
import com.alibaba.wireless.rehoboam.runtime.netdata.ListData;
import com.alibaba.wireless.rehoboam.runtime.resource.ResourceManager;
import com.alibaba.wireless.rehoboam.runtime.ui.RunningUI;
import com.alibaba.wireless.uone.Uone;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.alibaba.wireless.ut.util.PageUtil;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.windvane.pha.preRender.PreRenderManager;
import com.taobao.application.common.ApmManager;
import com.taobao.pha.core.phacontainer.PHAManifestManager;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class NativeWorker extends AbstractWorker {

    /**
     * Holds the touch view and poplayer this worker shows; finish closes both and then finishes
     * it.
     */
    private RunningUI runningUI = new RunningUI();
    /**
     * Set true by callBack.onShow and false by onClose. While true, PopView/GlobalTouch shows
     * again only when disappearByPageChange is set, and AppInnerPush does not show.
     */
    private boolean isPopViewOnShow = false;

    public NativeWorker(ListData.TaskDefineBean bean) {
        super(bean);
    }

    @Override
    public void run(String type, String scene, Map<String, Object> params) {
        if (!checkCondition(type, scene, params)) {
            return;
        }
        // Runs as soon as the condition passes, so the waiting entry is dropped even when a later
        // check in a case returns without showing anything.
        ResourceManager.getInstance().removeWaitingWorker(bean.getResourceId());
        ComputeMonitor.trackDoAction(bean);
        JSONObject action = bean.getActionParam();
        // Nothing follows the switch, so "break" and "return" inside it both end the method.
        switch (bean.getActionType()) {
            case "PopView":
            case "GlobalTouch":
                // For back and enter scenes the action is skipped unless the triggering type still
                // names the current scene.
                if (("back".equals(scene) || "enter".equals(scene))
                        && !type.equals(BehaviorManager.getInstance().getCurrentSceneName())) {
                    break;
                }
                // A popup needs a non-empty "url"; without one nothing is shown and the waiting
                // worker is already gone.
                if (action == null || TextUtils.isEmpty(action.getString("url"))) {
                    return;
                }
                StringBuilder url = new StringBuilder(action.getString("url"));
                JSONObject biz = action.getJSONObject("bizParam");
                int duration = 0;
                boolean disappearByPageChange = false;
                if (!checkBackgroundScene(action, type)) {
                    return;
                }
                // Each non-null bizParam entry is added as key=value using its toString() text,
                // with "?" before the first pair and "&" after that. Example: "a?x=1" with
                // {duration:5} gives "a?x=1&duration=5", so duration and disappearByPageChange
                // also go into the URL.
                if (biz != null) {
                    Set<String> keys = biz.keySet();
                    for (String key : keys) {
                        if (biz.get(key) != null) {
                            if (!url.toString().contains("?")) {
                                url.append("?");
                            } else {
                                url.append("&");
                            }
                            url.append(key);
                            url.append("=");
                            url.append(biz.get(key).toString());
                        }
                    }
                    // getIntValue and getBooleanValue give 0 and false when the key is missing, so
                    // the default is duration 0 and no page-change dismissal.
                    duration = biz.getIntValue("duration");
                    disappearByPageChange = biz.getBooleanValue("disappearByPageChange");
                }
                // A popup that disappears on page change may replace one already on show;
                // otherwise a second touch is not shown while isPopViewOnShow is true.
                if (disappearByPageChange || !isPopViewOnShow) {
                    url = new StringBuilder(appendBackgroundSpm(url.toString()));
                    runningUI.showTouch(url.toString(), duration, callBack);
                }
                break;
            // Unlike PopView, no back/enter scene check, no bizParam query pairs and no
            // isPopViewOnShow gate are applied here.
            case "Poplayer":
                if (action == null || TextUtils.isEmpty(action.getString("url"))) {
                    return;
                }
                if (!checkBackgroundScene(action, type)) {
                    return;
                }
                String poplayerUrl = appendBackgroundSpm(action.getString("url"));
                runningUI.showPoplayer(poplayerUrl, callBack);
                break;
            // Needs the full chain rehoboamDynamicBizData.staticComponentData.subTitle; the task
            // is reported finished right away because a toast has no show callback.
            case "Toast":
                if (action != null
                    && action.getJSONObject("rehoboamDynamicBizData") != null
                    && action.getJSONObject("rehoboamDynamicBizData").getJSONObject("staticComponentData") != null
                    && !TextUtils.isEmpty(action.getJSONObject("rehoboamDynamicBizData").getJSONObject("staticComponentData").getString("subTitle"))) {
                    ToastUtil.showToast(action.getJSONObject("rehoboamDynamicBizData").getJSONObject("staticComponentData").getString("subTitle"));
                    ComputeMonitor.taskFinish(bean.getId(), true);
                }
                break;
            case "UONE":
                if (("back".equals(scene) || "enter".equals(scene))
                    && !type.equals(BehaviorManager.getInstance().getCurrentSceneName())) {
                        break;
                    }
                // The uoneKey is read as it stands and also tracked as a custom "RehoboamUone"
                // event.
                if (action != null && action.getJSONObject("bizParam") != null) {
                    String uoneKey = action.getJSONObject("bizParam").getString("uoneKey");
                    Uone.show(uoneKey, callBack);

                    Map<String, String> properties = new HashMap<>();
                    properties.put("uoneKey", uoneKey);
                    DataTrack.getInstance().customEvent("", "RehoboamUone", properties);
                }
                break;
            case "Preload":
                if (action != null) {
                    // The same url is passed as both of the first two triggerRender arguments;
                    // preloadResident is forwarded only when non-empty.
                    final String url2 = action.getString("url");
                    final Map<String, String> args = new HashMap<>();
                    if (!TextUtils.isEmpty(action.getString("preloadResident"))) {
                        args.put("preloadResident", action.getString("preloadResident"));
                    }
                    // The render is posted to Handler_ rather than run on the calling thread.
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            PreRenderManager.getInstance().triggerRender(url2, url2, AppUtil.getApplication(), null, args);
                        }
                    });
                }
                break;
            case "Download":
                if (action != null) {
                    Map<String, String> params1 = new HashMap<>();
                    if (action.getJSONObject("bizParam") != null) {
                        // When bizParam exists its entries are used in place of the top-level
                        // action keys; only the local reference changes.
                        action = action.getJSONObject("bizParam");
                    }
                    Set<String> keys = action.keySet();
                    for (String key : keys) {
                        // Two keys get special handling and are kept out of the alias map; every
                        // other key is sent as a string to downloadWithAlias, which runs even when
                        // the map is empty.
                        if ("manifest_config".equals(key)) {
                            handlePHAManifest(action.get(key));
                        } else if ("phaTemplateConfig".equals(key)) {
                            handleHtmlTemplate(action.getJSONArray(key));
                        } else {
                            params1.put(key, action.getString(key));
                        }
                    }
                    ContainerResourceMgr.getInstance().downloadWithAlias(params1);
                }

                break;
            case "Config":
                if (action != null) {
                    // bizParam, when present, replaces the action object as the source of keys.
                    if (action.getJSONObject("bizParam") != null) {
                        action = action.getJSONObject("bizParam");
                    }
                    Set<String> keys = action.keySet();
                    for (String key : keys) {
                        // prefetch_config initialises the data prefetch helper; every other key is
                        // stored in ConfigCenter with its raw JSON value.
                        if ("prefetch_config".equals(key)) {
                            CommonDataPrefetchHelper.getInstance().init(action.getJSONObject(key));
                        } else {
                            ConfigCenter.getInstance().putConfig(key, action.get(key));
                        }
                    }
                }
                break;
            case "Cyber-Preload":
                if (action != null && action.getJSONObject("bizParam") != null) {
                    JSONObject bizParam = action.getJSONObject("bizParam");
                    // Only a "list" that is a JSONArray is used, and each element is fetched as a
                    // layout object.
                    if (bizParam.get("list") instanceof JSONArray) {
                        JSONArray list = bizParam.getJSONArray("list");
                        for (int i = 0; i < list.size(); i++) {
                            JSONObject cyber = list.getJSONObject(i);
                            CyberCache.getInstance().fetchCyberLayout(cyber);
                        }
                    }
                }
                break;
            // Nothing is done for this type.
            case "AppOutPush":
                break;
            case "AppInnerPush":
                // Checks run in order (scene match, app foreground, url present, scene blacklist,
                // background scene), and any failure ends the task without showing.
                if (("back".equals(scene) || "enter".equals(scene))
                        && !type.equals(BehaviorManager.getInstance().getCurrentSceneName())) {
                    break;
                }
                if (!isAppForeground()) {
                    return;
                }
                if (action == null || TextUtils.isEmpty(action.getString("url"))) {
                    return;
                }
                // url and biz are the locals declared under the PopView case; they share the
                // switch's scope and are assigned afresh here.
                url = new StringBuilder(action.getString("url"));
                if (url.toString().contains("?")) {
                    url.append("&isAppPush=true");
                } else {
                    url.append("?isAppPush=true");
                }
                int defaultDuration = action.getIntValue("duration");
                Integer vibrator = action.getInteger("vibrator");
                Boolean sound = action.getBoolean("sound");
                if (vibrator != null) {
                    url.append("&vibrator=");
                    url.append(vibrator);
                }
                if (sound != null) {
                    url.append("&sound=");
                    url.append(sound);
                }
                // The push is dropped when the current scene equals a "normal" entry or fully
                // matches a "regex" entry.
                JSONObject sceneBlackList = action.getJSONObject("sceneBlackList");
                if (sceneBlackList != null) {
                    JSONArray regex = sceneBlackList.getJSONArray("regex");
                    JSONArray normal = sceneBlackList.getJSONArray("normal");
                    String currentScene = BehaviorManager.getInstance().getCurrentSceneName();
                    if (checkNormalPage(normal, currentScene) || checkRegexPage(regex, currentScene)) {
                        return;
                    }
                }
                if (!checkBackgroundScene(action, type)) {
                    return;
                }
                biz = action.getJSONObject("bizParam");
                if (biz != null) {
                    Set<String> keys = biz.keySet();
                    for (String key : keys) {
                        if (biz.get(key) != null) {
                            if (!url.toString().contains("?")) {
                                url.append("?");
                            } else {
                                url.append("&");
                            }
                            url.append(key);
                            url.append("=");
                            url.append(biz.get(key).toString());
                        }
                    }
                }
                // Unlike PopView, disappearByPageChange does not let this push replace a touch
                // already on show.
                if (!isPopViewOnShow) {
                    url = new StringBuilder(appendBackgroundSpm(url.toString()));
                    runningUI.showTouch(url.toString(), defaultDuration, callBack);
                }
                break;
            default:
                IActionHandler actionHandler;
                // Action types not listed above go to a handler registered under the same name;
                // with no handler or no action nothing happens.
                actionHandler = ActionHandlerRegister.get(bean.getActionType());
                if (actionHandler != null && action != null) {
                    // taskId and, when conditionResult exists, its params under PROCESS_PARAM are
                    // put into the action before handing it over.
                    action.put("taskId", bean.getId());
                    if (conditionResult != null) {
                        action.put("PROCESS_PARAM", conditionResult.params);
                    }
                    actionHandler.handleAction(action);
                }
                break;
        }
    }

    /**
     * Only a JSONArray of URL strings is used; each is parsed and its manifest prefetched. The try
     * wraps the whole loop, so an exception prints and skips the remaining entries.
     */
    private void handlePHAManifest(Object files) {
        try {
            if (files instanceof JSONArray) {
                for (int i = 0; i < ((JSONArray)files).size(); i++) {
                    String url = ((JSONArray)files).getString(i);
                    PHAManifestManager.getInstance().prefetchManifest(Uri.parse(url));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Each entry with a non-empty template maps key to template for one alias download at the end;
     * entries with preloadWebview also download the template now and prerender it later.
     */
    private void handleHtmlTemplate(JSONArray files) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0 ; i < files.size(); i ++) {
            JSONObject param = files.getJSONObject(i);
            if (!TextUtils.isEmpty(param.getString("template"))) {
                String key = param.getString("key");
                params.put(key, param.getString("template"));
                if (param.getBooleanValue("preloadWebview")) {
                    // syncDownload blocks the calling thread until the request ends; an empty
                    // result skips the prerender.
                    String html = syncDownload(param.getString("template"));
                    if (!TextUtils.isEmpty(html)) {
                        //闲时预加载入口
                        final JSONObject data = param;
                        final String finalHtml = html;
                        final String finalKey = key;
                        // The prerender is deferred through runInIdle and then posted to Handler_.
                        runInIdle(new Runnable() {
                            @Override
                            public void run() {
                                Handler_.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Map<String, String> params1 = new HashMap<>();
                                        // The HTML, template key and blackList are passed only
                                        // when preloadResident is non-empty; otherwise
                                        // triggerRender gets an empty map.
                                        if (!TextUtils.isEmpty(data.getString("preloadResident"))){
                                            params1.put("preloadResident",data.getString("preloadResident"));
                                            params1.put("pha_html", finalHtml);
                                            params1.put("templateKey", finalKey);
                                            params1.put("blackList", data.getString("blackList"));
                                        }
                                        String url = data.getString("preloadVirtualUrl") + finalKey;
                                        PreRenderManager.getInstance().triggerRender(url, url, AppUtil.getApplication(), null, params1);
                                    }
                                });
                            }
                        });
                    }
                }
            }
        }

        // Every template with a non-empty value is registered, including those also preloaded
        // above.
        ContainerResourceMgr.getInstance().downloadWithAlias(params);
    }

    /**
     * With no checkBackgroudPageName value the check passes; when it is set, only its presence
     * counts and the scene argument must equal the current scene name.
     */
    private boolean checkBackgroundScene(JSONObject action, String scene) {
        if (action == null || TextUtils.isEmpty(action.getString("checkBackgroudPageName"))) {
            return true;
        }
        return scene.equals(BehaviorManager.getInstance().getCurrentSceneName());
    }

    /**
     * Shared by every showTouch and showPoplayer call in this worker; messages are ignored.
     */
    private ShowUICallBack callBack = new ShowUICallBack() {
        @Override
        public void onMessage(ShowUIEvent event) {
        }

        @Override
        public void onShow(ShowUIEvent event) {
            isPopViewOnShow = true;
            // The task is reported finished only for a non-null event, but the show flag is set
            // either way.
            if (event != null)
                ComputeMonitor.taskFinish(bean.getId(), true);

            // Only the last node of a list counts a show, so currentTimes grows once per completed
            // chain.
            if (bean.isLastNode) {
                ListData listData = RunTimeManager.getInstance().getListData(bean.getListId());
                if (listData != null) {
                    listData.currentTimes++;
                }
            }
        }

        @Override
        public void onClose(ShowUIEvent event) {
            isPopViewOnShow = false;
            // For a "dismiss" close, trackInfo entries become tracking properties; dismissType 3
            // and 1 log close and dismiss clicks, 2 logs an autoDismiss custom event, and other
            // values log nothing.
            if (event != null && "dismiss".equals(event.getParams().get("type"))) {
                Map<String, String> properties = new HashMap<>();
                if (bean.getActionParam() != null && bean.getActionParam().getJSONObject("trackInfo") != null) {
                    JSONObject trackInfo = bean.getActionParam().getJSONObject("trackInfo");
                    Set<String> keys = trackInfo.keySet();
                    for (String key : keys) {
                        properties.put(key, trackInfo.get(key).toString());
                    }
                }

                if (Integer.parseInt(event.getParams().get("dismissType")) == 3) {
                    properties.put("clickType", "close");
                    DataTrack.getInstance().viewClick("", "RHBGlobalTouch", properties);
                } else if (Integer.parseInt(event.getParams().get("dismissType")) == 1) {
                    properties.put("clickType", "dismiss");
                    DataTrack.getInstance().viewClick("", "RHBGlobalTouch", properties);
                } else if (Integer.parseInt(event.getParams().get("dismissType")) == 2) {
                    properties.put("clickType", "autoDismiss");
                    DataTrack.getInstance().customEvent("", "RHBGlobalTouch", properties);
                }
            }
            // A show that did not happen or failed removes the bean from ResourceManager and
            // unregisters at once.
            if (event != null && event.getParams() != null && ("noshow".equals(event.getParams().get("type")) || "error".equals(event.getParams().get("type")))) {
                ResourceManager.getInstance().remove(bean);
                unregisterEvent();
                return;
            }
            // Otherwise the bean is removed only after shows exceed times. Example: times 2 gives
            // currentTimes 1, 2, then 3, so removal happens on the close after the third show.
            ListData listData = RunTimeManager.getInstance().getListData(bean.getListId());
            if (listData != null && listData.currentTimes > listData.times) {
                ResourceManager.getInstance().remove(bean);
                unregisterEvent();
            }
        }
    };

    /**
     * Exact string match against each entry's toString(); a null list matches nothing.
     */
    private boolean checkNormalPage(JSONArray normal, String scene) {
        if (normal == null) {
            return false;
        }
        for (int i = 0; i < normal.size(); i++) {
            if (normal.get(i).toString().equals(scene)) {
                return true;
            }
        }
        return false;
    }

    /**
     * matches() needs the whole scene name to fit, so "Detail.*" matches "DetailPage" but not
     * "MyDetail". Patterns are compiled on every call and a null list matches nothing.
     */
    private boolean checkRegexPage(JSONArray regex, String scene) {
        if (regex == null) {
            return false;
        }
        for (int i = 0; i < regex.size(); i++) {
            Pattern pattern = Pattern.compile(regex.get(i).toString());
            if (pattern.matcher(scene).matches()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the flag from the "token.txt" preferences and treats a value never written as
     * foreground.
     */
    private boolean isAppForeground() {
        return AppUtil.getApplication().getSharedPreferences("token.txt",Context.MODE_PRIVATE).getBoolean("isappforeground", true);
    }

    /**
     * Looks up spm-cnt for the current page in SpmDataCenter, falling back to the UT page
     * properties of the top activity. If either yields a value, it is added as __rhbTrackSpm__
     * through Uri.Builder, which encodes it. With no value or on any exception the URL is returned
     * unchanged.
     */
    private String appendBackgroundSpm(String url) {
        try {
            Map<String, String> spm = SpmDataCenter.getInstance().getSpmViewValues(PageUtil.getPageName(), "", 0);
            if (spm == null || TextUtils.isEmpty(spm.get("spm-cnt"))) {
                spm = UTAnalytics.getInstance().getDefaultTracker().getPageProperties(ApmManager.getTopActivity());
            }

            if (spm != null && !TextUtils.isEmpty(spm.get("spm-cnt"))) {
                Uri rhbUri = Uri.parse(url);
                Uri spmUri = rhbUri.buildUpon().appendQueryParameter("__rhbTrackSpm__", spm.get("spm-cnt")).build();
                return spmUri.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return url;
    }

    /**
     * Blocking request; the body is returned only on status 200 with bytes, decoded with the
     * platform default charset, and any other outcome gives "".
     */
    private String syncDownload(String url) {
        DegradableNetwork degdableNetwork = new DegradableNetwork(AppUtil.getApplication());
        Response response = degdableNetwork.syncSend(new RequestImpl(url), null);
        if (response != null && response.getStatusCode() == 200 && response.getBytedata() != null) {
            String html = new String(response.getBytedata());
            return html;
        }
        return "";
    }

    /**
     * Closes the touch view and poplayer before finishing runningUI, and always returns false.
     */
    @Override
    public boolean finish() {
        super.finish();
        runningUI.closeTouch();
        runningUI.closePoplayer();
        runningUI.finish();
        return false;
    }
}
