/*
 * Connects a page-supplied binding id to ACCS push messages so model configurations can be
 * debugged on the device. startGraphDebugging resets and re-registers one listener under
 * SERVICE_ID. When the bind completes, it reports the device utdid, app key and device info to an
 * environment-specific binding endpoint. Pushed messages then either carry a config inline (cmd 3)
 * or name a config file URL plus a debugId. That file is fetched off the main thread, handed to
 * JarvisPkgLoadManager, and its debugId is stored per model in DAIKVStoreage. The static mContext
 * is shared state that must be set by startGraphDebugging before the upload task reads it.
 */
package com.taobao.android.jarviswe;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.taobao.accs.ACCSManager;
import com.taobao.accs.base.AccsAbstractDataListener;
import com.taobao.accs.base.TaoBaseService;
import com.taobao.android.jarviswe.load.JarvisPkgLoadManager;
import com.taobao.android.jarviswe.util.JarvisConfigConvertUtil;
import com.taobao.android.jarviswe.util.JarvisHttpUtil;
import com.taobao.android.jarviswe.util.PackageUtil;
import com.tmall.android.dai.DAIKVStoreage;
import com.ut.device.UTDevice;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JarvisGraphDebugger {
    private static final String TAG = "JarvisGraphDebugger";

    /**
     * The one ACCS service id used for unbinding, unregistering, registering and binding, so all
     * four calls act on the same listener slot.
     */
    private static final String SERVICE_ID = "JarvisGraph";

    /**
     * The cmd value that selects loading the config inline from the message's "cfg" field. Any
     * other value, including a missing cmd, takes the debugId/configFile path.
     */
    private static final int WEBIDE_LOAD_TASK = 3;

    /**
     * Overwritten on every startGraphDebugging call and null before the first one. The binding
     * upload reads it for the app key and package info.
     */
    private static Context mContext;

    private static final String PRE_BINDING_URL = "https://pre.debug-service.example/api/accsBinding";
    private static final String DAILY_BINDING_URL = "https://203.0.113.74:7001/api/accsBinding";
    private static final String ONLINE_BINDING_URL = "https://online.debug-service.example/api/accsBinding";

    private static final String PRE_DEBUG_URL = "https://pre.debug-service.example/api/uploadDebugInfo";
    private static final String DAILY_DEBUG_URL = "https://203.0.113.74:7001/api/uploadDebugInfo";
    private static final String ONLINE_DEBUG_URL = "https://online.debug-service.example/api/uploadDebugInfo";

    /**
     * The order unbind, unregister, register, bind means a repeated call replaces the previous
     * listener rather than stacking a second one. Binding is requested only after the listener
     * exists, so onBind can reach it.
     */
    public static void startGraphDebugging(final Context context, final String webBindingId, final WVCallBackContext callback) {
        Log.d(TAG, "jarvis graph debug:" + webBindingId);
        mContext = context;

        // 先解绑当前绑定的 service
        ACCSManager.unbindService(context, SERVICE_ID);
        // 先反注册之前的 DataListener
        ACCSManager.unRegisterDataListener(context, SERVICE_ID);

        // 注册 Data 和 service 的绑定
        ACCSManager.registerDataListener(context, SERVICE_ID, new AccsAbstractDataListener() {

            @Override
            public void onData(String serviceId, String dataId, String appName, byte[] bytes, TaoBaseService.ExtraInfo extraInfo) {
                Log.d(TAG, "onData:" + serviceId);
                showToast(context, "onData:" + serviceId);
                handleMessage(bytes);
            }

            @Override
            public void onBind(String serviceId, int errorCode, TaoBaseService.ExtraInfo extraInfo) {
                Log.d(TAG, "onBind success:" + serviceId);
                showToast(context, "onBind success:" + serviceId);
                // The upload runs before the error code is checked, so every bind callback
                // attempts it. It is still skipped when webBindingId or the utdid is empty.
                uploadBindingInfo(webBindingId, getUtdid());
                if (callback != null) {
                    // Only 200 counts as success. Any other code is reported as, for example,
                    // "i=500 error:JarvisGraph".
                    if (errorCode == 200) {
                        callback.success();
                    } else {
                        callback.error("i=" + errorCode + " error:" + serviceId);
                    }
                }
            }

            @Override
            public void onUnbind(String serviceId, int errorCode, TaoBaseService.ExtraInfo extraInfo) {
                Log.d(TAG, "onUnbind:" + serviceId);
                // The same page callback also receives unbind results, using the same 200 rule and
                // error format as onBind.
                if (callback != null) {
                    if (errorCode == 200) {
                        callback.success();
                    } else {
                        callback.error("i=" + errorCode + " error:" + serviceId);
                    }
                }
            }

            @Override
            public void onSendData(String serviceId, String dataId, int errorCode, TaoBaseService.ExtraInfo extraInfo) {
                Log.d(TAG, "onSendData:" + serviceId);
            }
            @Override
            public void onResponse(String serviceId, String dataId, int errorCode, byte[] bytes, TaoBaseService.ExtraInfo extraInfo) {
                Log.d(TAG, "onResponse:" + serviceId);
            }
        });

        // 绑定当前的组件 service 和 data 的对应关系
        ACCSManager.bindService(context, SERVICE_ID);
        Log.d(TAG, "register jarvis graph accs listener2");
    }

    /**
     * Posting to the main looper lets ACCS callbacks and background code show toasts without
     * touching the UI from their own thread. A null context or empty text is only logged.
     */
    private static void showToast(final Context context, final String text) {
        if (context == null) {
            Log.e(TAG, "showToast: context is null!");
            return;
        }

        if (TextUtils.isEmpty(text)) {
            Log.e(TAG, "showToast: text is empty!");
            return;
        }

        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * Reads the device id through the engine's context, not mContext. Any exception yields an
     * empty string, which uploadBindingInfo treats as missing and skips.
     */
    private static String getUtdid() {
        String utdid = "";
        try {
            utdid = UTDevice.getUtdid(JarvisEngine.getInstance().getContext());
        } catch (Exception e) {
            // 获取失败时返回空字符串
        }

        return utdid;
    }

    /**
     * Builds a string map with webBindingId, utdid, appKey and deviceInfo, and POSTs it on an
     * AsyncTask to the binding URL for the current environment. The response is only logged.
     */
    private static void uploadBindingInfo(final String webBindingId, final String utdid) {
        if (TextUtils.isEmpty(webBindingId) || TextUtils.isEmpty(utdid)) {
            Log.e(TAG, "webBindingId or utdid is empty!!");
            return;
        }

        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");

                Map<String, String> requestBody = new HashMap<String, String>();
                requestBody.put("webBindingId", webBindingId);
                requestBody.put("utdid", utdid);

                String[] appkeys = ACCSManager.getAppkey(mContext);
                // For example, an app key array {"k1","k2"} sends "k1". A null or empty array puts
                // a null value under "appKey".
                requestBody.put("appKey", (appkeys != null && appkeys.length > 0) ? appkeys[0] : null);

                JSONObject deviceInfoJson = new JSONObject();
                // If building a field fails, the failure is printed and whatever fields were
                // already added are still serialized into deviceInfo.
                try {
                    deviceInfoJson.put("deviceModel", Build.MODEL);
                    deviceInfoJson.put("osVersion", Build.VERSION.RELEASE);
                    deviceInfoJson.put("APPName", PackageUtil.getAppName(mContext));
                    deviceInfoJson.put("APPVersion", PackageUtil.getVersionName(mContext));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    requestBody.put("deviceInfo", deviceInfoJson.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String result = JarvisHttpUtil.doRequest(getBindingUrl(), "POST", headers, requestBody);
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                Log.d(TAG, "result content: " + result);
            }
        };

        task.execute();
    }

    /**
     * Drops the message with a log when the bytes are null or empty, are not valid JSON, or form
     * an empty object. Otherwise it dispatches on "cmd".
     */
    private static void handleMessage(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            Log.e(TAG, "message bytes is empty!");
            return;
        }

        String message;
        try {
            message = new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "parse message error!");
            return;
        }

        JSONObject json;
        try {
            json = new JSONObject(message);
        } catch (JSONException e) {
            Log.e(TAG, "create message object error!");
            return;
        }

        if (json.length() == 0) {
            Log.e(TAG, "message pairs is empty!");
            return;
        }

        try {
            // 获取当前的命令类型, cmd 等于 3 的时候，是 ide 模型下载
            int cmd = json.optInt("cmd");

            if (cmd == WEBIDE_LOAD_TASK) {
                String cfgStr = json.optString("cfg");
                // An empty source URL is passed here because the config arrives inline;
                // addDebugConfig passes the file URL instead.
                JSONArray realConfigs = JarvisConfigConvertUtil.convertConfig(cfgStr, "");
                if (realConfigs != null) {
                    JarvisPkgLoadManager.getInstance().addDebugConfigs(realConfigs.toString());
                }

                showToast(JarvisEngine.getInstance().getContext(), "Webid下更新模型成功");
            } else {
                // optString returns an empty string for missing keys, which the emptiness check
                // below rejects.
                final String debugId = json.optString("debugId");
                final String configFileUrl = json.optString("configFile");

                Log.d(TAG, "debugId: " + debugId);
                Log.d(TAG, "configFileUrl: " + configFileUrl);

                if (TextUtils.isEmpty(debugId) || TextUtils.isEmpty(configFileUrl)) {
                    Log.e(TAG, "debugId or configFileUrl is Empty!");
                    return;
                }

                // 注意，此处必须用异步线程
                AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
                    @Override
                    protected String doInBackground(Void... params) {
                        String result = JarvisHttpUtil.doRequest(configFileUrl, "GET", null, null);
                        return result;
                    }

                    @Override
                    protected void onPostExecute(String content) {
                        Log.d(TAG, "file content: " + content);
                        addDebugConfig(configFileUrl, content);
                        saveDebugInfo(content, debugId);
                    }
                };

                task.execute();
            }
        } catch (Throwable t) {
            // 忽略处理过程中的异常
        }
    }

    /**
     * The fetched content's "name" field becomes the DAIKVStoreage namespace. For example, content
     * {"name":"m1"} with debugId "d7" stores "d7" under ("m1","debugId") plus the debug log URL
     * under ("m1","graphServiceDebugLogURL"). Content that is empty, not JSON, or lacks a name
     * stores nothing.
     */
    private static void saveDebugInfo(String result, String debugId) {
        if (TextUtils.isEmpty(result) || TextUtils.isEmpty(debugId)) {
            Log.e(TAG, "saveDebugInfo: result or debugId is empty!");
            return;
        }

        JSONObject json;
        try {
            json = new JSONObject(result);
        } catch (JSONException e) {
            Log.e(TAG, "create json object error!");
            return;
        }

        String modelName = json.optString("name");

        if (TextUtils.isEmpty(modelName)) {
            Log.e(TAG, "saveDebugInfo: modelName is empty!");
            return;
        }

        DAIKVStoreage.put(modelName, "debugId", debugId);
        DAIKVStoreage.put(modelName, "graphServiceDebugLogURL", getDebugUrl());
        Log.d(TAG, "saveDebugInfo: save successfully!!");
        Log.d(TAG, "modelName: " + modelName);
        // These values are read back only for logging and do not affect what was stored.
        Log.d(TAG, "debugId: " + DAIKVStoreage.getValue(modelName, "debugId"));
        Log.d(TAG, "debugUrl: " + DAIKVStoreage.getValue(modelName, "graphServiceDebugLogURL"));
    }

    /**
     * Converts the fetched content with its source URL. A null result shows a failure toast and
     * loads nothing; otherwise the serialized array goes to JarvisPkgLoadManager.
     */
    private static void addDebugConfig(String configFileUrl, String content) {
        JSONArray realConfigs = JarvisConfigConvertUtil.convertConfig(content, configFileUrl);
        if (realConfigs == null) {
            Log.e(TAG, "add debug config error!");
            showToast(JarvisEngine.getInstance().getContext(), "图化更新模型失败");
            return;
        }

        JarvisPkgLoadManager.getInstance().addDebugConfigs(realConfigs.toString());

        try {
            // Logs the config with an indent of 2, falling back to compact output if
            // pretty-printing throws.
            Log.d(TAG, "real config: " + realConfigs.toString(2));
        } catch (JSONException e) {
            Log.d(TAG, "real config: " + realConfigs.toString());
        }

        showToast(JarvisEngine.getInstance().getContext(), "图化更新模型成功");
    }

    /**
     * Chooses the URL from JarvisContext.getCurrentEnv(): DAILY and PRE get their own endpoints,
     * and every other environment gets the online one.
     */
    private static String getBindingUrl() {
        String url = ONLINE_BINDING_URL;

        switch (JarvisContext.getCurrentEnv()) {
            case DAILY: {
                url = DAILY_BINDING_URL;
            } break;

            case PRE: {
                url = PRE_BINDING_URL;
            } break;

            default: {
                url = ONLINE_BINDING_URL;
            } break;
        }

        return url;
    }

    /**
     * Uses the same environment mapping as getBindingUrl. The result is written into the store at
     * save time, so a later change of environment does not alter already saved entries.
     */
    private static String getDebugUrl() {
        String url = ONLINE_DEBUG_URL;

        switch (JarvisContext.getCurrentEnv()) {
            case DAILY: {
                url = DAILY_DEBUG_URL;
            } break;

            case PRE: {
                url = PRE_DEBUG_URL;
            } break;

            default: {
                url = ONLINE_DEBUG_URL;
            } break;
        }

        return url;
    }

}
