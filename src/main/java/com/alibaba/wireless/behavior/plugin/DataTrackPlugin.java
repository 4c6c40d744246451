/*
 * Receives user-tracking events plus page and view callbacks, converts raw names to unified names
 * through BehaviorManager, and turns them into TriggerPoints for runIfMatch. It also reports page
 * enter and leave, exposure and clicks to BehaviR. Leave-type events are stored in the static
 * userTrackDo, and the next page enter reads it as preSceneName and preArgs, which links
 * consecutive pages. Exposure reporting is limited to scenes listed in remote config, which the
 * constructor loads once.
 */
package com.alibaba.wireless.behavior.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.behavior.BehaviorManager;
import com.alibaba.wireless.behavior.plugin.model.UserTrackDo;
import com.alibaba.wireless.schedule.trigger.TriggerPoint;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.ut.core.DataTrackEventListener;
import com.alibaba.wireless.ut.util.CamelCaseUtil;
import com.taobao.android.behavir.BehaviR;
import com.ut.mini.UTPageHitHelper;
import com.ut.mini.module.plugin.UTPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DataTrackPlugin extends UTPlugin implements DataTrackEventListener {

    /**
     * Shared by every instance; holds the last leave-type event, either type 2001 or a weex
     * fragment disappearing.
     */
    public static UserTrackDo userTrackDo = new UserTrackDo();
    public static String BX_CONFIG_KEY = "behavix_config_android";
    /**
     * Unified scene names allowed to report view appear and disappear; it stays empty if the
     * config fetch fails.
     */
    private List<String> bxExposeList = new ArrayList<>();

    public DataTrackPlugin() {
        fetchBxConfig();
    }

    @Override
    public int[] getAttentionEventIds() {
        // Event ids routed to onEventDispatch. 2101 has no branch there, so it fires nothing
        // unless arg1 is a weex fragment event.
        return new int[]{
                2001, 2101, 2201, 1007, 19999
        };
    }

    /**
     * Weex pages are named by the URL argument rather than pageName. Boolean.valueOf yields false
     * when isBack is missing.
     */
    private void doWeexPageEvent(String pageName, int eventId, String arg1, String arg2, String arg3, Map<String, String> args) {
        String url = args.get("URL");
        boolean isBack = Boolean.valueOf(args.get("isBack"));
        //防腐层，utpage页最终映射为unipage页
        String unifyPageName = BehaviorManager.getInstance().getUnifyPageName(url);

        BehaviorManager.getInstance().setCurrentSceneName(unifyPageName);

        Map<String, Object> data = new HashMap<>();
        data.putAll(args);
        data.put("unifySceneName", unifyPageName);
        data.put("unifyArg1Name", unifyPageName);//公共参数
        // Disappear fires trigger type 11 (leave) and records the event as the previous page;
        // appear fires 10 (back) or 9 (enter).
        if ("weexFragmentDisAppear".equals(arg1)) {
            userTrackDo.pageName = pageName;
            userTrackDo.sceneName = unifyPageName;
            userTrackDo.eventId = eventId;
            userTrackDo.arg1 = arg1;
            userTrackDo.arg2 = arg2;
            userTrackDo.arg3 = arg3;
            userTrackDo.args = args;
            TriggerPoint triggerPoint = new TriggerPoint(11, data);
            BehaviorManager.getInstance().runIfMatch(triggerPoint);
        } else {
            TriggerPoint triggerPoint = new TriggerPoint(isBack ? 10 : 9, data);
            BehaviorManager.getInstance().runIfMatch(triggerPoint);
        }
    }


    private String getPageUrl(Map<String, String> args) {
        // url wins over h5_url; a null map or missing keys give an empty string.
        if (args == null) {
            return "";
        }
        if (args.containsKey("url")) {
            return args.get("url");
        } else if (args.containsKey("h5_url")) {
            return args.get("h5_url");
        }
        return "";
    }

    @Override
    public Map<String, String> onEventDispatch(String pageName, int type, String arg1, String arg2, String arg3, Map<String, String> args) {
        // Each path, including this special one, ends by returning the result of
        // super.onEventDispatch.
        if ("weexFragmentAppear".equals(arg1) || "weexFragmentDisAppear".equals(arg1)) { //weex页面曝光、消失特殊处理一下
            doWeexPageEvent(pageName, type, arg1, arg2, arg3, args);
            return super.onEventDispatch(pageName, type, arg1, arg2, arg3, args);
        }

        // 来源为weex的2001事件不做处理
        if (type == 2001 && "weex".equals(args.get("spm-cnt-source"))){
            return super.onEventDispatch(pageName, type, arg1, arg2, arg3, args);
        }

        // Generic path: the page name and arg1 are unified, then the event type picks the trigger
        // type. 2001 gives 11 (leave), 2201 gives 13 (expose), and 1007 and 19999 give 14
        // (custom); other types stay -1 and fire nothing.
        String unifyPageName = BehaviorManager.getInstance().getUnifyPageName(pageName);
        String unifyArg1 = BehaviorManager.getInstance().getUnifyArg1(arg1);
        int behaviorType = -1;
        Map<String, Object> data = new HashMap<>();
        data.putAll(args);
        data.put("unifySceneName", unifyPageName);
        data.put("unifyArg1Name", unifyArg1);//公共参数
        if (type == 2001) {
            String currentPageUrl = getPageUrl(args);
            //防腐层，utpage页最终映射为unipage页
            if (!TextUtils.isEmpty(currentPageUrl)) {
                String combinedSceneName = BehaviorManager.getInstance().getUnifyPageName(currentPageUrl);
                // Only a URL that the mapping actually changed replaces the scene; an unmapped URL
                // comes back as itself and is ignored.
                if (!currentPageUrl.equals(combinedSceneName)) {
                    data.put("unifySceneName", combinedSceneName);
                    unifyPageName = combinedSceneName;
                }
            }

            // This record becomes preSceneName and preArgs on the next pageEnter.
            userTrackDo.sceneName = unifyPageName;
            userTrackDo.pageName = pageName;
            userTrackDo.eventId = type;
            userTrackDo.arg1 = arg1;
            userTrackDo.arg2 = arg2;
            userTrackDo.arg3 = arg3;
            userTrackDo.args = args;
            if (args != null) {
                userTrackDo.spm_cnt = args.get("spm-cnt");
                userTrackDo.spm_url = args.get("spm-url");
            }
            behaviorType = 11;
        } else if (type == 2201) {
            behaviorType = 13;
        } else if (type == 1007) {
            // A * arg1 makes the lookup skip keys with a specific action, so only keys ending in
            // $* match; the real arg1 is ignored.
            data.put("unifyArg1Name", "*");
            behaviorType = 14;

        } else if (type == 19999) {
            behaviorType = 14;
        }

        if (behaviorType >= 0) {
            TriggerPoint triggerPoint = new TriggerPoint(behaviorType, data);
            BehaviorManager.getInstance().runIfMatch(triggerPoint);
        }

        return super.onEventDispatch(pageName, type, arg1, arg2, arg3, args);
    }

    @Override
    public void pageEnter(Object page, String sceneName) {
        try {
            String windvaneUrl = getWindvaneUrl(page);
            //防腐层，utpage页最终映射为unipage页
            String combinedSceneName;
            // For a matching windvane activity, the page name derived from its URL replaces the
            // given scene name.
            if (TextUtils.isEmpty(windvaneUrl)) {
                combinedSceneName = BehaviorManager.getInstance().getUnifyPageName(sceneName);
            } else {
                combinedSceneName = BehaviorManager.getInstance().getUnifyPageName(windvaneUrl);
            }
            BehaviorManager.getInstance().setCurrentSceneName(combinedSceneName);
            // When the intent carries a non-empty isBack extra, that extra decides, and only the
            // text "true" counts as back; otherwise the UT page state's mIsBack decides.
            boolean isBackEnter = isUesCustomTab(page, combinedSceneName) ? isTabPageAndIsBack(page, combinedSceneName) : UTPageHitHelper.getInstance().getOrNewUTPageStateObject(page).mIsBack;
            Map<String, Object> data = getArgsFromActivity(page, combinedSceneName);
            String bizIdKey = BehaviorManager.getInstance().getUnifyBizId(combinedSceneName);
            // bizId is null when the intent extras lack the scene's bizId key.
            String bizId = (String) data.get(bizIdKey);
            BehaviR.getInstance().commitEnter(combinedSceneName, bizId, page, mapToArray(data));
            TriggerPoint triggerPoint = new TriggerPoint(isBackEnter ? 10 : 9, data);
            BehaviorManager.getInstance().runIfMatch(triggerPoint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getWindvaneUrl(Object page) {
        // Applies only to Activities whose class string contains AliWindvaneActivity.
        if (!(page instanceof Activity) || !page.getClass().toString().contains("AliWindvaneActivity")) {
            return "";
        }
        Activity activity = (Activity) page;
        Intent intent = activity.getIntent();
        if (intent == null || intent.getExtras() == null) {
            return "";
        }
        String url = activity.getIntent().getStringExtra("URL");
        if (!TextUtils.isEmpty(url)) {
            // Returns a page name, not a URL: one fixed URL prefix maps to a fixed name, and any
            // other URL maps to Page_ plus its camel-cased form. Since the result does not start
            // with http, getUnifyPageName only does an exact table lookup on it.
            if (url.startsWith("https://m.1688.com/offer/")) {
                return "Page_OfferDetail_jgdz";
            }
            return "Page_" + CamelCaseUtil.urlToCamelCase(url);
        }
        return "";
    }

    private boolean isUesCustomTab(Object page, String FragmentString) {
        // True when the activity's intent carries a non-empty isBack extra.
        return page instanceof Activity && !TextUtils.isEmpty(((Activity) page).getIntent().getStringExtra("isBack"));
    }

    private boolean isTabPageAndIsBack(Object page, String FragmentString) {
        if (TextUtils.isEmpty(FragmentString) || !(page instanceof Activity)) {
            return false;
        }
        return "true".equals(((Activity) page).getIntent().getStringExtra("isBack"));
    }

    @Override
    public void pageLeave(Object page, String sceneName) {
        try {
            //防腐层，utpage页最终映射为unipage页
            String combinedSceneName = BehaviorManager.getInstance().getUnifyPageName(sceneName);
            String bizIdKey = BehaviorManager.getInstance().getUnifyBizId(combinedSceneName);
            // Leave data comes from the UT page properties, not intent extras; a null map gives an
            // empty bizId and an empty array.
            Map<String, String> data = UTPageHitHelper.getInstance().getPageProperties(page);
            String bizId = data != null ? data.get(bizIdKey) : "";
            BehaviR.getInstance().commitLeave(combinedSceneName, bizId, page, mapToArray(data));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void viewAppear(String sceneName, String actionName, Map<String, String> extendParams, View view) {
        String combinedSceneName = BehaviorManager.getInstance().getUnifyPageName(sceneName);
        // Scenes not listed in the remote bxExpose config are dropped before reporting.
        if (!bxExposeList.contains(combinedSceneName)) {
            return;
        }
        String bizIdKey = BehaviorManager.getInstance().getUnifyBizId(combinedSceneName);
        String bizId = extendParams.get(bizIdKey);
        // String concatenation turns a missing expo_data or utLogMap into the text null.
        BehaviR.getInstance().trackAppear(combinedSceneName, actionName, bizId, view, "expoData=" + extendParams.get("expo_data"), "utLogMap=" + extendParams.get("utLogMap"));
    }

    @Override
    public void viewDisappear(String sceneName, String actionName, Map<String, String> extendParams, View view) {
        String combinedSceneName = BehaviorManager.getInstance().getUnifyPageName(sceneName);
        if (!bxExposeList.contains(combinedSceneName)) {
            return;
        }
        String bizIdKey = BehaviorManager.getInstance().getUnifyBizId(combinedSceneName);
        String bizId = extendParams.get(bizIdKey);
        BehaviR.getInstance().trackDisAppear(combinedSceneName, actionName, bizId, view, "expoData=" + extendParams.get("expo_data"), "utLogMap=" + extendParams.get("utLogMap"));
    }

    @Override
    public void viewClick(String sceneName, String actionName, Map<String, String> extendParams) {
        // Clicks have no exposure-list check: each one is reported and fires trigger type 12
        // (click) with the unified action name.
        String combinedSceneName = BehaviorManager.getInstance().getUnifyPageName(sceneName);
        String bizIdKey = BehaviorManager.getInstance().getUnifyBizId(combinedSceneName);
        String bizId = extendParams.get(bizIdKey);
        BehaviR.getInstance().commitNewTap(combinedSceneName, actionName, bizId, mapToArray(extendParams));
        Map<String, Object> data = new HashMap<>();
        data.putAll(extendParams);
        data.put("unifySceneName", combinedSceneName);
        data.put("unifyArg1Name", BehaviorManager.getInstance().getUnifyArg1(actionName));
        TriggerPoint triggerPoint = new TriggerPoint(12, data);
        BehaviorManager.getInstance().runIfMatch(triggerPoint);
    }

    /**
     * Changes the given map: when offerId exists without item_id, item_id is added first, and the
     * array is sized after that. E.g. {offerId=7} gives offerId=7 and item_id=7 in key-set order.
     * A null value leaves a null slot in the array.
     */
    private String[] mapToArray(Map data) {
        if (data == null || data.size() <= 0) {
            return new String[0];
        }
        if (data.containsKey("offerId") && !data.containsKey("item_id")) {
            data.put("item_id", data.get("offerId"));
        }
        Set result = data.keySet();
        String[] args = new String[data.size()];
        Iterator iterator = result.iterator();

        for (int i = 0; i < args.length; ++i) {
            String key = iterator.next().toString();
            if (data.get(key) != null) {
                String temp = key + "=" + data.get(key).toString();
                args[i] = temp;
            }
        }
        return args;
    }


    private Map<String, Object> getArgsFromActivity(Object page, String sceneName) {
        Map<String, Object> args = new HashMap<>();
        if (page instanceof Activity) {
            Activity activity = (Activity) page;
            Intent intent = activity.getIntent();
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    for (String key : bundle.keySet()) {
                        // Intent extras are copied first, so the fixed keys put below override any
                        // extra with the same name. E.g. an isBack extra becomes the UT page state
                        // boolean.
                        args.put(key, bundle.get(key));
                    }
                }
            }
        }
        // These come from the last recorded leave event and are null if none has been recorded
        // yet.
        args.put("preSceneName", DataTrackPlugin.userTrackDo.sceneName);
        args.put("preArgs", DataTrackPlugin.userTrackDo.args);
        args.put("unifySceneName", sceneName);
        args.put("unifyArg1Name", sceneName);//公共参数
        //附加是否为返回进入
        args.put("isBack", UTPageHitHelper.getInstance().getOrNewUTPageStateObject(page).mIsBack);
        //附加页面后台切换到前台
        args.put("isSwitchBackground", UTPageHitHelper.getInstance().getOrNewUTPageStateObject(page).mIsSwitchBackground);
        return args;
    }

    private void fetchBxConfig() {
        try {
            // A missing config makes the getJSONArray call throw; the catch leaves the list empty,
            // so every exposure callback returns early.
            JSONObject bxConfig = (JSONObject) SpacexServiceSupport.instance().getData(BehaviorManager.EC_BIZ_GROUP, BX_CONFIG_KEY);
            JSONArray bxExposeArray = bxConfig.getJSONArray("bxExpose");
            if (bxExposeArray != null) {
                for (int i = 0; i < bxExposeArray.size(); i++) {
                    bxExposeList.add(bxExposeArray.getString(i));
                }
            }
        } catch (Exception e) {
        }
    }

}
