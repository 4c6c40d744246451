/*
 * Builds the list of Jarvis scenes and their solution tasks for a debug page, and lets the page
 * pin one task per scene. getTaskList parses the Orange scene config and, for each scene, picks
 * the solution set for the nearest app version not above the current one. It tags each solution
 * selected or not by the device's A/B bucket, overlays debug packages, and caches the result in
 * mAllSolutions. setTask and getTaskDetail only work after getTaskList has filled that cache, and
 * setTask's choice in mDebugSolutions changes which task is later reported as selected.
 * mAllSolutionNames is filled while formatting and is read by CommBridge.getTaskInfos.
 */
package com.taobao.android.jarviswe.jsbridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.android.jarviswe.JarvisCoreManager;
import com.taobao.android.jarviswe.JarvisEngine;
import com.taobao.android.jarviswe.bean.JarvisPkgBean;
import com.taobao.android.jarviswe.load.JarvisPkgLoadManager;
import com.taobao.android.jarviswe.util.BucketTestUtil;
import com.taobao.android.jarviswe.util.ParseUtil;
import com.tmall.android.dai.DAI;
import com.tmall.android.dai.model.DAIModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadBridgeV1 {
    private static LoadBridgeV1 instance;
    /**
     * Maps each scene name to its parsed solutions. It is null until the first getTaskList and is
     * replaced on each call.
     */
    private Map<String, List<JarvisPkgBean>> mAllSolutions;
    /**
     * Holds the beta variants of solutions that carry a "beta" key, across all scenes; setTask
     * falls back to it by task name. It is appended to and never cleared in this class.
     */
    private ArrayList<JarvisPkgBean> mAllBetaSolution = new ArrayList<>();
    /**
     * Task names of every listed solution, added each time the list is formatted. It is public so
     * CommBridge can check whether a solution is known.
     */
    public ArrayList<String> mAllSolutionNames = new ArrayList<>();
    /**
     * The task pinned per scene through setTask; it overrides the bucket-based "selected" flag in
     * the formatted list.
     */
    private Map<String, JarvisPkgBean> mDebugSolutions = new HashMap<>();

    private LoadBridgeV1() {}

    public static synchronized LoadBridgeV1 getInstance() {
        if(instance == null) {
            instance = new LoadBridgeV1();
        }
        return instance;
    }

    /**
     * The param argument is not read. A scene config that cannot be parsed ends the call without
     * answering the page.
     */
    public void getTaskList(String param , final WVCallBackContext callback){
        try {
            String configJSONString = JarvisCoreManager.getInstance().getOrangeConfig().getSceneConfig();
            JSONObject scenes;
            try {
                scenes = new JSONObject(configJSONString);
            } catch (JSONException e) {
                return;
            }
            mAllSolutions = new HashMap<>();
            String appVersion = JarvisEngine.getInstance().getAppVersion();

            for (Iterator<String> iterator = scenes.keys(); iterator.hasNext();) {
                String sceneName = iterator.next();
                JSONObject sceneObj = scenes.optJSONObject(sceneName);
                if (sceneObj == null) {
                    return;
                }
                parseSceneObj(mAllSolutions, sceneName, sceneObj, appVersion);
            }
            // Debug packages replace any scene entry with the same key, each wrapped as a
            // one-element list.
            Map<String, JarvisPkgBean> debugPkgs = JarvisPkgLoadManager.getInstance().getDebugPkgs();
            if (debugPkgs==null||debugPkgs.size()<=0){
            }else {
                for (Map.Entry<String, JarvisPkgBean> entry:debugPkgs.entrySet()){
                    List<JarvisPkgBean> jarvisPkgBeans = new ArrayList<>();
                    jarvisPkgBeans.add(entry.getValue());
                    mAllSolutions.put(entry.getKey(),jarvisPkgBeans);
                }
            }
            JSONArray resultData = convertToTaskListFormat();
            // An empty list means nothing has been parsed yet, so the page is asked to retry
            // instead of getting an empty success.
            if(resultData!=null&&resultData.length()>0){
                WVResult wvResult = new WVResult();
                wvResult.addData("resultData",resultData);
                callback.success(wvResult);
            }else {
                callback.error("Jarvis还未注册完成，请稍后重试");
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * First looks in the scene's list for the task with the matching beta flag. "isBeta" is read
     * with Boolean.parseBoolean, so only "true" (in any case) means beta, and "" means false.
     * Failing that, any collected beta variant with that name is used, whatever its scene. The
     * found bean is pushed to the Python engine and recorded as the scene's debug choice; no
     * match, or an unknown scene, gives an error.
     */
    public void setTask(String param, final WVCallBackContext callback) {
        try {
            JSONObject paramJSON;
            String sceneName = "";
            String taskName = "";
            String isBeta = "";
            paramJSON = new JSONObject(param);
            sceneName = paramJSON.optString("sceneName");
            taskName = paramJSON.optString("taskName");
            isBeta = paramJSON.optString("isBeta");
            if (mAllSolutions != null && mAllSolutions.containsKey(sceneName)) {
                    List<JarvisPkgBean> list = mAllSolutions.get(sceneName);
                    for (JarvisPkgBean bean : list) {
                        if (bean.taskName.equals(taskName)&&(bean.isBeta==Boolean.parseBoolean(isBeta))) {
                            JarvisPkgLoadManager.getInstance().updatePythonEngine(bean);
                            mDebugSolutions.put(sceneName,bean);
                            callback.success();
                            return;
                        }
                    }
                    for (JarvisPkgBean bean : mAllBetaSolution) {
                        if (bean.taskName.equals(taskName)) {
                            JarvisPkgLoadManager.getInstance().updatePythonEngine(bean);
                            mDebugSolutions.put(sceneName,bean);
                            callback.success();
                            return;
                        }
                    }
            }

            callback.error();
        } catch (Exception e) {
        }
    }




    /**
     * Requires appVersions, an app version that parses to at least 1, abtestName and abtestType;
     * otherwise the scene is left out.
     */
    private void parseSceneObj(Map<String, List<JarvisPkgBean>> allSolutions, String sceneName, @NonNull JSONObject sceneObj, String appVersion) throws JSONException {
        long apv = ParseUtil.parseVersionToLong(appVersion, -1);
        String sceneAbtestName = sceneObj.optString("abtestName", null);
        String abtestType = sceneObj.optString("abtestType", null);
        String totalBuckets = sceneObj.optString("totalBuckets", null);

        //apv版本 ， 方案版本 ，abtestName ，abtest
        JSONObject solutionsObj = sceneObj.optJSONObject("appVersions");
        if ((solutionsObj == null) || (apv < 1)
                 || (sceneAbtestName == null) || (abtestType == null)) {
            return;
        }

        //ApV版本排序
        TreeMap<Long, String> pkgVersionMap = new TreeMap<>();
        for (Iterator<String> keyIt = solutionsObj.keys(); keyIt.hasNext();) {
            String pkgVersionStr = keyIt.next();
            long pkgVersionInt = ParseUtil.parseVersionToLong(pkgVersionStr, -1);
            if (pkgVersionInt < 0) {
                continue;
            }
            pkgVersionMap.put(pkgVersionInt, pkgVersionStr);
        }
        // Keeps versions in (0, apv]. For example, keys parsing to 100, 200 and 300 with apv 250
        // leave 100 and 200, and lastKey picks 200, the closest version not above the app's.
        SortedMap<Long, String> sm = pkgVersionMap.subMap((long) 0, false, apv, true);
        if (sm.isEmpty()) {
            return;
        }
        // 取 apv 对应的方案，或小于且最接近的方案
        JSONArray pkgArr = solutionsObj.optJSONArray(sm.get(sm.lastKey()));
        if ((pkgArr == null) || (pkgArr.length() == 0)) {
            return;
        }

        String utdid = BucketTestUtil.getUtdid();
        // The device's bucket id for the scene's A/B test, turned into a string, decides which
        // solutions are marked selected.
        List<JarvisPkgBean> solutions = parsePkgBeanByBucket(pkgArr, "" + BucketTestUtil.getBucketId(sceneAbtestName, abtestType, utdid, totalBuckets));
        if (solutions != null) {
            // Scene-level fields are copied onto every solution, with defaults of "0" for priority
            // and async and "1" for oldRes when absent.
            for (JarvisPkgBean solution : solutions) {
                solution.sceneName = sceneName;
                solution.sceneAbtestName = sceneAbtestName;
                solution.abtestType = abtestType;
                solution.totalBuckets = totalBuckets;
                solution.priority = sceneObj.optString("priority" ,"0");
                solution.async = sceneObj.optString("async" ,"0");
                solution.oldRes = sceneObj.optString("oldRes","1");
                JSONObject jsonObject= sceneObj.optJSONObject("sceneConfig");
                solution.sceneConfig = jsonObject;
            }
            allSolutions.put(sceneName, solutions);
        }
    }

    /**
     * Entries without "abtest" are skipped. "selected" is written onto the JSON object itself,
     * which is then passed to parseJVSBean. With abtest "1,3" and bucket "3" it is true; with
     * bucket "2" it is false. Matching compares exact comma-separated strings, so "1, 3" does not
     * match "3".
     */
    private List<JarvisPkgBean> parsePkgBeanByBucket(JSONArray pkgArr, String bucketId) throws JSONException {
        if (TextUtils.isEmpty(bucketId)) {
            return null;
        }

        List<JarvisPkgBean> solutions = new ArrayList<>();
        for (int i = 0; i < pkgArr.length(); i++) {
            JSONObject solutionObj = pkgArr.optJSONObject(i);
            if (solutionObj != null) {
                String abtest = solutionObj.optString("abtest", null);
                if (abtest != null) {
                    List<String> abtestList = Arrays.asList(abtest.split(","));
                    if (!abtestList.contains(bucketId)) {
                        solutionObj.put("selected", false);
                    } else {
                        solutionObj.put("selected" , true);
                    }

                    // An entry with a "beta" key is parsed twice: once with the beta flag false
                    // into the scene list, and once with it true into mAllBetaSolution. When the
                    // first parse already reports isBeta, the "beta" key is removed before the
                    // second parse, and the beta bean is given an empty beta object.
                    if (!solutionObj.has("beta")) {
                        solutions.add(JarvisPkgLoadManager.getInstance().parseJVSBean(solutionObj, bucketId, false));
                    } else {
                        JarvisPkgBean pkgBean = JarvisPkgLoadManager.getInstance().parseJVSBean(solutionObj, bucketId, false);
                        solutions.add(pkgBean);
                        if (pkgBean.isBeta){
                            solutionObj.remove("beta");
                        }
                        JarvisPkgBean pkgBetaBean = JarvisPkgLoadManager.getInstance().parseJVSBean(solutionObj, bucketId, true);
                        if (pkgBean.isBeta){
                            pkgBetaBean.beta = new JSONObject();
                        }
                        mAllBetaSolution.add(pkgBetaBean);
                    }
                }
            }
        }

        return solutions;
    }

    /**
     * Each scene with solutions becomes an object with sceneName and an "abs" task array. A task's
     * "selected" is its bucket result unless the scene has a pinned task; then only the task whose
     * name equals the pinned one is selected. For beta-capable tasks, beta.selected tells whether
     * the pinned bean, or the task itself when nothing is pinned, is a beta variant.
     */
    private JSONArray convertToTaskListFormat() throws JSONException {
        JarvisPkgLoadManager.getInstance().getDebugPkgs();
        JSONArray resultArray = new JSONArray();
        for (String sceneName:mAllSolutions.keySet()) {
            List<JarvisPkgBean> value = mAllSolutions.get(sceneName);
            if (value != null && !value.isEmpty()) {
                JSONObject jarvisSceneData = new JSONObject();
                jarvisSceneData.put("sceneName", sceneName);
                JSONArray absArray = new JSONArray();
                for (JarvisPkgBean bean:value) {
                    JSONObject jarvisTaskJsonObject = new JSONObject();
                    JarvisPkgBean checkBean = bean;
                    boolean isSelected = bean.isSelected;
                    if (mDebugSolutions!=null&&mDebugSolutions.containsKey(sceneName)){
                        checkBean = mDebugSolutions.get(sceneName);
                        isSelected = checkBean.taskName.equals(bean.taskName);
                    }
                    jarvisTaskJsonObject.put("taskName", bean.taskName);
                    jarvisTaskJsonObject.put("selected", isSelected);
                    if (bean.beta!=null) {
                        JSONObject betaJSONObject = new JSONObject();
                        betaJSONObject.put("selected",checkBean.isBeta);
                        jarvisTaskJsonObject.put("selected" , isSelected);
                        jarvisTaskJsonObject.put("beta" , betaJSONObject);
                    }
                    absArray.put(jarvisTaskJsonObject);
                    // Every listed task name is added here, and CommBridge.getTaskInfos later
                    // checks against this list.
                    mAllSolutionNames.add(bean.taskName);
                }
                jarvisSceneData.put("abs", absArray);
                resultArray.put(jarvisSceneData);
            }
        }
        return resultArray;
    }

    /**
     * Finds the task by name in the scene's cached list, ignoring the beta flag, and returns the
     * bean's toString parsed as JSON under jarvisConfig. walleConfig "true" is added only when DAI
     * has a model registered under that task name. An unknown scene or task gives an error.
     */
    public void getTaskDetail(String param , final WVCallBackContext callback) {
        try {
            JSONObject paramJSON;
            String sceneName = "";
            String taskName = "";
            paramJSON = new JSONObject(param);
            sceneName = paramJSON.optString("sceneName");
            taskName = paramJSON.optString("taskName");
            if (mAllSolutions != null && mAllSolutions.containsKey(sceneName)) {
                    List<JarvisPkgBean> list = mAllSolutions.get(sceneName);
                    for (JarvisPkgBean bean : list) {
                        if (bean.taskName.equals(taskName)) {
                            JSONObject resultData = new JSONObject();
                            DAIModel model = DAI.getRegisteredModel(bean.taskName);
                            if (model != null) {
                                resultData.put("walleConfig", "true");
                            }
                            resultData.put("jarvisConfig", new JSONObject(bean.toString()));
                            WVResult wvResult = new WVResult();
                            wvResult.addData("resultData", resultData);
                            callback.success(wvResult);
                            return;
                        }
                    }
            }
            callback.error();
        } catch (Exception e) {
        }
    }
}
