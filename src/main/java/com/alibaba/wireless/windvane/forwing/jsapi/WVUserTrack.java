/*
 * Bridges page JavaScript calls to the native user-tracking library. `execute` sends each action
 * name to one handler. `toUT` finds the Activity that hosts the web view and passes spm values and
 * page properties from the JSON params on to `SpmManager` and `UTLog`. The real-time debug actions
 * turn the JSON params into a string map and send it to the shared `UTTeamWork` instance, or
 * switch its debug mode off. `fieldGet` is the reflection helper `toUT` uses to read a private
 * context field from the UC web view.
 */
package com.alibaba.wireless.windvane.forwing.jsapi;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.ut.SpmManager;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.windvane.web.AliWebView;
import com.ut.mini.UTPageHitHelper;
import com.ut.mini.internal.UTTeamWork;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class WVUserTrack extends WVApiPlugin {
    public static final String PLUGINNAME = "WVTBUserTrack";

    public WVUserTrack() {
    }

    /**
     * Returns true only for the five listed action names; any other action returns false and
     * leaves the callback untouched. Each UT-prefixed debug action and its plain-named twin run
     * the same steps.
     */
    public boolean execute(String action, String params, WVCallBackContext callback) {
        boolean ret = false;
        if ("toUT".equals(action)) {
            this.toUT(params, callback);
            ret = true;
        } else if ("turnOnUTRealtimeDebug".equals(action)) {
            this.turnOnUTRealtimeDebug(params, callback);
            ret = true;
        } else if ("turnOffUTRealtimeDebug".equals(action)) {
            this.turnOffUTRealtimeDebug(params, callback);
            ret = true;
        } else if ("turnOnRealtimeDebug".equals(action)) {
            this.turnOnRealtimeDebug(params, callback);
            ret = true;
        } else if ("turnOffRealtimeDebug".equals(action)) {
            this.turnOffRealtimeDebug(params, callback);
            ret = true;
        }

        return ret;
    }

    /**
     * `getDeclaredField` only finds fields declared on `cls` itself, not inherited ones. Any
     * lookup or access failure prints the stack trace and yields null, so callers must handle a
     * null result.
     */
    public static Object fieldGet(Class<?> cls, Object object, String field) {
        Object ret = null;

        try {
            Field e = cls.getDeclaredField(field);
            e.setAccessible(true);
            ret = e.get(object);
        } catch (SecurityException ex) {
            ex.printStackTrace();
        } catch (NoSuchFieldException ex) {
            ex.printStackTrace();
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
        }

        return ret;
    }

    /**
     * When `mWebView` is null, nothing happens and the callback is never invoked. Otherwise the
     * context is looked up in this order: the `AliWebView` accessor, then the UC field or its
     * parent view, then a plain `WebView`'s own context.
     */
    public final void toUT(String params, WVCallBackContext callback) {
        if (this.mWebView != null) {
            Context context = null;
            if (this.mWebView instanceof AliWebView) {
                context = ((AliWebView) this.mWebView).getWebViewContext();
            } else if (this.mWebView instanceof WVUCWebView) {
                try {
                    // the UC web view keeps its context in a private field
                    context = (Context) fieldGet(WVUCWebView.class, this.mWebView, "context");
                    if (context == null) {
                        // If the view has no parent, this cast or call throws; the catch below
                        // swallows it and context stays null.
                        Object parentContext = ((ViewGroup) this.mWebView.getView().getParent()).getContext();
                        context = (Context) parentContext;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (this.mWebView instanceof WebView) {
                context = ((WebView) this.mWebView).getContext();
            }

            // A context that is not an Activity, such as an application context, is reported with
            // the same "context null" error as a missing one.
            if (callback == null || context == null || !(context instanceof Activity)) {
                callback.error("context null");
                return;
            }

            Activity activity = (Activity) context;
            this.changeArgs(activity, params);
            callback.success();
        }

    }

    /**
     * Strips a trailing "activity" regardless of case, e.g. "MainActivity" becomes "Main". Here it
     * is applied to this object's own class, so "WVUserTrack" comes back unchanged.
     */
    public String getSimpleActivityName() {
        String name = this.getClass().getSimpleName();
        return name.toLowerCase().endsWith("activity") ? name.substring(0, name.length() - "activity".length()) : name;
    }

    private void changeArgs(Activity activity, String params) {
        try {
            // Params are applied if the Activity's class string lacks "AlibabaBaseLibActivity".
            // Otherwise they are applied only when the current UT page name equals "Page_" plus
            // `getSimpleActivityName()`, e.g. "Page_WVUserTrack".
            if (!activity.getClass().toString().contains("AlibabaBaseLibActivity") || ("Page_" + this.getSimpleActivityName()).equals(UTPageHitHelper.getInstance().getCurrentPageName())) {
                JSONObject e = JSON.parseObject(params);
                if (e != null) {
                    // The value is cast to String, so a non-string "spmcnt" throws. The catch
                    // below then abandons every later step.
                    String spmCNT = (String) e.get("spmcnt");
                    if (spmCNT != null) {
                        SpmManager.getInstance().addSpmCnt(spmCNT, "h5");
                    }

                    String spmPre = (String) e.get("spmpre");
                    String url = (String) e.get("url");
                    // When "url" is present, its "spm" query parameter replaces any "spmpre"
                    // value, even when the URL carries no spm and the result becomes null.
                    if (url != null) {
                        Uri uri = Uri.parse(url);
                        spmPre = uri.getQueryParameter("spm");
                    }

                    if (spmPre != null && !TextUtils.isEmpty(spmPre)) {
                        SpmManager.getInstance().setSpm_pre(spmPre, "h5");
                    }

                    // Only the two spm keys are dropped. Every other key, including "url", is
                    // reported as a page property.
                    e.remove("spmcnt");
                    e.remove("spmpre");
                    Iterator iterator = e.entrySet().iterator();

                    while (iterator.hasNext()) {
                        Map.Entry item = (Map.Entry) iterator.next();
                        // `getString` turns non-string values into text, so {"count":3} sends the
                        // property "count" = "3".
                        UTLog.pageProperty(activity, (String) item.getKey(), e.getString((String) item.getKey()));
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Null or "" params skip parsing, and the call just reports success. "{}" parses to zero keys,
     * so `UTTeamWork` is not called. Values are stringified with `toString`, e.g. {"a":"x","n":1}
     * becomes {a=x, n=1}.
     */
    public final void turnOnUTRealtimeDebug(String params, WVCallBackContext callback) {
        if (!this.isEmpty(params)) {
            try {
                JSONObject e = JSONObject.parseObject(params);
                Set keys = e.keySet();
                HashMap map = new HashMap();
                if (keys != null && keys.size() > 0) {
                    Iterator iterator = keys.iterator();

                    while (iterator.hasNext()) {
                        String key = (String) iterator.next();
                        // Keys whose JSON value is null are skipped.
                        Object value = e.get(key);
                        if (value != null) {
                            map.put(key, value.toString());
                        }
                    }

                    UTTeamWork.getInstance().turnOnRealTimeDebug(map);
                }
            } catch (JSONException ex) {
                callback.error();
            }
        }

        callback.success();
    }

    /**
     * `params` is ignored; debug mode is switched off regardless of the payload.
     */
    public final void turnOffUTRealtimeDebug(String params, WVCallBackContext callback) {
        try {
            UTTeamWork.getInstance().turnOffRealTimeDebug();
        } catch (JSONException ex) {
            callback.error();
        }

        callback.success();
    }

    public final void turnOnRealtimeDebug(String params, WVCallBackContext callback) {
        if (!this.isEmpty(params)) {
            try {
                JSONObject e = JSONObject.parseObject(params);
                Set keys = e.keySet();
                HashMap map = new HashMap();
                if (keys != null && keys.size() > 0) {
                    Iterator iterator = keys.iterator();

                    while (iterator.hasNext()) {
                        String key = (String) iterator.next();
                        Object value = e.get(key);
                        if (value != null) {
                            map.put(key, value.toString());
                        }
                    }

                    UTTeamWork.getInstance().turnOnRealTimeDebug(map);
                }
            } catch (JSONException ex) {
                callback.error();
            }
        }

        callback.success();
    }

    public final void turnOffRealtimeDebug(String params, WVCallBackContext callback) {
        try {
            UTTeamWork.getInstance().turnOffRealTimeDebug();
        } catch (JSONException ex) {
            callback.error();
        }

        callback.success();
    }

    /**
     * Only null and the exact empty string count as empty; "  " is passed on to the JSON parser.
     */
    private boolean isEmpty(String params) {
        return params == null || "".equals(params);
    }
}
