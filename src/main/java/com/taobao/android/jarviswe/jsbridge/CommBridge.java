/*
 * Handles JavaScript bridge calls from a WindVane page for debugging the Jarvis engine. Each
 * public method parses a JSON string argument, calls into the engine, config or DAI layers, and
 * answers through the given WVCallBackContext. The status methods build nested
 * JSONArray/JSONObject trees of sections made of name/value items, taken from the OrangeConfig
 * "behavix" configs, DAI status info and device data. getTaskInfos also reads the solution names
 * collected by LoadBridgeV1 and LoadBridgeV2, so its register diagnosis depends on those task
 * lists having been loaded first. No state is kept apart from the lazily created singleton.
 */
package com.taobao.android.jarviswe.jsbridge;

import android.os.Build;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.taobao.android.jarviswe.JarvisEngine;
import com.taobao.android.jarviswe.JarvisGraphDebugger;
import com.taobao.android.jarviswe.load.JarvisPkgLoadManager;
import com.taobao.android.jarviswe.load.JarvisPkgLoadManagerV2;
import com.taobao.android.jarviswe.util.JarvisConfigConvertUtil;
import com.taobao.android.jarviswe.util.PackageUtil;
import com.taobao.orange.OrangeConfig;
import com.tmall.android.dai.DAI;
import com.tmall.android.dai.internal.util.LogUtil;
import com.tmall.android.dai.model.DAIModel;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommBridge{
    private static CommBridge instance;

    private CommBridge() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; every later call
     * returns that same object.
     */
    public static synchronized CommBridge getInstance() {
        if(instance==null){
            instance = new CommBridge();
        }
        return instance;
    }

    /**
     * Turns the "cfg" string into a debug config array through JarvisConfigConvertUtil and hands
     * it to JarvisPkgLoadManager as debug configs. Success or error is reported to the page before
     * realtime debugging is switched on.
     */
    public void reloadTask(final String param, final WVCallBackContext callback){
        JSONObject paramJSON;
        String cfg = "";
        String debugId = "";
        try {
            paramJSON = new JSONObject(param);
            cfg = paramJSON.optString("cfg");
            debugId = paramJSON.optString("debugId");
            JSONArray convertConfig = JarvisConfigConvertUtil.convertConfig(cfg ,"");
            // A null conversion result is the only failure reported to the page; the config string
            // itself is passed on as it came.
            if (convertConfig != null) {
                JarvisPkgLoadManager.getInstance().addDebugConfigs(convertConfig.toString());
                callback.success();
            } else {
                callback.error("方案加载失败");
            }
            // Runs whether or not the config loaded, so a debugId still enables realtime logging
            // after a failed load. optString yields "" for a missing key, which skips this step.
            if (!TextUtils.isEmpty(debugId)) {
                LogUtil.enableRealtimeDebug(debugId);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Starts graph debugging with the "bindingId" value; a missing key passes "" to
     * JarvisGraphDebugger. The callback is handed on, so the debugger answers the page itself.
     */
    public void accsBinding(final String param, final WVCallBackContext callback) {
        JSONObject paramJSON;
        String bindingId = "";
        try {
            paramJSON = new JSONObject(param);
            bindingId = paramJSON.optString("bindingId");
            JarvisGraphDebugger.startGraphDebugging(JarvisEngine.getInstance().getContext(), bindingId, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    //开启webide accs调试模式
    public void webIdeAccsBinding(final String param, final WVCallBackContext callback) {
        JSONObject paramJSON;
        String bindingId = "";
        try {
            paramJSON = new JSONObject(param);
            // Same flow as accsBinding, but the id is read from "webBindingId", and an optional
            // "debugId" also turns on realtime logging.
            bindingId = paramJSON.optString("webBindingId");
            JarvisGraphDebugger.startGraphDebugging(JarvisEngine.getInstance().getContext(), bindingId, callback);
            String debugId = paramJSON.optString("debugId");
            if (!TextUtils.isEmpty(debugId)) {
                LogUtil.enableRealtimeDebug(debugId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Answers with two sections, device_info first and BehaviX second, each a list of
     * name/value/description items.
     */
    public void getWalleStatus(final String param, final WVCallBackContext callback) {
        try {
            Map<String, String> configs = OrangeConfig.getInstance().getConfigs("behavix");
            if(configs == null){
                callback.error();
                return;
            }
            JSONArray behavixItems = new JSONArray();
            // The bizArgsConfig and behaviXConfig entries are left out; every other behavix key
            // becomes an item.
            for (Map.Entry<String, String> entry : configs.entrySet()) {
                JSONObject item = new JSONObject();
                item.put("name",entry.getKey());
                if("bizArgsConfig".equals(entry.getKey()) || "behaviXConfig".equals(entry.getKey())){
                    continue;
                }
               // String flags become JSON booleans, so "true" gives true, while a value such as
               // "300" stays the string "300".
               if("true".equals(entry.getValue())) {
                   item.put("value",true);
               }else if("false".equals(entry.getValue())){
                   item.put("value",false);
               }else{
                   item.put("value",entry.getValue());
               }
                item.put("description","");
                behavixItems.put(item);
            }

            JSONObject walleObject = new JSONObject();
            walleObject.put("sectionTitle","BehaviX");
            walleObject.put("items",behavixItems);

            //设备信息
            JSONObject deviceObject = new JSONObject();
            deviceObject.put("sectionTitle","device_info");
            JSONArray deviceInfoItems = getDeviceInfos();
            deviceObject.put("items",deviceInfoItems);

            JSONArray resultData = new JSONArray();
            resultData.put(deviceObject);
            resultData.put(walleObject);

            WVResult wvResult = new WVResult();
            wvResult.addData("resultData",resultData);
            callback.success(wvResult);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Collects the OS, app version, brand and model joined by "&", and SDK level as name/value
     * items. A HashMap is used, so item order is not fixed. An exception leaves the array holding
     * whatever was added before it.
     */
    private JSONArray getDeviceInfos(){
        JSONArray deviceArray = new JSONArray();
        try{
            Map<String,String> deviceInfos = new HashMap<>();
            deviceInfos.put("os","Android");
            deviceInfos.put("appVersion", PackageUtil.getVersionName(JarvisEngine.getInstance().getContext()));
            deviceInfos.put("device",Build.BRAND+"&"+Build.MODEL);
            deviceInfos.put("Android_SDK", Build.VERSION.SDK_INT+"");
            for(Map.Entry<String,String> entry:deviceInfos.entrySet()){
                JSONObject object = new JSONObject();
                object.put("name",entry.getKey());
                object.put("value",entry.getValue());
                deviceArray.put(object);
            }
        }catch (Exception e){
        }

        return deviceArray;
    }

    /**
     * Looks up the registered DAI model for "taskName" and runs AutoMockTest with that model's
     * file MD5. The work runs on the engine's init executor, so the callback is answered from that
     * thread, not the caller's.
     */
    public void runMockTest(String param, final WVCallBackContext callback) {
        try {
            JSONObject paramJSON;
            String taskName = "";
            paramJSON = new JSONObject(param);
            taskName = paramJSON.optString("taskName");
            // The copy is needed because the anonymous Runnable may only capture effectively final
            // locals, and taskName is reassigned above.
            String finalTaskName = taskName;
            JarvisEngine.getInstance().getInitExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    AutoMockTest test = new AutoMockTest();
                    AutoMockTest.MockTestBean bean = new AutoMockTest.MockTestBean();
                    bean.taskName = finalTaskName;
                    DAIModel originModel = DAI.getRegisteredModel(bean.taskName);
                    // With no registered model there is nothing to mock, so the page gets an error
                    // and the test is not started.
                    if(originModel == null){
                        callback.error("没有找到对应方案");
                        return;
                    }
                    bean.mmd5 = originModel.getFileMd5();
                    test.autoMockRun(bean,callback);
                }
            });
        }catch (Exception e){
        }
    }

    /**
     * Builds a step-by-step diagnosis for one solution: environment init, then register, then
     * trigger and run. Each step has a name, a status of "finish", "wait" or "error", and a
     * content block.
     */
    public void getTaskInfos(String param , final WVCallBackContext callback) {
        try {
            // 获取所有模型信息
            Map<String, Object> statusInfo = DAI.getStatusInfo();
            JSONObject params = new JSONObject(param);
            // 获取solution_id 做规则匹配
            String solutionId = "jarvis_"+params.optString("solution_id");
            WVResult wvResult = new WVResult();
            JSONArray itemsArray = new JSONArray();
            //环境初始化
            boolean walleEnable = (boolean) statusInfo.get("isEnable");
            JSONObject environInfo = new JSONObject();
            environInfo.put("name","环境初始化");
            environInfo.put("status","finish");
            JSONObject environContent = new JSONObject();
            environContent.put("overallInfo","环境开关已全部开启");
            // walle 环境初始化
            JSONObject walleSection = new JSONObject();
            JSONArray walleArray = new JSONArray();
            JSONObject walleObject = new JSONObject();
            walleObject.put("name","isStarted");
            walleObject.put("value",walleEnable);
            walleObject.put("des","walle是否启动");
            // Every status entry except "models" and null values becomes an item. Values whose
            // string form is "true" or "false" become JSON booleans, Map values are serialized to
            // a JSON string with fastjson, and anything else goes through toString.
            for(Map.Entry entry:statusInfo.entrySet()){
                JSONObject item = new JSONObject();
                item.put("name",entry.getKey());
                if("models".equals(entry.getKey())){
                    continue;
                }
                if(entry.getValue() == null){
                    continue;
                }
                if("true".equals(entry.getValue().toString())) {
                    item.put("value",true);
                }else if("false".equals(entry.getValue().toString())){
                    item.put("value",false);
                }else if(entry.getValue() instanceof java.util.Map) {
                    java.util.Map json = (java.util.Map) entry.getValue();
                    item.put("value", new com.alibaba.fastjson.JSONObject(json).toString());
                } else{
                    item.put("value",entry.getValue().toString());
                }
                item.put("description","");
                walleArray.put(item);
            }

            walleSection.put("items",walleArray);
            walleSection.put("isEnable",walleEnable);
            walleSection.put("sectionTitle","walle");

            // behavix 初始化
            JSONObject behavixSection = new JSONObject();
            // A missing behavix config ends the whole report with an error, even though the walle
            // part was already built.
            Map<String, String> configs = OrangeConfig.getInstance().getConfigs("behavix");
            if(configs == null){
                callback.error();
                return;
            }
            JSONArray behavixItems = new JSONArray();
            JSONObject behavixObject = new JSONObject();
            behavixObject.put("name","isStarted");
            behavixObject.put("value",true);
            behavixObject.put("des","walle是否启动");
            for (Map.Entry<String, String> entry : configs.entrySet()) {
                JSONObject item = new JSONObject();
                item.put("name",entry.getKey());
                if("bizArgsConfig".equals(entry.getKey()) || "behaviXConfig".equals(entry.getKey())){
                    continue;
                }
                if("true".equals(entry.getValue())) {
                    item.put("value",true);
                }else if("false".equals(entry.getValue())){
                    item.put("value",false);
                }else{
                    item.put("value",entry.getValue());
                }
                item.put("description","");
                behavixItems.put(item);
            }
            behavixSection.put("items",behavixItems);
            behavixSection.put("isEnable",true);
            behavixSection.put("sectionTitle","BehaviX");
            JSONArray subModuleItems = new JSONArray();
            subModuleItems.put(walleSection);
            subModuleItems.put(behavixSection);
            environContent.put("submodule",subModuleItems);
            environInfo.put("content",environContent);

            //模型相关
            java.util.Map models = (java.util.Map) statusInfo.get("models");
            // models maps prefixed solution ids to per-solution status maps. solutionModel stays
            // null when either level is absent, and that decides below whether trigger and run
            // steps are produced.
            java.util.Map solutionModel = models != null ? (java.util.Map) models.get(solutionId) : null;
            JSONObject registerInfo = new JSONObject();
            JSONObject triggerInfo = new JSONObject();
            JSONObject runInfo = new JSONObject();
                if(models!=null) {
                    registerInfo.put("name", "register");
                    JSONObject registerContent = new JSONObject();
                    String registerInfoTitle = "";
                    String registerStatus = "wait";
                    // Register diagnosis runs in this order. Registered in DAI gives "finish".
                    // Otherwise, being listed as a Python job in either load manager gives
                    // "error". Otherwise, being known to either load bridge's name list gives a
                    // "not hit, can force hit" hint; anything else is reported as not existing.
                    // Both of the last two cases stay at "wait".
                    if (models.containsKey(solutionId)) {
                        registerInfoTitle = "register成功";
                        registerStatus = "finish";
                    } else {
                        if (JarvisPkgLoadManager.getInstance().getPythonJobList().contains(solutionId)||JarvisPkgLoadManagerV2.getInstance().getPythonJobList().contains(solutionId)) {
                            registerInfoTitle = "walle注册方案失败";
                            registerStatus = "error";
                        } else {
                            if (LoadBridgeV1.getInstance().mAllSolutionNames.contains(solutionId) || LoadBridgeV2.getInstance().mAllSolutionNames.contains(solutionId)) {
                                registerInfoTitle = "没有命中该方案，可以选择强制命中";
                            } else {
                                registerInfoTitle = "该方案不存在";
                            }
                        }
                    }
                    registerInfo.put("status", registerStatus);
                    registerContent.put("overallInfo", registerInfoTitle);
                    registerContent.put("data", new JSONArray());
                    registerInfo.put("content", registerContent);
                    if (solutionModel != null) {
                        triggerInfo.put("name", "trigger");
                        JSONObject runContent = new JSONObject();
                        JSONArray triggerArray = new JSONArray();
                        String triggerInfoTitle = "";
                        String status = "wait";
                        // The presence of "lastRunInfo" alone marks the trigger step finished; its
                        // value is not inspected.
                        if(solutionModel.containsKey("lastRunInfo")){
                            triggerInfoTitle = "trigger成功";
                            status = "finish";
                        }else{
                            triggerInfoTitle = "没有触发过";
                        }

                        runContent.put("overallInfo",triggerInfoTitle);
                        triggerInfo.put("status",status);
                        runContent.put("data",triggerArray);
                        triggerInfo.put("content",runContent);

                        runInfo.put("name","walle运行");
                        JSONObject content = new JSONObject();
                        String runInfoTitle = "";
                        String lastStatus = "wait";
                        if(solutionModel.containsKey("lastRunInfo")){
                            lastStatus = "finish";
                        }
                        if(solutionModel.containsKey("lastRunInfo")){
                            // The title appends the lastRunTime value as it is. If lastRunInfo
                            // exists but lastRunTime does not, the text ends in "null".
                            runInfoTitle = "运行时间"+solutionModel.get("lastRunTime");
                        }else{
                            runInfoTitle = "未运行";
                        }
                        content.put("overallInfo",runInfoTitle);
                        runInfo.put("status",lastStatus);
                        JSONArray contentData = new JSONArray();
                        // Lists every non-null entry of the solution's status map, with the same
                        // value conversion as the walle section.
                        for(java.util.Map.Entry lastRunInfo : (Set<Map.Entry>) solutionModel.entrySet()){
                                JSONObject data = new JSONObject();
                                data.put("name",lastRunInfo.getKey());
                                if(lastRunInfo.getValue() == null){
                                    continue;
                                }
                                if("true".equals(lastRunInfo.getValue().toString())) {
                                    data.put("value",true);
                                }else if("false".equals(lastRunInfo.getValue().toString())){
                                    data.put("value",false);
                                }else if(lastRunInfo.getValue() instanceof java.util.Map) {
                                    java.util.Map json = (java.util.Map) lastRunInfo.getValue();
                                    data.put("value", new com.alibaba.fastjson.JSONObject(json).toString());
                                } else{
                                    data.put("value",lastRunInfo.getValue().toString());
                                }
                                data.put("description","");
                                contentData.put(data);
                        }
                        content.put("data",contentData);
                        runInfo.put("content",content);
                    }
                }

                //数据封装
            itemsArray.put(environInfo);
            itemsArray.put(registerInfo);
            // The trigger and run steps are only filled when the solution model exists, so they
            // are appended only then. The register step is always appended, and stays empty when
            // models is null.
            if(solutionModel != null){
                itemsArray.put(triggerInfo);
                itemsArray.put(runInfo);
            }
            JSONObject data = new JSONObject();
            data.put("data",itemsArray);
            wvResult.setData(data);
            callback.success(wvResult);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
