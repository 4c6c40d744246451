/*
 * Serves page-facing permission calls. Each public entry parses a JSON params string, asks the
 * AliPrivacy singleton for a status, a permission request or a settings page, and answers through
 * a PluginCallback. Every answer sent from this class goes through sendSuccess or sendError, which
 * put the call's data in one map together with "message" and "ret". Params that are null or not a
 * JSON object end in MSG_PARAM_ERROR. An ApException ends in MSG_UNSUPPORTED_TYPE everywhere
 * except openSettings. Each status lookup in requestAuthStatus also queues a tracking log through
 * EasyTrack.
 */
package com.alibaba.wireless.aliprivacyext.plugins;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.aliprivacy.ApException;
import com.alibaba.wireless.aliprivacy.ApLog;
import com.alibaba.wireless.aliprivacy.AuthStatus;
import com.alibaba.wireless.aliprivacy.AuthType;
import com.alibaba.wireless.aliprivacyext.AliPrivacy;
import com.alibaba.wireless.aliprivacyext.AuthConverter;
import com.alibaba.wireless.aliprivacyext.track.EasyTrack;
import com.alibaba.wireless.aliprivacyext.track.TrackConstants;
import com.alibaba.wireless.aliprivacyext.track.model.TrackLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthPlugin {


    private static final String LOG_TAG = "PluginCore";
    public static final  String OPEN_SETTINGS_ACTION = "open_settings";
    public static final  String ALERT_AUTH_ACTION = "alert_auth";
    public static final  String MSG_PARAM_ERROR = "参数异常";
    public static final  String MSG_UNSUPPORTED_TYPE = "不支持的类型";
    public static final  String MSG_SUCCESS = "调用成功";
    public static final  String MSG_FAILURE = "调用失败";

    /**
     * Written under "ret" in every success answer, as errorRet is in every error answer.
     */
    public final String successRet;
    public final String errorRet;
    public final String pluginName;

    public AuthPlugin(String successRet, String errorRet, String pluginName) {
        this.successRet = successRet;
        this.errorRet = errorRet;
        this.pluginName = pluginName;
    }

    /**
     * Expects params such as {"types":["a","b"]} and answers with one entry per type, keyed by the
     * type string and valued by AuthConverter.toStatusValue. A missing or empty "types" array
     * gives MSG_PARAM_ERROR, while a Context that is not an Activity gives MSG_UNSUPPORTED_TYPE.
     */
    public void requestAuthStatus(Context ctx, String params, final PluginCallback callback) {
        ApLog.d(LOG_TAG, "requestAuthStatus:" + params);

        JSONObject config = parseParams(params);
        if (config == null) {
            sendError(callback, errorRet, MSG_PARAM_ERROR, null);
            return;
        }

        JSONArray types = config.optJSONArray("types");
        if (types != null && types.length() > 0) {
            try {
                if (!(ctx instanceof Activity)) {
                    sendError(callback, errorRet, MSG_UNSUPPORTED_TYPE, null);
                    return;
                }
                Map<String, Object> statusRet = new HashMap<>(2);
                // If any type throws, the whole call fails with MSG_UNSUPPORTED_TYPE and no
                // partial map is sent, though logs already queued for earlier types remain. A
                // duplicate type overwrites its entry, and a type named "message" or "ret" is
                // replaced by sendSuccess.
                for (int i = 0; i < types.length(); i++) {
                    String type = types.optString(i);
                    AuthType authType = AuthConverter.toAuthType(type);
                    // ctx was checked above to be an Activity, so the cast cannot fail.
                    AuthStatus rs = AliPrivacy.getInstance().getAuthStatus((Activity) ctx, authType);

                    trackAuthStatus(type,String.valueOf(rs.name()));
                    statusRet.put(type, AuthConverter.toStatusValue(rs));
                }
                sendSuccess(callback, successRet, MSG_SUCCESS, statusRet);
            } catch (ApException e) {
                sendError(callback, errorRet, MSG_UNSUPPORTED_TYPE, null);
            }
        } else {
            sendError(callback, errorRet, MSG_PARAM_ERROR, null);
        }
    }

    /**
     * 请求授权
     */
    public void requestAuth2(Context ctx, String params, final PluginCallback callback) {
        // "type" is read with optString, so a missing key is passed on rather than failing here.
        // The answer comes later from AuthResultListener, which holds this plugin, the type and
        // the callback.
        JSONObject config = parseParams(params);
        if (config == null) {
            sendError(callback, errorRet, MSG_PARAM_ERROR, null);
            return;
        }
        final String type = config.optString("type");
        try {
            AliPrivacy.getInstance().requestAuth(ctx, AuthConverter.toAuthType(type), new AuthResultListener(this, type, callback));
        } catch (ApException e) {
            sendError(callback, errorRet, MSG_UNSUPPORTED_TYPE, null);
        }

    }

    /**
     * 权限申请。若有系统权限，则授权；若无则跳转到权限设置页
     */
    public void authorize(Context ctx, String params, final PluginCallback callback) {
        JSONObject config = parseParams(params);
        if (config == null) {
            // 参数异常
            sendError(callback, errorRet, MSG_PARAM_ERROR, null);
            return;
        }
        final String type = config.optString("type");
        // The flag defaults to false, so only an explicit true skips the request and opens the
        // settings page directly.
        boolean disable = config.optBoolean("disableRequestAuth", false);
        if (!disable) {
            try {
                // The outcome is handled by PermissionRequestListener, which receives this plugin,
                // the Context, the callback and the type.
                AliPrivacy.getInstance().requestAuth(ctx, AuthConverter.toAuthType(type), new PermissionRequestListener(this, ctx, callback, type));
            } catch (ApException e) {
                sendError(callback, errorRet, MSG_UNSUPPORTED_TYPE, null);
            }
        } else {
            openSettings(ctx, callback, type);
        }
    }

    /**
     * Copies params first and then writes "message" and "ret", so those two keys win over
     * same-named data. A null or empty message or ret is left out, and a null callback drops the
     * answer. Example: params {x=1} with MSG_SUCCESS and successRet gives {x=1,
     * message=MSG_SUCCESS, ret=successRet}.
     */
    final void sendSuccess(PluginCallback callback, String ret, String message, Map<String, Object> params) {
        Map<String, Object> out = new HashMap<String, Object>(2);
        if (params != null) {
            out.putAll(params);
        }
        if (!TextUtils.isEmpty(message)) {
            out.put("message", message);
        }
        if (!TextUtils.isEmpty(ret)) {
            out.put("ret", ret);
        }
        if (callback != null) {
            callback.onSuccess(out);
        }
    }

    final void sendError(PluginCallback callback, String ret, String message, Map<String, Object> params) {
        Map<String, Object> out = new HashMap<String, Object>(2);
        if (params != null) {
            out.putAll(params);
        }
        if (!TextUtils.isEmpty(message)) {
            out.put("message", message);
        }
        if (!TextUtils.isEmpty(ret)) {
            out.put("ret", ret);
        }
        if (callback != null) {
            callback.onError(out);
        }
    }

    /**
     * Returns null both for null input and for text the JSON parser rejects, such as an empty
     * string or a JSON array, so callers treat both as MSG_PARAM_ERROR.
     */
    private JSONObject parseParams(String params) {
        if (params == null) {
            return null;
        } else {
            try {
                return new JSONObject(params);
            } catch (JSONException e) {
                return null;
            }
        }
    }

    private void openSettings(Context ctx, final PluginCallback callback, final String type) {
        try {
            AliPrivacy.getInstance().openAuthSettings(ctx, AuthConverter.toAuthType(type), new OpenSettingCallback(this, callback));
        } catch (ApException e) {
            // The error carries the exception's own message; if that message is null or empty,
            // sendError leaves the "message" key out.
            sendError(callback, errorRet, e.getMessage(), null);
        }
    }

    /**
     * The param is ignored; the answer is a fixed sdkVersion entry plus message and ret.
     */
    public void getSdkVersion(String param, PluginCallback callback) {
        HashMap<String, Object> result = new HashMap<>();
        String sdkVersion = "0.3.5.0";
        result.put("sdkVersion", sdkVersion);
        sendSuccess(callback, successRet, MSG_SUCCESS, result);
    }

    /**
     * Builds one SELECT_AUTH_STATUS log whose properties hold the type under "authType" and whose
     * params hold the status name under "authStatus". AuthConverter turns both maps into JSON
     * before the log goes to EasyTrack.
     */
    public void trackAuthStatus(String type, String status) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("authType", type);

        Map<String, Object> params = new HashMap<>();
        params.put("authStatus", status);

        TrackLog trackLog = TrackLog.createLog(
                TrackConstants.TrackEvent.SELECT_AUTH_STATUS, null,
                AuthConverter.toJson(properties),
                AuthConverter.toJson(params));
        EasyTrack.addLog(trackLog);
    }

    /** What pages call requestAuth: the same request as requestAuth2. */
    public void requestAuth(Context ctx, String params, final PluginCallback callback) {
        requestAuth2(ctx, params, callback);
    }

    /** Opens the settings page for the type the params name. */
    public void openAuthSettings(Context ctx, String params, final PluginCallback callback) {
        JSONObject config = parseParams(params);
        if (config == null) {
            sendError(callback, errorRet, MSG_PARAM_ERROR, null);
            return;
        }
        // Only a parse failure is checked here; checking the type is left to openSettings.
        openSettings(ctx, callback, config.optString("type"));
    }

    /** The device's brand, model and system version. */
    public void getDeviceInfo(String params, PluginCallback callback) {
        Map<String, Object> result = new HashMap<>();
        result.put("brand", android.os.Build.BRAND);
        result.put("model", android.os.Build.MODEL);
        result.put("osVersion", android.os.Build.VERSION.RELEASE);
        sendSuccess(callback, successRet, MSG_SUCCESS, result);
    }

    /** Asks the system for the type's permissions; the answer is the status they have now. */
    final void performAuthRequest(Context ctx, PluginCallback callback, String type) {
        // A null AuthType or a non-Activity Context ends in MSG_UNSUPPORTED_TYPE before any
        // permission is requested.
        AuthType authType = AuthConverter.toAuthType(type);
        if (authType == null || !(ctx instanceof Activity)) {
            sendError(callback, errorRet, MSG_UNSUPPORTED_TYPE, null);
            return;
        }
        androidx.core.app.ActivityCompat.requestPermissions((Activity) ctx, authType.permissions, 0);
        try {
            Map<String, Object> result = new HashMap<String, Object>(1);
            // Values here come from AuthConverter.convertAuthStatus, not the toStatusValue used by
            // requestAuthStatus.
            result.put(type, AuthConverter.convertAuthStatus(AliPrivacy.getInstance().getAuthStatus((Activity) ctx, authType)));
            sendSuccess(callback, successRet, MSG_SUCCESS, result);
        } catch (ApException e) {
            sendError(callback, errorRet, MSG_UNSUPPORTED_TYPE, null);
        }
    }
}
