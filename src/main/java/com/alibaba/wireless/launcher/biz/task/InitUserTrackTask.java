/*
 * Startup task that initializes user tracking and then installs two callbacks that read SPM codes
 * and per-event tracking arguments from remote configuration. The ISpmConfig callbacks look up
 * spma, spmb and spmc entries in a config group chosen once at launch. The IDataConfig callbacks
 * read the viewTrackData entry of that same group and key it by the current page name. Each
 * callback calls getData on every invocation and keeps no copy of its own. Afterwards the task
 * adds several page names to the view tracker, excludes the shop render activity from auto
 * tracking, and runs the extra tracking init.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.shop.activity.ShopRenderActivity;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.ut.DataTrackInit;
import com.alibaba.wireless.ut.core.IDataConfig;
import com.alibaba.wireless.ut.core.ISpmConfig;
import com.alibaba.wireless.ut.extra.DataTrackExtraInit;
import com.alibaba.wireless.ut.util.PageUtil;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.viewtracker.api.TrackerManager;
import com.taobao.android.launcher.biz.task.TaggedTask;
import com.taobao.android.launcher.common.LauncherParam;

import java.util.HashMap;
import java.util.Map;

public class InitUserTrackTask extends TaggedTask {
    /**
     * Default config group for SPM data, used when launcher params have no "spacex_ut_biz_group".
     */
    String SPM_SPACEX_BIZ_GROUP = "com.alibaba.mobile.common.configcenter.SpmInfo";
    /**
     * Config key that the IDataConfig callbacks pass to getData; the ISpmConfig callbacks pass
     * null instead.
     */
    String SPM_SPACEX_BIZ_DATA = "viewTrackData";
    public InitUserTrackTask(String id) {
        super(id);
    }

    @Override
    public void run(Application sApplication, HashMap<String, Object> params) {
        Map<String, String> utInit = new HashMap<String, String>();
        utInit.put("appkey", AliConfig.getAppKey());
        utInit.put("ttid", AppUtil.getTTID());
        utInit.put("appversion", AppUtil.getVersionName());
        DataTrackInit.utInit(sApplication, utInit, Global.isDebug());
        // Resolved once here and held in a final local, so the anonymous callbacks below capture
        // this one value and do not re-read launcher params.
        final String spmBizGroup = LauncherParam.getParam("spacex_ut_biz_group", SPM_SPACEX_BIZ_GROUP);
        DataTrackInit.configInit(new ISpmConfig() {
            @Override
            public String getSpmA() {
                // Expected shape: {"spma": ..., "spmb": {pageName: {"value": ..., "spmc":
                // {eventName: {"value": ...}}}}}. An empty string is returned when the config or
                // the spma key is absent.
                JSONObject data = (JSONObject) SpacexServiceSupport.instance().getData(spmBizGroup, null);
                String spmA = "";
                if(data!=null&&data.containsKey("spma")){
                    spmA = data.getString("spma");
                }
                return spmA;
            }

            @Override
            public String getSpmB(String pageName) {
                // Reads spmb[pageName].value. For example, {"spmb":{"Page_Home":{"value":"b1"}}}
                // gives "b1" for Page_Home and "" for any other page.
                JSONObject data = (JSONObject) SpacexServiceSupport.instance().getData(spmBizGroup, null);;
                String spmB = "";
                if(data!=null&&data.containsKey("spmb")){
                    JSONObject spmb = data.getJSONObject("spmb");
                    JSONObject object = spmb.getJSONObject(pageName);
                    if(object!=null&&object.containsKey("value")){
                        spmB = object.getString("value");
                    }
                }
                return spmB;
            }

            @Override
            public String getSpmC(String pageName, String eventName) {
                // Walks spmb, then pageName, then spmc, then eventName, then value, and leaves ""
                // in place as soon as a level or its value key is missing.
                JSONObject data = (JSONObject) SpacexServiceSupport.instance().getData(spmBizGroup, null);;
                String spmC = "";
                if(data!=null&&data.containsKey("spmb")){
                    JSONObject spmb = data.getJSONObject("spmb");
                    JSONObject object = spmb.getJSONObject(pageName);
                    if(object!=null&&object.containsKey("spmc")){
                        JSONObject spmc = object.getJSONObject("spmc");
                        JSONObject eventObject = spmc.getJSONObject(eventName);
                        if(eventObject!=null&&eventObject.containsKey("value"))
                            spmC = eventObject.getString("value");
                    }
                }
                return spmC;
            }
        }, new IDataConfig() {
            @Override
            public Map<String, String> getArgs(String eventName) {
                // The page is taken from PageUtil at call time, not from an argument, so the
                // result depends on which page is current when the callback runs.
                JSONObject data = (JSONObject) SpacexServiceSupport.instance().getData(spmBizGroup, SPM_SPACEX_BIZ_DATA);
                if(data!=null){
                    JSONObject page = data.getJSONObject(PageUtil.getPageName());
                    if(page!=null&&page.containsKey("dataArgs")){
                        JSONObject dataArgs = page.getJSONObject("dataArgs");
                        JSONObject args = dataArgs.getJSONObject(eventName);
                        if(args!=null&& args.containsKey("args")){
                            JSONObject jsonArgs = args.getJSONObject("args");
                            // Every arg value is converted with toString, so non-string values
                            // arrive as text. For example, {"args":{"id":12}} yields id -> "12".
                            Map<String,String> params = new HashMap<String, String>();
                            for(Map.Entry<String,Object> entry:jsonArgs.entrySet()){
                                params.put(entry.getKey(),entry.getValue().toString());
                            }
                            return params;

                        }
                    }
                }
                // Returns null, not an empty map, when nothing is configured for this page and
                // event.
                return null;
            }

            @Override
            public String getAlias(String eventName) {
                // Follows the same lookup path as getArgs, but returns the event entry's alias
                // field.
                JSONObject data = (JSONObject) SpacexServiceSupport.instance().getData(spmBizGroup, SPM_SPACEX_BIZ_DATA);
                if(data!=null){
                    JSONObject page = data.getJSONObject(PageUtil.getPageName());
                    if(page!=null&&page.containsKey("dataArgs")){
                        JSONObject dataArgs = page.getJSONObject("dataArgs");
                        JSONObject args = dataArgs.getJSONObject(eventName);
                        if(args!=null&& args.containsKey("alias")){
                            return args.getString("alias");

                        }
                    }
                }
                // Returns an empty string when nothing is configured, unlike getArgs, which
                // returns null.
                return "";
            }
        });
        // Each page name is added with a separate call on the tracker singleton.
        TrackerManager.getInstance().addToTrackConfig("Page_DingMsg");
        TrackerManager.getInstance().addToTrackConfig("Page_Messages");
        TrackerManager.getInstance().addToTrackConfig("Page_LiveListFollow");
        TrackerManager.getInstance().addToTrackConfig("Page_LiveHistory");
        TrackerManager.getInstance().addToTrackConfig("Page_LiveListReplay");
        TrackerManager.getInstance().addToTrackConfig("Page_LiveList");
        TrackerManager.getInstance().addToTrackConfig("Page_LiveListPre");
        // Registered by simple class name, so the black-page entry carries the activity's short
        // name and not its package path.
        TrackerManager.getInstance().addAutoTrackBlackPage(ShopRenderActivity.class.getSimpleName());
        // Runs last, after utInit and configInit have set up the base tracker and its callbacks.
        DataTrackExtraInit.init();
    }
}
