/*
 * Turns scene configuration into package beans and registers each one as a model through
 * DAI.registerModel. Remote JSON from the orange config goes through reCheckPkgInfo, then
 * parseRemotePkg, then parseSceneObj for each scene; that step picks the app-version entry, then a
 * solution by gray rule or AB bucket, and parseJVSBean builds the bean. Debug JSON arrays are
 * turned into beans by parseDebugJVSBean instead. Both paths end in covertToEngineJson, which
 * calls updatePythonEngine for each bean and gives the beta job list to the crash listener. The
 * singleton keeps registered task names, trigger IDs and debug beans across calls; a remote update
 * unregisters earlier task names missing from the new set, while debug updates only add.
 */
package com.taobao.android.jarviswe.load;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.android.jarviswe.JarvisCoreManager;
import com.taobao.android.jarviswe.JarvisEngine;
import com.taobao.android.jarviswe.bean.JarvisPkgBean;
import com.taobao.android.jarviswe.config.IOrangeConfig;
import com.taobao.android.jarviswe.tracker.JarvisCrashCaughtListener;
import com.taobao.android.jarviswe.util.BucketTestUtil;
import com.taobao.android.jarviswe.util.JarvisLog;
import com.taobao.android.jarviswe.util.ParseUtil;
import com.taobao.login4android.api.Login;
import com.tmall.android.dai.DAI;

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

/**
 * pkg脚本加载的管理类
 *
 */
public class JarvisPkgLoadManager {

  private static final String LOG_TAG = "JarvisPkgLoadManager";

  /**
   * Created lazily by getInstance, and the constructor hooks the crash listener into
   * MotuCrashReporter, so that hook happens once, on first access.
   */
  private static JarvisPkgLoadManager instance;
  /**
   * Debug beans keyed by scene name, kept across calls; a later debug entry with the same name
   * replaces the earlier one, and every remote update merges them in over remote scenes of the
   * same name.
   */
  private final Map<String, JarvisPkgBean> mDebugPkgs = new HashMap<>();
  /**
   * Task names appended in updatePythonEngine before registerModel runs, so a name is kept here
   * whatever the result code; only the remote flush in covertToEngineJson removes names.
   */
  private List<String> mPythonJobList = new ArrayList<>();
  /**
   * Filled only for beans with a non-empty triggerId, alongside mTriggerToModelName.
   */
  private List<String> mTriggerIdList = new ArrayList<>();
  private Map<String, String> mTriggerToModelName = new HashMap<>();

  private JarvisCrashCaughtListener mCrashCaughtListener;

  private JarvisPkgLoadManager() {
    mCrashCaughtListener = new JarvisCrashCaughtListener();
    MotuCrashReporter.getInstance().setCrashCaughtListener(mCrashCaughtListener);
  }

  /**
   * Synchronized so that concurrent first calls build one instance and hook one crash listener.
   */
  public static synchronized JarvisPkgLoadManager getInstance() {
    if (null == instance) {
      instance = new JarvisPkgLoadManager();
    }
    return instance;
  }

  /**
   * 重新检查更新pkg包
   */
  public void reCheckPkgInfo() {
    //判断设备是否符合启动条件
    if (!JarvisCoreManager.getInstance().getInitChecker().isDeviceSupport()) {
      return;
    }

    JarvisLog.inf(LOG_TAG, "update configs");
    //拿到最新的orange信息
    IOrangeConfig orangeConfig = JarvisCoreManager.getInstance().getOrangeConfig();
    // Without an orange config the current registrations stay as they are.
    if (orangeConfig == null) {
      JarvisLog.w(LOG_TAG, "orangeConfig == null");
      return;
    }

    //解析配置信息
    String remoteConfig = orangeConfig.getSceneConfig();
    // The boolean result is ignored; when parsing fails, nothing is registered or unregistered.
    parseRemotePkg(remoteConfig);
  }


