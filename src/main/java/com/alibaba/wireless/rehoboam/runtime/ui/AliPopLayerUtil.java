package com.alibaba.wireless.rehoboam.runtime.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.compute.interactive.InteractiveManager;
import com.alibaba.wireless.compute.runtime.ui.ShowUICallBack;
import com.alibaba.wireless.compute.runtime.ui.ShowUIEvent;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class AliPopLayerUtil {
    /**
     * Prefix of every scheme passed as the "event" extra; with no URL the second sendPop sends
     * this prefix alone.
     */
    public static final String POP_SCHEME = "poplayer://";

    /**
     * Callback stored by the last sendPop or showTouch, each of which overwrites it; onEvent reads
     * it, and events after it is replaced go to the new one.
     */
    private ShowUICallBack callback;

    /**
     * Registration happens before the broadcast so events posted in reply are not missed. A null
     * or empty params becomes "" in the "param" extra.
     */
    public void sendPop(final Context context, final String scheme, String params, final ShowUICallBack callback) {
        this.callback = callback;
        Intent intent = new Intent("com.alibaba.poplayer.PopLayer.action.POP");
        intent.putExtra("event", scheme);
        if (TextUtils.isEmpty(params)) {
            intent.putExtra("param", "");
        } else {
            intent.putExtra("param", params);
        }
        EventBus.getDefault().register(this);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void checkParams(JSONObject json, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (json == null) {
            return;
        }
        List<String> parmas = new ArrayList<String>();
        parmas.add("enablePercent");
        parmas.add("layerType");
        parmas.add("forcePopRespectingPriority");
        parmas.add("modalThreshold");
        parmas.add("type");
        parmas.add("priority");
        // 硬件加速
        parmas.add("enableHardwareAcceleration");
        parmas.add("uuid");
        parmas.add("enqueue");
        parmas.add("paramContains");
        parmas.add("times");
        parmas.add("startTime");
        parmas.add("endTime");
        parmas.add("showCloseBtn");
        parmas.add("embed");
        parmas.add("openType");
        parmas.add("imgFillMode");
        Uri uri = Uri.parse(url);
        for (int i = 0; i < parmas.size(); i++) {
            String tParam = uri.getQueryParameter(parmas.get(i));
            if (!TextUtils.isEmpty(tParam)) {
                json.put(parmas.get(i), tParam);
            }
        }
    }

    /**
     * The container string goes unchanged into the "param" extra of the close broadcast; no
     * EventBus registration is made, so nothing is received back.
     */
    public void closePop(String container) {
        Intent intent = new Intent("com.alibaba.poplayer.PopLayer.action.close");
        intent.putExtra("param", container);
        LocalBroadcastManager.getInstance(AppUtil.getApplication()).sendBroadcast(intent);
    }

    /**
     * showUI is called on the main thread, directly if already there, otherwise posted through
     * Handler_. Exceptions from it are printed and not passed to the callback. This path does not
     * register with EventBus; the callback is given straight to InteractiveManager.
     */
    public void showTouch(final String url, final int overTime, final ShowUICallBack callback) {
        this.callback = callback;
        if (Looper.getMainLooper() == Looper.myLooper()) {
            try {
                InteractiveManager.getInstance().showUI(url, overTime, callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        InteractiveManager.getInstance().showUI(url, overTime, callback);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    /**
     * Must pair with a prior sendPop on this instance, since it is the only call that unregisters
     * it.
     */
    public void finish() {
        EventBus.getDefault().unregister(this);

    }

    public void closeTouch(String container) {
        InteractiveManager.getInstance().closeUI(container);
    }

    /**
     * Delivered on the main thread. Show and close are exclusive; message is tested separately
     * but, being a different type, never matches together with them. Unknown types and a null
     * callback are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ShowUIEvent event) {
        if (ShowUIEvent.UIEVENT_SHOW.equals(event.getEventType())) {
            if (null != callback) {
                callback.onShow(event);
            }
        } else if (ShowUIEvent.UIEVENT_CLOSE.equals(event.getEventType())) {
            if (null != callback) {
                callback.onClose(event);
            }
        }
        if (ShowUIEvent.UIEVENT_MESSAGE.equals(event.getEventType())) {
            if (null != callback) {
                callback.onMessage(event);
            }
        }
    }

    public void sendPop(final Context context, String url, String type, String enableHardwareAcceleration, String params) {
        StringBuilder event = new StringBuilder();
        event.append(POP_SCHEME);
        if (!TextUtils.isEmpty(url)) {
            event.append("alipoplayer?params=");
            StringBuilder param = new StringBuilder();
            param.append("{");
            param.append("\"url\":");
            param.append("\"");
            param.append(url);
            param.append("\"");
            if (!TextUtils.isEmpty(enableHardwareAcceleration)) {
                param.append(",");
                param.append("\"enableHardwareAcceleration\":");
                // Appended unquoted, so the value lands in the JSON as a raw literal such as true.
                param.append(enableHardwareAcceleration);
            }
            param.append("}");
            try {
                event.append(URLEncoder.encode(param.toString(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
            }

            if (!TextUtils.isEmpty(type)) {
                event.append("&");
                event.append("type" + "=");
                event.append(type);
            }
            if (!TextUtils.isEmpty(enableHardwareAcceleration)) {
                event.append("&");
                event.append("enableHardwareAcceleration" + "=");
                event.append(enableHardwareAcceleration);
            }
            event.append("&");
            event.append("openType" + "=");
            event.append("directly");
            event.append("&");
            event.append("enqueue" + "=");
            event.append("true");
        }
        sendPop(context, event.toString(), params, null);
    }

    /**
     * Turns a JSON string of pop settings into a scheme string, or "" when parsing throws
     * (including a null result from parseObject) or none of url, weexUrl and imgUrl is set.
     */
    public String toPopLayerScheme(String params) {
        // type：webview; weex; image
        try {
            JSONObject jsonObject = JSONObject.parseObject(params);
            String url = jsonObject.getString("url");
            String weexUrl = jsonObject.getString("weexUrl");
            String imgUrl = jsonObject.getString("imgUrl");
            String enablePercent = jsonObject.getString("enablePercent");
            String layerType = jsonObject.getString("layerType");
            String forcePopRespectingPriority = jsonObject.getString("forcePopRespectingPriority");
            String modalThreshold = jsonObject.getString("modalThreshold");
            String type = jsonObject.getString("type");
            String priority = jsonObject.getString("priority");
            // 硬件加速
            String enableHardwareAcceleration = jsonObject.getString("enableHardwareAcceleration");
            String uuid = jsonObject.getString("uuid");
            String enqueue = jsonObject.getString("enqueue");
            String paramContains = jsonObject.getString("paramContains");
            String times = jsonObject.getString("times");
            String startTime = jsonObject.getString("startTime");
            String endTime = jsonObject.getString("endTime");
            String showCloseBtn = jsonObject.getString("showCloseBtn");
            String embed = jsonObject.getString("embed");
            String openType = jsonObject.getString("openType");
            String imgFillMode = jsonObject.getString("imgFillMode");


            StringBuilder event = new StringBuilder();
            event.append(POP_SCHEME);
            // The check accepts any of the three URLs, but the branch below picks which one goes
            // into params by type alone.
            if (!TextUtils.isEmpty(url) || !TextUtils.isEmpty(weexUrl) || !TextUtils.isEmpty(imgUrl)) {
                event.append("alipoplayer?params=");
                StringBuilder param = new StringBuilder();
                // "weex" carries only weexUrl and "image" only imgUrl plus an optional fill mode;
                // any other type, including none, uses url with the optional hardware flag.
                if ("weex".equals(type)) {
                    param.append("{");
                    param.append("\"weexUrl\":");
                    param.append("\"");
                    param.append(weexUrl);
                    param.append("\"");
                    param.append("}");
                } else if ("image".equals(type)) {
                    param.append("{");
                    param.append("\"imgUrl\":");
                    param.append("\"");
                    param.append(imgUrl);
                    param.append("\"");
                    if (!TextUtils.isEmpty(imgFillMode)) {
                        param.append(",");
                        param.append("\"imgFillMode\":");
                        param.append("\"");
                        param.append(imgFillMode);
                        param.append("\"");
                    }
                    param.append("}");
                } else {
                    param.append("{");
                    param.append("\"url\":");
                    param.append("\"");
                    param.append(url);
                    param.append("\"");
                    if (!TextUtils.isEmpty(enableHardwareAcceleration)) {
                        param.append(",");
                        param.append("\"enableHardwareAcceleration\":");
                        param.append(enableHardwareAcceleration);
                    }
                    param.append("}");
                }
                try {
                    // Only this JSON part is URL-encoded; values in the query options appended
                    // below go in unchanged.
                    event.append(URLEncoder.encode(param.toString(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                }

                if (!TextUtils.isEmpty(enablePercent)) {
                    event.append("&");
                    event.append("enablePercent" + "=");
                    event.append(enablePercent);
                }
                if (!TextUtils.isEmpty(layerType)) {
                    event.append("&");
                    event.append("layerType" + "=");
                    event.append(layerType);
                }
                if (!TextUtils.isEmpty(forcePopRespectingPriority)) {
                    event.append("&");
                    event.append("forcePopRespectingPriority" + "=");
                    event.append(forcePopRespectingPriority);
                }
                if (!TextUtils.isEmpty(modalThreshold)) {
                    event.append("&");
                    event.append("modalThreshold" + "=");
                    event.append(modalThreshold);
                }
                if (!TextUtils.isEmpty(type)) {
                    event.append("&");
                    event.append("type" + "=");
                    event.append(type);
                }
                if (!TextUtils.isEmpty(priority)) {
                    event.append("&");
                    event.append("priority" + "=");
                    event.append(priority);
                }
                if (!TextUtils.isEmpty(uuid)) {
                    event.append("&");
                    event.append("uuid" + "=");
                    event.append(uuid);
                }
                if (!TextUtils.isEmpty(imgFillMode)) {
                    event.append("&");
                    event.append("imgFillMode" + "=");
                    event.append(imgFillMode);
                }
                // enqueue defaults to true when not given.
                if (!TextUtils.isEmpty(enqueue)) {
                    event.append("&");
                    event.append("enqueue" + "=");
                    event.append(enqueue);
                } else {
                    event.append("&");
                    event.append("enqueue" + "=");
                    event.append("true");
                }
                if (!TextUtils.isEmpty(paramContains)) {
                    event.append("&");
                    event.append("paramContains" + "=");
                    event.append(paramContains);
                }
                if (!TextUtils.isEmpty(times)) {
                    event.append("&");
                    event.append("times" + "=");
                    event.append(times);
                }
                if (!TextUtils.isEmpty(enableHardwareAcceleration)) {
                    event.append("&");
                    event.append("enableHardwareAcceleration" + "=");
                    event.append(enableHardwareAcceleration);
                }
                if (!TextUtils.isEmpty(startTime)) {
                    event.append("&");
                    event.append("startTime" + "=");
                    event.append(startTime);
                }
                if (!TextUtils.isEmpty(endTime)) {
                    event.append("&");
                    event.append("endTime" + "=");
                    event.append(endTime);
                }
                if (!TextUtils.isEmpty(showCloseBtn)) {
                    event.append("&");
                    event.append("showCloseBtn" + "=");
                    event.append(showCloseBtn);
                }
                if (!TextUtils.isEmpty(embed)) {
                    event.append("&");
                    event.append("embed" + "=");
                    event.append(embed);
                }
                // openType defaults to "directly", matching the second sendPop.
                if (!TextUtils.isEmpty(openType)) {
                    event.append("&");
                    event.append("openType" + "=");
                    event.append(openType);
                } else {
                    event.append("&");
                    event.append("openType" + "=");
                    event.append("directly");
                }
                return event.toString();
            }

        } catch (Exception e) {
        }
        // Reached when no URL field is set or any exception was caught above.
        return "";
    }

}
