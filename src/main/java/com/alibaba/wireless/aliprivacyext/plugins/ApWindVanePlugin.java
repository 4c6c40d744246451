/*
 * Serves privacy calls from WindVane web pages, with execute dispatching each action name to a
 * handler. Authorization actions go through a shared AuthPlugin core, each with its own callback
 * adapter. Recommendation-switch actions call RecommendManager directly. Every handler answers
 * through the WVCallBackContext via buildWVResultFromMap, which turns a result map's "ret" entry
 * into the WVResult code and the other entries into data. Switch reads and writes also emit
 * tracking logs, and writes are throttled by a process-wide timestamp. registerSelf must run
 * before pages can reach the plugin names.
 */
package com.alibaba.wireless.aliprivacyext.plugins;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.wireless.aliprivacy.ApLog;
import com.alibaba.wireless.aliprivacyext.AuthConverter;
import com.alibaba.wireless.aliprivacyext.recommend.RecommendManager;
import com.alibaba.wireless.aliprivacyext.track.EasyTrack;
import com.alibaba.wireless.aliprivacyext.track.model.TrackLog;
import com.taobao.tao.recommendation.TBRecommendPrivacy;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class ApWindVanePlugin extends WVApiPlugin{

    public final static String RET_SUCCESS = "HY_SUCCESS";
    public final static String RET_PARAM_ERR = "HY_PARAM_ERR";
    public final static String RET_FAILED = "HY_FAILED";

    private static final String TAG = "ApWindVanePlugin";

    /**
     * Process-wide guard so registerSelf registers only once; it is set only after both
     * registrations succeed, so a failed attempt can be retried.
     */
    private static final AtomicBoolean hasRegistered = new AtomicBoolean(false);
    public final static String KEY_RET = "ret";
    //推荐开关是否开启
    public static final String QUERY_RECOMMEND_SWITCH= "queryRecommendSwitch";

    public static final String METHOD_NAME_GET_DEVICE_INFO = "deviceInfo";
    public static final String METHOD_NAME_REQUEST_STATUS = "requestAuthStatus";
    public static final String METHOD_NAME_OPEN_SETTINGS = "openAuthSettings";
    public static final String METHOD_NAME_REQUEST_AUTH = "requestAuth";

    // 查询推荐开关是否开启
    public static final String METHOD_NAME_GET_RECOMMEND_SWITCH = "getRecommendSwitch";

    //设置推荐开关
    public static final String METHOD_NAME_SET_RECOMMEND_SWITCH = "setRecommendSwitch";


    //防连续点击
    private static long mLastClickTime = 0;


    /**
     * Built with the HY_ codes, so auth results produced by the core carry this bridge's return
     * codes.
     */
    private final AuthPlugin pluginCore = new AuthPlugin(RET_SUCCESS, RET_PARAM_ERR, RET_FAILED);

    /**
     * Returns true for every action, including unknown ones, so WindVane treats each call as
     * handled; an unknown action gets no callback at all.
     */
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        ApLog.d(TAG, "action:" + action + "==>params:" + params);
        // 1. 查询权限状态
        if (METHOD_NAME_REQUEST_STATUS.equals(action)) {
            requestAuthStatus(params, callback);
            return true;
        }
        //获取设置推荐开关状态
        if(METHOD_NAME_GET_RECOMMEND_SWITCH.equals(action)){
            getRecommendStatus(params,callback);
            return true;
        }

        // 2. 打开设置页
        if (METHOD_NAME_OPEN_SETTINGS.equals(action)) {
            openAuthSettings(params, callback);
            return true;
        }
        // 3. 申请权限
        if (METHOD_NAME_REQUEST_AUTH.equals(action)) {
            requestAuth(params, callback);
            return true;
        }

        // 4.返回设备信息
        if (METHOD_NAME_GET_DEVICE_INFO.equals(action)){
            getDeviceInfo(params,callback);
            return true;
        }

        //查询设置推荐开关是否开启
        if (QUERY_RECOMMEND_SWITCH.equals(action)){
            queryRecommendStatus(params,callback);
            return true;
        }
        // 5.设置设置推荐开关
        if(METHOD_NAME_SET_RECOMMEND_SWITCH.equals(action)){
            setRecommendStatus(params,callback);
        }
        return true;
    }

    /**
     * Device info is the only core call here made without the page Context; the adapter converts
     * the core's map back into a WVResult.
     */
    private void getDeviceInfo(String params,final WVCallBackContext callback){
        pluginCore.getDeviceInfo(params, new DeviceInfoCallback(this,callback));
    }

    //获取设置推荐开关状态
    //与（queryRecommendStatus）功能相同，但不校验 fromSource
    private void getRecommendStatus(String params,final WVCallBackContext callback){
        //1、get fromSource from extParams.
        JSONObject jsonObject = AuthConverter.parseJson(params);
        // Unlike queryRecommendStatus, an absent fromSource is not rejected; the switch is looked
        // up with whatever optString returns.
        String fromSource = jsonObject.optString("fromSource");
        //2、call sdk
        boolean recommendSwitch = RecommendManager.isRecommendSwitchOn(fromSource);
        //3、handle call back
        Map<String, Object> result = new HashMap<String, Object>();
        // The boolean is kept as an Object in the map; buildWVResultFromMap copies it into the
        // result data under "switch", while "ret" becomes the result code.
        result.put("switch",recommendSwitch);
        result.put("ret",RET_SUCCESS);
        result.put("message","调用成功");
        // The page gets its answer before tracking runs, so an exception in trackLog cannot
        // withhold the reply.
        callback.success(buildWVResultFromMap(result));
        //track log
        trackLog(fromSource,String.valueOf(recommendSwitch));
    }

    /**
     * Builds a getRecommendSwitch track log whose two arguments are JSON objects, one with the
     * source and one with the switch state as a string.
     */
    public void trackLog(String fromSource,String switchStatus){
        Map<String, String> arg0Map = new HashMap<String,String>();
        arg0Map.put("fromSource",fromSource);
        Map<String, String> arg1Map = new HashMap<String,String>();
        arg1Map.put("status",switchStatus);
        TrackLog.createLog("getRecommendSwitch",null,
                AuthConverter.toJsonString(arg0Map),
                AuthConverter.toJsonString(arg1Map));
    }




    /**
     * Auth handlers hand the plugin's mContext to the core and wrap the page callback in an
     * adapter that turns result maps back into WVResult.
     */
    private void requestAuthStatus(String params, final WVCallBackContext callback){
        pluginCore.requestAuthStatus(mContext, params, new RequestAuthStatusCallback(this,callback));
    }

    private void openAuthSettings(String params, final WVCallBackContext callback){
        pluginCore.openAuthSettings(mContext, params, new OpenAuthSettingsCallback(this,callback));
    }

    private void requestAuth(String params, final WVCallBackContext callback) {
        pluginCore.requestAuth(mContext, params, new RequestAuthCallback(this,callback));
    }

    /**
     * Starts from WVResult.RET_FAIL and returns it unchanged for a null map or one without "ret".
     * Otherwise the ret string becomes the result code and every other entry becomes data.
     * Example: {ret=HY_SUCCESS, switch=true, message=…} gives a HY_SUCCESS result with data
     * "switch" and "message".
     */
    final WVResult buildWVResultFromMap(Map<String, Object> params){
        WVResult wvResult = WVResult.RET_FAIL;
        if (params == null) {
            return wvResult;
        }
        if (params.get(KEY_RET) != null) {
            String ret = (String) params.get(KEY_RET);
            wvResult = new WVResult(ret);
            for (Map.Entry<String, Object> entry:params.entrySet()) {
                ApLog.d(TAG, entry.getKey() + ":" + entry.getValue());
                if (!KEY_RET.equals(entry.getKey())){
                    wvResult.addData(entry.getKey(), entry.getValue());
                }
            }
        }
        return wvResult;
    }

    /**
     * Synchronized together with the flag, so repeated calls only log. Any Throwable from
     * registration is logged and swallowed, which leaves the flag false so a later call tries
     * again.
     */
    public static synchronized void registerSelf() {
        if (hasRegistered.get()) {
            ApLog.d(TAG, "already registered");
        } else {
            try {
                WVPluginManager.registerPlugin("WVPrivacyManager", ApWindVanePlugin.class);
                WVPluginManager.registerPlugin("TBRecommendPrivacy",TBRecommendPrivacy.class,false);
                hasRegistered.set(true);
                ApLog.d(TAG, "registered");
            } catch (Throwable e) {
                ApLog.e(TAG, e.getMessage());
            }

        }
    }


    private void queryRecommendStatus(String params, final WVCallBackContext callback){
        //1、get param
        JSONObject jsonObject = AuthConverter.parseJson(params);
        String fromSource = jsonObject.optString("fromSource");
        // TextUtils.isEmpty catches both a missing key and an explicit empty value, so such calls
        // fail with HY_FAILED before RecommendManager is touched.
        if (TextUtils.isEmpty(fromSource)) {
            Map<String, Object> result = new HashMap<String, Object>();
            result.put("ret",RET_FAILED);
            result.put("message", "缺少 fromSource 参数，如果没有 fromSource 请联系业务方分配");
            //handle fail
            callback.error(buildWVResultFromMap(result));
            return;
        }
        //2、queryRecommendSwitch
        boolean recommendSwitch = RecommendManager.isRecommendSwitchOn(fromSource);
        //3、handle back result
        Map<String, Object> result = new HashMap<String, Object>();
        result.put("switch",recommendSwitch);
        result.put("ret",RET_SUCCESS);
        result.put("message","调用成功");
        callback.success(buildWVResultFromMap(result));
        //4、track log
        trackLog(fromSource,String.valueOf(recommendSwitch));
    }

    /**
     * 设置变更推荐开关
     * fromSource：触发设置变更的来源。
     * switch：表明要设置的变更是开(true)或关(false)。
     */

    private void setRecommendStatus(String params, final WVCallBackContext callback){
        //1、防连续点击
        if (isFastEvent()) {
            // A call arriving within 200 ms of the previous one is refused with HY_FAILED, and no
            // start or end log is written for it.
            Map<String, Object> result = new HashMap<String, Object>();
            result.put("ret",RET_FAILED);
            result.put("message", "操作太频繁");
            //handle fail
            callback.error(buildWVResultFromMap(result));
            return;
        }
        //记录api启动时间
        long startTime = System.currentTimeMillis();
        //2、get params
        JSONObject jsonObject = AuthConverter.parseJson(params);
        // optBoolean falls back to false, so a call without a "switch" value requests turning the
        // recommendation off.
        boolean enable = jsonObject.optBoolean("switch");
        // fromSource is not required on this path. It travels with startTime and enable inside
        // SetRecommendStatusCallback, so the end log can pair with the start log.
        String fromSource = jsonObject.optString("fromSource");
        //3、trace log
        modifyRecommendSwitchStart(fromSource, enable);
        //4、modifyRecommendSwitch

        RecommendManager.modifyRecommendSwitch(enable, true,new SetRecommendStatusCallback(this,callback,startTime,fromSource,enable));
    }

    /**
     * Committed before the change is requested; here the switch is stored as a Boolean, but
     * modifyRecommendSwitchEnd stores it as a string.
     */
    private void modifyRecommendSwitchStart(String fromSource, boolean enable) {
        Map<String, Object> arg0Map = new HashMap<String, Object>();
        arg0Map.put("fromSource", fromSource);
        arg0Map.put("switch", enable);
        EasyTrack.commit(TrackLog.createLog("modifyRecommendSwitchStart", null,
                AuthConverter.toJsonString(arg0Map), null));
    }

    /**
     * Called by SetRecommendStatusCallback when the change finishes; errorCode is "0" or "-1"
     * there, and rt is milliseconds since setRecommendStatus read the clock.
     */
    final void modifyRecommendSwitchEnd(String errorCode, String message, long rt, String fromSource, boolean switchStatus) {
        Map<String, String> arg1Map = new HashMap<String, String>();
        arg1Map.put("errorCode", errorCode);
        arg1Map.put("errorMsg", message);
        Map<String, String> arg0Map = new HashMap<String, String>();
        arg0Map.put("fromSource", fromSource);
        arg0Map.put("switch", String.valueOf(switchStatus));
        TrackLog log = TrackLog.createLog("modifyRecommendSwitchEnd",
                null,
                AuthConverter.toJsonString(arg0Map),
                AuthConverter.toJsonString(arg1Map));
        log.setRt(rt);
        EasyTrack.commit(log);
    }



    /**
     * Compares against a static timestamp shared by every plugin instance. The first call measures
     * from 0 and so is never fast. Example: calls at 1000 ms and 1150 ms differ by 150, which is ≤
     * 200, so the second is fast.
     */
    public boolean isFastEvent() {
        long timeD = System.currentTimeMillis() - mLastClickTime;
        boolean fast = timeD <= 200L;
        // The timestamp moves even on a refused call, so each attempt restarts the 200 ms window.
        mLastClickTime = System.currentTimeMillis();
        return fast;
    }
}