  /**
   * Each array element becomes a debug bean. If any element throws, the loop stops and
   * registration is skipped, but beans already put into mDebugPkgs stay and get registered by the
   * next debug or remote update.
   */
  public void reCheckPkgInfoWithDebug(String debugConfig) {
    JarvisLog.inf(LOG_TAG, "update configs");
    try {
      JSONArray jsonArray = new JSONArray(debugConfig);
      JarvisPkgBean jarvisPkgBean;
      for (int i = 0; i < jsonArray.length(); i++) {
        jarvisPkgBean = parseDebugJVSBean(jsonArray.getJSONObject(i));
        mDebugPkgs.put(jarvisPkgBean.sceneName, jarvisPkgBean);
      }
      if (!mDebugPkgs.isEmpty()) {
        // Registers every debug bean held so far, not just the ones from this call, and passes
        // false so nothing already registered is unregistered.
        covertToEngineJson(mDebugPkgs, false);
      }
    } catch (Exception e) {
      JarvisLog.e(LOG_TAG, "debug config err: " + e.getMessage());

    }
  }

  /**
   * 解析远程更新的配置
   */
  private boolean parseRemotePkg(String remoteConfig) {
    if (TextUtils.isEmpty(remoteConfig)) {
      JarvisLog.e(LOG_TAG, "remote config empty");
      return false;
    }

    //解析配置成JSONObject
    JSONObject scenes;
    try {
      scenes = new JSONObject(remoteConfig);
    } catch (JSONException e) {
      JarvisLog.e(LOG_TAG, "Parse config err" + e.getMessage());
      return false;
    }

    //开始解析Scene列表
    String appVersion = JarvisEngine.getInstance().getAppVersion();
    Map<String, JarvisPkgBean> parseResult = new HashMap<>();
    // A non-object scene value aborts the whole update before covertToEngineJson. A scene rejected
    // inside parseSceneObj is simply left out of parseResult, so the flush below unregisters its
    // earlier job.
    for (Iterator iterator = scenes.keys(); iterator.hasNext(); ) {
      String sceneName = (String) iterator.next();

      //开始解析该Scene的配置内容，如果出现非预期的数值，就直接放弃所有的升级
      JSONObject scene = scenes.optJSONObject(sceneName);
      if (scene == null) {
        JarvisLog.e(LOG_TAG, "Parse scene config err, name:" + sceneName);
        return false;
      }

      parseSceneObj(parseResult, sceneName, scene, appVersion);
    }

    if (!mDebugPkgs.isEmpty()) {
      // Debug beans override remote scenes of the same name and keep their jobs alive through the
      // flush.
      parseResult.putAll(mDebugPkgs);
    }
    covertToEngineJson(parseResult, true);
    return true;
  }

  /**
   * betaJobs gets "+task" for beans running their beta branch and "-task" for beans that have a
   * beta but were not picked for it; beans without a beta add nothing.
   */
  private void covertToEngineJson(Map<String, JarvisPkgBean> pkgs, boolean flushOldData) {

    List<String> jobNames = new ArrayList<>();
    List<String> betaJobs = new ArrayList<>();

    for (Map.Entry<String, JarvisPkgBean> entry : pkgs.entrySet()) {
      JarvisPkgBean value = entry.getValue();
      try {
        updatePythonEngine(value);
        jobNames.add(value.taskName);
        if (value.isBeta) {
          betaJobs.add("+" + value.taskName);
        } else if (value.hasBeta) {
          betaJobs.add("-" + value.taskName);
        }

      } catch (Exception e) {
        continue;
      }

    }
    mCrashCaughtListener.setBetaList(betaJobs);
    if (flushOldData) {
      // Example: the list holds A, B, C and this update yields A and C, so B is unregistered and
      // removed while A and C stay.
      for (Iterator<String> oldNames = mPythonJobList.iterator(); oldNames.hasNext(); ) {
        String oldName = oldNames.next();
        if (!jobNames.contains(oldName)) {
          DAI.unregisterModel(oldName);
          oldNames.remove();
        }
      }
    }
  }

