package com.alibaba.wireless.divine_interaction.poplayer.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.AppUtils;
import com.alibaba.wireless.util.AppUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class AliPopLayerUtil {
    private AliPopLayerUtil() {
    }

    /**
     * Prefix with which both scheme builders start.
     */
    public static final String POP_SCHEME = "poplayer://";

    public static void showPoplayer(String url) {
        JSONObject jsonObject = new JSONObject();
        // A URL containing "weex=true" anywhere, such as "page?weex=true", is described as a weex
        // page under weexUrl; any other URL is described as a web view under url.
        if (url.contains("weex=true")) {
            jsonObject.put("weexUrl", url + "");
            jsonObject.put("type", "weex");
        } else {
            jsonObject.put("url", url + "");
            jsonObject.put("type", "webview");
        }
        // Only type and one URL key are set, so toPopLayerScheme adds its defaults enqueue=true
        // and openType=directly; an empty URL makes it return an empty string, which is still
        // broadcast.
        url = AliPopLayerUtil.toPopLayerScheme(jsonObject.toJSONString());
        AliPopLayerUtil.sendPop(AppUtil.getApplication(), url, "");
    }

    /**
     * The scheme goes in the event extra and the bind string in the param extra, with null or
     * empty turned into an empty string; LocalBroadcastManager delivers only to receivers
     * registered in this process.
     */
    public static void sendPop(Context context, String schemeUrl, String bindString) {
        Intent intent = new Intent("com.alibaba.poplayer.PopLayer.action.POP");
        intent.putExtra("event", schemeUrl);
        if (TextUtils.isEmpty(bindString)) {
            intent.putExtra("param", "");
        } else {
            intent.putExtra("param", bindString);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendPop(Context context, String url, String type,String enableHardWare,String bindString) {
        StringBuilder stringBuilder = new StringBuilder("poplayer://");
        if (!TextUtils.isEmpty(url)) {
            stringBuilder.append("alipoplayer?params=");
            StringBuilder params = new StringBuilder();
            // url is written as is, without JSON escaping, and enableHardWare is written unquoted,
            // so it must already be a JSON literal such as true.
            params.append("{");
            params.append("\"url\":");
            params.append("\"");
            params.append(url);
            params.append("\"");
            if (!TextUtils.isEmpty(enableHardWare)) {
                params.append(",");
                params.append("\"enableHardwareAcceleration\":");
                params.append(enableHardWare);
            }
            params.append("}");
            try {
                // The whole JSON object is URL-encoded as the params value; Java guarantees UTF-8
                // support, so the catch is not reached in practice.
                stringBuilder.append(URLEncoder.encode(params.toString(),"UTF-8"));
            }catch (UnsupportedEncodingException e){

            }
            if (!TextUtils.isEmpty(type)) {
                stringBuilder.append("&");
                stringBuilder.append("type=");
                stringBuilder.append(type);
            }
            if (!TextUtils.isEmpty(enableHardWare)) {
                stringBuilder.append("&");
                stringBuilder.append("enableHardwareAcceleration=");
                stringBuilder.append(enableHardWare);
            }
            // openType and enqueue are fixed here, while toPopLayerScheme only uses these values
            // when the description lacks them.
            stringBuilder.append("&");
            stringBuilder.append("openType=directly");
            stringBuilder.append("&");
            stringBuilder.append("enqueue=true");
        }
        AliPopLayerUtil.sendPop(context,stringBuilder.toString(),bindString);
    }

    public static String toPopLayerScheme(String bindString) {
        try {
            // Each field is read as a string, and a missing key gives null, which
            // TextUtils.isEmpty treats as empty. Any exception, for example from text that is not
            // a JSON object, falls to the catch below and yields an empty string.
            JSONObject jsonObject = JSONObject.parseObject(bindString);
            String url = jsonObject.getString("url");
            String weexUrl = jsonObject.getString("weexUrl");
            String imgUrl = jsonObject.getString("imgUrl");
            String enablePercent = jsonObject.getString("enablePercent");
            String layerType = jsonObject.getString("layerType");
            String forcePopRespectingPriority = jsonObject.getString("forcePopRespectingPriority");
            String modalThreshold = jsonObject.getString("modalThreshold");
            String type = jsonObject.getString("type");
            String priority = jsonObject.getString("priority");
            String enableHardWare = jsonObject.getString("enableHardwareAcceleration");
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

            StringBuilder stringBuilder = new StringBuilder("poplayer://");
            // Without any of url, weexUrl or imgUrl no scheme is built and an empty string is
            // returned, not the bare prefix.
            if (!TextUtils.isEmpty(url) || !TextUtils.isEmpty(weexUrl) || !TextUtils.isEmpty(imgUrl)) {
                stringBuilder.append("alipoplayer?params=");
                StringBuilder params = new StringBuilder();
                // type picks the single URL placed in the JSON: "weex" uses weexUrl, "image" uses
                // imgUrl plus an optional quoted imgFillMode, and anything else, no type included,
                // uses url plus an optional unquoted enableHardwareAcceleration. A chosen URL that
                // is null is written as the text null, so type "weex" with only url set gives
                // {"weexUrl":"null"}.
                if ("weex".equals(type)) {
                    params.append("{");
                    params.append("\"weexUrl\":");
                    params.append("\"");
                    params.append(weexUrl);
                    params.append("\"");
                    params.append("}");
                } else if ("image".equals(type)) {
                    params.append("{");
                    params.append("\"imgUrl\":");
                    params.append("\"");
                    params.append(imgUrl);
                    params.append("\"");
                    if (!TextUtils.isEmpty(imgFillMode)) {
                        params.append(",");
                        params.append("\"imgFillMode\":");
                        params.append("\"");
                        params.append(imgFillMode);
                        params.append("\"");
                    }
                    params.append("}");
                } else {
                    params.append("{");
                    params.append("\"url\":");
                    params.append("\"");
                    params.append(url);
                    params.append("\"");
                    if (!TextUtils.isEmpty(enableHardWare)) {
                        params.append(",");
                        params.append("\"enableHardwareAcceleration\":");
                        params.append(enableHardWare);
                    }
                    params.append("}");
                }
                try {
                    stringBuilder.append(URLEncoder.encode(params.toString(),"UTF-8"));
                }catch (UnsupportedEncodingException e){

                }
                // Each optional key below is appended as key=value only when non-empty, in this
                // fixed order, and its value is not URL-encoded.
                if (!TextUtils.isEmpty(enablePercent)) {
                    stringBuilder.append("&");
                    stringBuilder.append("enablePercent=");
                    stringBuilder.append(enablePercent);
                }
                if (!TextUtils.isEmpty(layerType)) {
                    stringBuilder.append("&");
                    stringBuilder.append("layerType=");
                    stringBuilder.append(layerType);
                }
                if (!TextUtils.isEmpty(forcePopRespectingPriority)) {
                    stringBuilder.append("&");
                    stringBuilder.append("forcePopRespectingPriority=");
                    stringBuilder.append(forcePopRespectingPriority);
                }
                if (!TextUtils.isEmpty(modalThreshold)) {
                    stringBuilder.append("&");
                    stringBuilder.append("modalThreshold=");
                    stringBuilder.append(modalThreshold);
                }
                if (!TextUtils.isEmpty(type)) {
                    stringBuilder.append("&");
                    stringBuilder.append("type=");
                    stringBuilder.append(type);
                }
                if (!TextUtils.isEmpty(priority)) {
                    stringBuilder.append("&");
                    stringBuilder.append("priority=");
                    stringBuilder.append(priority);
                }
                if (!TextUtils.isEmpty(uuid)) {
                    stringBuilder.append("&");
                    stringBuilder.append("uuid=");
                    stringBuilder.append(uuid);
                }
                // imgFillMode can appear both inside the image JSON and as its own pair, as
                // enableHardwareAcceleration can for the url JSON.
                if (!TextUtils.isEmpty(imgFillMode)) {
                    stringBuilder.append("&");
                    stringBuilder.append("imgFillMode=");
                    stringBuilder.append(imgFillMode);
                }
                // enqueue falls back to true and openType to directly, so every non-empty result
                // carries both pairs.
                if (!TextUtils.isEmpty(enqueue)) {
                    stringBuilder.append("&");
                    stringBuilder.append("enqueue=");
                    stringBuilder.append(enqueue);
                } else {
                    stringBuilder.append("&");
                    stringBuilder.append("enqueue=true");
                }
                if (!TextUtils.isEmpty(paramContains)) {
                    stringBuilder.append("&");
                    stringBuilder.append("paramContains=");
                    stringBuilder.append(paramContains);
                }
                if (!TextUtils.isEmpty(times)) {
                    stringBuilder.append("&");
                    stringBuilder.append("times=");
                    stringBuilder.append(times);
                }
                if (!TextUtils.isEmpty(enableHardWare)) {
                    stringBuilder.append("&");
                    stringBuilder.append("enableHardwareAcceleration=");
                    stringBuilder.append(enableHardWare);
                }
                if (!TextUtils.isEmpty(startTime)) {
                    stringBuilder.append("&");
                    stringBuilder.append("startTime=");
                    stringBuilder.append(startTime);
                }
                if (!TextUtils.isEmpty(endTime)) {
                    stringBuilder.append("&");
                    stringBuilder.append("endTime=");
                    stringBuilder.append(endTime);
                }
                if (!TextUtils.isEmpty(showCloseBtn)) {
                    stringBuilder.append("&");
                    stringBuilder.append("showCloseBtn=");
                    stringBuilder.append(showCloseBtn);
                }
                if (!TextUtils.isEmpty(embed)) {
                    stringBuilder.append("&");
                    stringBuilder.append("embed=");
                    stringBuilder.append(embed);
                }
                if (!TextUtils.isEmpty(openType)) {
                    stringBuilder.append("&");
                    stringBuilder.append("openType=");
                    stringBuilder.append(openType);
                } else {
                    stringBuilder.append("&");
                    stringBuilder.append("openType=directly");
                }

                return stringBuilder.toString();
            }

        } catch (Exception e) {

        }
        return "";
    }

    public static String getTTID(){
        // Joins the channel code and the application's version with a fixed separator text between
        // them.
        return AppUtils.getChannelCode(AppUtil.getApplication())+"@alibaba_android_"+AliBaseApplication.getInstance().getV5Version();
    }
}