  /**
   * Fixed keys come first. priority, async, oldRes and na are added only when the bean field is
   * non-empty, then the trigger is parsed as an array under "t", then mix, sceneConfig and
   * solutionConfig are merged in that order. Any exception before the list updates silently skips
   * the bean: it is neither recorded nor registered.
   */
  public void updatePythonEngine(JarvisPkgBean bean) {
    try {
      com.alibaba.fastjson.JSONObject item = new com.alibaba.fastjson.JSONObject();
      item.put("n", bean.taskName);
      item.put("backend", "utlink");
      item.put("ena", 10000);

      com.alibaba.fastjson.JSONObject pair = new com.alibaba.fastjson.JSONObject();
      pair.put("r", 1);
      pair.put("w", 1);
      pair.put("wv", 10);
      pair.put("ws", 10000);
      item.put("dc", pair);

      item.put("furl", bean.url);
      item.put("minv", 1);
      item.put("mmd5", bean.mmd5);
      item.put("cln", bean.cln);

      if (null != bean.ea1) {
        item.put("ea1", bean.ea1.toString());
      }

      if (!TextUtils.isEmpty(bean.priority)) {
        // "5" becomes 5; non-numeric text throws NumberFormatException, which the catch at the end
        // swallows.
        item.put("priority", Integer.parseInt(bean.priority));
      }

      if (!TextUtils.isEmpty(bean.async)) {
        // Only "1" gives true; "0" or any other non-empty text gives false.
        item.put("async", "1".equals(bean.async));
      }

      if (!TextUtils.isEmpty(bean.oldRes)) {
        item.put("oldRes", Integer.parseInt(bean.oldRes));
      }

      if (!TextUtils.isEmpty(bean.triggerId)) {
        item.put("na", bean.triggerId);
      }
      item.put("t", com.alibaba.fastjson.JSONArray.parseArray(bean.trigger));

      item.put("r", bean.resource);

      ParseUtil.putJSONObjectToMap(bean.mix, item);
      ParseUtil.putJSONObjectToMap(bean.sceneConfig, item);
      ParseUtil.putJSONObjectToMap(bean.solutionConfig, item);

      // Recorded before registerModel, so the flush treats this name as current even when
      // registration fails.
      mPythonJobList.add(bean.taskName);
      if (!TextUtils.isEmpty(bean.triggerId)) {
        mTriggerIdList.add(bean.triggerId);
        mTriggerToModelName.put(bean.triggerId, bean.taskName);
      }

      // A result of 0 counts as success; any other code is reported as the failure code in the
      // alarm.
      int resultCode = DAI.registerModel(item);
      if (resultCode == 0) {
        JarvisLog.inf(LOG_TAG, "register success:" + bean.taskName + " -- " + bean.triggerId);
        AppMonitor.Alarm.commitSuccess("jarvis", "register");
      } else {
        JarvisLog.inf(LOG_TAG, "register failed:" + bean.taskName + " -- " + bean.triggerId);
        AppMonitor.Alarm.commitFail("jarvis", "register", resultCode + "", "Register failure");
      }

    } catch (Exception e) {
    }
  }


  /**
   * 解析Scene对象
   */
  private void parseSceneObj(Map<String, JarvisPkgBean> result, String name, @NonNull JSONObject item, String appVersion) {
    //---- 判断界面中的appVersion是否适用于当前版本 (遍历appVersions数组，直接找到小于或等于当前版本的值)
    long appVersionLong = ParseUtil.parseVersionToLong(appVersion, -1);
    // Every early return in this method drops the scene from result, which the remote flush then
    // treats as removed.
    if (appVersionLong < 1) {
      //版本号应该是大于0的
      JarvisLog.e(LOG_TAG, "invalid appVersion: " + appVersion);
      return;
    }

    //AB key
    String abtestName = item.optString("abtestName", null);
    if (abtestName == null) {
      JarvisLog.e(LOG_TAG, "abtestName not exist for scene" + name);
      return;
    }

    //AB rule
    String abtestType = item.optString("abtestType", null);
    if (abtestType == null) {
      JarvisLog.e(LOG_TAG, "abtestType not exist for scene" + name);
      return;
    }
    // Optional; when it is missing, null goes both to getBucketId and into the bean.
    String strTotalBuckets = item.optString("totalBuckets", null);

    JSONObject appVersions = item.optJSONObject("appVersions");
    if (appVersions == null) {
      JarvisLog.e(LOG_TAG, "appVersions not exist for scene" + name);
      return;
    }

    //用map进行排序
    TreeMap<Long, String> sortedAppVersions = new TreeMap<>();
    for (Iterator iterator = appVersions.keys(); iterator.hasNext(); ) {
      String appVersionStr = (String) iterator.next();
      long theAppVersionLong = ParseUtil.parseVersionToLong(appVersionStr, -1);
      // Keys whose version does not parse are skipped rather than aborting the scene.
      if (theAppVersionLong < 0) {
        //如果非预期的版本号，就直接跳过
        continue;
      }

      sortedAppVersions.put(theAppVersionLong, appVersionStr);
    }

    //这里是找到小于或等于当前版本的值
    SortedMap<Long, String> matchedAppVersions = sortedAppVersions.subMap(0L, false, appVersionLong, true);
    if (matchedAppVersions.isEmpty()) {
      //如果没有小于或等于当前版本的数据，就直接退出
      return;
    }

    //直接取最后一个值，就是最接近当前版本的一个值
    JSONArray solutions = appVersions.optJSONArray(matchedAppVersions.get(matchedAppVersions.lastKey()));

    //---- 找到能够符合条件的AB
    if (solutions == null || solutions.length() == 0) {
      return;
    }

    //获取设号用的UTDID
    String utdid = BucketTestUtil.getUtdid();
    // The integer bucket is turned into a string and compared with each solution's comma-separated
    // abtest list.
    int abtestIdx = BucketTestUtil.getBucketId(abtestName, abtestType, utdid, strTotalBuckets);
    String abtestId = abtestIdx + "";

    // Gray rules are tried first. Bucket matching is the fallback, and it sees solutions whose
    // rule failed with their abtest already blanked.
    JarvisPkgBean pkgBean = parsePkgBeanByRule(solutions, abtestId);
    if (pkgBean == null) {
      pkgBean = parsePkgBeanByBucket(solutions, abtestId);
    }

    if (pkgBean != null) {
      //补齐缺失的字段
      pkgBean.sceneName = name;
      pkgBean.sceneAbtestName = abtestName;
      pkgBean.abtestType = abtestType;
      pkgBean.totalBuckets = strTotalBuckets;
      // Scene-level defaults: priority "0", async "0", oldRes "1"; sceneConfig may stay null.
      pkgBean.priority = item.optString("priority", "0");
      pkgBean.async = item.optString("async", "0");
      pkgBean.oldRes = item.optString("oldRes", "1");
      pkgBean.sceneConfig = item.optJSONObject("sceneConfig");

      result.put(name, pkgBean);
    }
  }

  /**
   * Returns the first solution whose non-empty abGrayRule matches the logged-in user ID and UTDID.
   * A solution whose rule fails gets "abtest" set to "" in the shared array, so
   * parsePkgBeanByBucket skips it. Solutions with no rule keep their abtest and stay bucket
   * candidates.
   */
  private JarvisPkgBean parsePkgBeanByRule(JSONArray solutions, String abtestId) {
    for (int i = 0; i < solutions.length(); i++) {
      JSONObject item = solutions.optJSONObject(i);
      if (item == null) {
        JarvisLog.e(LOG_TAG, "Parse solution not a object");
        continue;
      }

      //是否符合新的AB规则
      String abGrayRule = item.optString("abGrayRule", null);
      if (TextUtils.isEmpty(abGrayRule)) {
        JarvisLog.e(LOG_TAG, "No rule to match.");
        continue;
      } else if (BucketTestUtil.isMatchRule(abGrayRule, Login.getUserId(), BucketTestUtil.getUtdid())) {

        return parseJVSBean(item, abtestId, false);
      } else {
        try {
          item.put("abtest", "");
          solutions.put(i, item);
        } catch (Exception e) {
          e.printStackTrace();
        }
        continue;
      }
    }
    return null;
  }

  private JarvisPkgBean parsePkgBeanByBucket(JSONArray solutions, String abtestId) {

    if (TextUtils.isEmpty(abtestId)) {
      return null;
    }

    for (int i = 0; i < solutions.length(); i++) {
      JSONObject item = solutions.optJSONObject(i);

      if (item == null) {
        JarvisLog.e(LOG_TAG, "Parse solution not a object");
        continue;
      }

      //是否符合abtest的abtestId
      String abtest = item.optString("abtest", null);
      if (TextUtils.isEmpty(abtest)) {
        JarvisLog.e(LOG_TAG, "Parse solution not have abtest field");
        continue;
      }

      String[] ids = abtest.split(",");
      List<String> idList = Arrays.asList(ids);
      // Example: abtest "1,3,5" with bucket "3" matches. Bucket "13" does not, since elements are
      // compared whole, and " 3" with a leading space would not equal "3". The first match wins.
      if (idList.contains(abtestId)) {

        return parseJVSBean(item, abtestId, false);

      }
    }
    return null;
  }

  //每个场景下的元数据bean
  @Nullable
  public JarvisPkgBean parseJVSBean(JSONObject item, String abtestId, boolean isBeta) {
    //解析配置的单项数据
    JarvisPkgBean jvsBean = new JarvisPkgBean();

    // solutionName, type (default "js") and selected always come from the outer solution.
    // Everything read after the beta step comes from the beta object once it is chosen.
    jvsBean.solutionName = item.optString("solutionName");
    jvsBean.type = item.optString("type", "js");
    jvsBean.beta = item.optJSONObject("beta");

    if (item.has("selected")) {
      jvsBean.isSelected = item.optBoolean("selected");
    }

    //处理beta
    jvsBean.isBeta = false;
    jvsBean.hasBeta = false;
    if (jvsBean.beta != null) {
      try {
        jvsBean.hasBeta = true;
        String ratioStr = jvsBean.beta.optString("ratio");
        // Example: "1:9" gives 1 and 9 for isInBetaVersion. A ratio without ':' or with
        // non-numeric parts throws and is caught, leaving hasBeta true and isBeta false; the
        // isBeta argument forces beta only once the ratio has parsed.
        String[] ratios = ratioStr.split(":");
        int ratio1 = Integer.parseInt(ratios[0]);
        int ratio2 = Integer.parseInt(ratios[1]);

        if (BucketTestUtil.isInBetaVersion(ratio1, ratio2, jvsBean.beta.optString("version")) || isBeta) {
          jvsBean.isBeta = true;
          //beta设置成功，使用beta的内容
          item = jvsBean.beta;
        }
      } catch (Exception e) {
      }
    }

    try {
      jvsBean.ea1 = item.optJSONObject("ea1");
      if (jvsBean.ea1 == null) {
        jvsBean.ea1 = new JSONObject();
      }
      // These three tags, the beta flag as text, the current app version and the bucket ID, end up
      // in the registration item as the ea1 string.
      jvsBean.ea1.put("jarvis_isBeta", jvsBean.isBeta + "");
      jvsBean.ea1.put("jarvis_version", JarvisEngine.getInstance().getAppVersion());
      jvsBean.ea1.put("jarvis_abtestId", abtestId);

    } catch (Exception e) {
    }

    jvsBean.url = item.optString("url");

    jvsBean.taskName = item.optString("taskName");
    jvsBean.mmd5 = item.optString("mmd5");
    jvsBean.version = item.optString("version");

    jvsBean.trigger = item.optString("trigger", "");
    jvsBean.cln = item.optString("cln", "");
    jvsBean.resource = getResourceObject(item);

    jvsBean.solutionConfig = item.optJSONObject("solutionConfig");
    jvsBean.mix = item.optJSONObject("mix");


    try {
      // An empty or non-array trigger throws here and is caught; trigger keeps its text and
      // triggerId stays unset, so no "na" key is registered.
      JSONArray jsonArray = new JSONArray(jvsBean.trigger);

      JSONObject jsonObject = jsonArray.optJSONObject(0);
      // When the first element's t is "jt", that element is removed from trigger, yet triggerId is
      // still built from its "de" below.
      if ("jt".equals(jsonObject.optString("t"))) {
        JSONArray result = new JSONArray();
        for (int i = 0; i < jsonArray.length(); i++) {
          if (i == 0) {
            continue;
          }
          result.put(jsonArray.get(i));
        }
        jvsBean.trigger = result.toString();
      }

      JSONObject triggerDetail = jsonObject.optJSONObject("de");
      // Example: de {"pgin":["A"],"eid":"7"} gives "A#7". A first element without "de" throws, and
      // the exception is caught and logged.
      jvsBean.triggerId = triggerDetail.optJSONArray("pgin")
        .optString(0) + "#" + triggerDetail.optString("eid");
    } catch (Exception e) {
      Log.e("jarvis", "good to parseDebug e " + e.getMessage());
    }

    return jvsBean;
  }

  /**
   * Debug beans use "name" as scene, solution and task name and set no beta, AB or ea1 fields.
   * oldRes is fixed at "1", and resource is taken only as an object holding "furl"; trigger
   * handling matches parseJVSBean.
   */
  private JarvisPkgBean parseDebugJVSBean(JSONObject item) {
    JarvisPkgBean jvsBean = new JarvisPkgBean();
    jvsBean.sceneName = item.optString("name");
    jvsBean.solutionName = item.optString("name");
    jvsBean.taskName = item.optString("name");
    jvsBean.url = item.optString("url");
    jvsBean.mmd5 = item.optString("mmd5");
    jvsBean.version = item.optString("version");
    jvsBean.type = item.optString("type");
    jvsBean.trigger = item.optString("trigger","");
    jvsBean.cln = item.optString("cln", "");
    jvsBean.oldRes = "1";
    jvsBean.solutionConfig = item.optJSONObject("solutionConfig");

    if (item.has("resource") && item.optJSONObject("resource") != null) {
      jvsBean.resource = item.optJSONObject("resource");
      if (!jvsBean.resource.has("furl")) {
        jvsBean.resource = null;
      }
    } else {
      jvsBean.resource = null;
    }
    try {
      JSONArray jsonArray = new JSONArray(jvsBean.trigger);

      JSONObject jsonObject = jsonArray.optJSONObject(0);
      if ("jt".equals(jsonObject.optString("t"))) {
        JSONArray result = new JSONArray();
        for (int i = 0; i < jsonArray.length(); i++) {
          if (i == 0) {
            continue;
          }
          result.put(jsonArray.get(i));
        }
        jvsBean.trigger = result.toString();
      }

      JSONObject triggerDetail = jsonObject.optJSONObject("de");
      jvsBean.triggerId = triggerDetail.optJSONArray("pgin")
        .optString(0) + "#" + triggerDetail.optString("eid");
    } catch (Exception e) {
      Log.e("jarvis", "good to parseDebug e " + e.getMessage());
    }

    return jvsBean;
  }

  /**
   * Returns the live list, so callers see later updates and any change they make alters this
   * manager's state.
   */
  public List<String> getTriggerIdList(){
    return mTriggerIdList;
  }

  /**
   * Returns the live map filled by updatePythonEngine.
   */
  public Map<String, String> getTriggerToModelName(){
    return mTriggerToModelName;
  }

  /*  resource有两种情况,如果是JSONObject,则直接返回.如果是String,返回引用孪生表的value*/
  private JSONObject getResourceObject(JSONObject item) {
    // An object resource is kept only if it has "furl". A string resource is a name looked up
    // through getResourceByName and parsed; unparseable text, or any other type, yields null.
    JSONObject jsonObject = null;
    if (item.has("resource")) {

      Object resourceObj = item.opt("resource");

      if (resourceObj instanceof JSONObject && item.optJSONObject("resource") != null) {
        jsonObject = item.optJSONObject("resource");
        if (!jsonObject.has("furl")) {
          jsonObject = null;
        }
      } else if (resourceObj instanceof String && item.optString("resource") != null) {
        String resourceItem = JarvisCoreManager.getInstance().getOrangeConfig().getResourceByName(item.optString("resource"));
        try {
          jsonObject = new JSONObject(resourceItem);
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }
    return jsonObject;
  }

  /**
   * Logs the raw text, then follows the same path as reCheckPkgInfoWithDebug.
   */
  public void addDebugConfigs(String debugConfig) {
    JarvisLog.inf(LOG_TAG, "addDebugConfigs: " + debugConfig);
    reCheckPkgInfoWithDebug(debugConfig);
  }

  /**
   * This listener is the one given to the crash reporter; covertToEngineJson replaces its beta
   * list on every update.
   */
  public JarvisCrashCaughtListener getCrashCaughtListener() {
    return mCrashCaughtListener;
  }

  /**
   * Returns the live map, so beans added here are merged into the next remote update.
   */
  public Map<String, JarvisPkgBean> getDebugPkgs() {
    return mDebugPkgs;
  }

  /**
   * Returns the live list that the remote flush compares against.
   */
  public List<String> getPythonJobList() {
    return mPythonJobList;
  }
}
