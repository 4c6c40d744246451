/*
 * Serves the share panel's JavaScript bridge calls, sent from a page inside a share web view, for
 * four actions: set share info, read it back, close the panel and open a URL. Most results reach
 * the rest of the app as EventBus events, a DynamicShareEvent with channel settings or a
 * ShareCloseEvent, not as callback replies. Reading share info and the default fallback both take
 * the DynamicShareModel held by the calling web view, so they work only when that view is a
 * DynamicShareWebView.
 */
package com.alibaba.wireless.share.jsbridge;

import android.app.Activity;
import android.net.Uri;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.share.event.DynamicShareEvent;
import com.alibaba.wireless.share.event.ShareCloseEvent;
import com.alibaba.wireless.share.model.ChannelSetting;
import com.alibaba.wireless.share.model.DefaultChannelConfig;
import com.alibaba.wireless.share.model.DynamicShareModel;
import com.alibaba.wireless.share.view.DynamicShareWebView;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.windvane.jsapi.BaseAliWvApiPlugin;
import com.alibaba.wireless.windvane.jsapi.JSAPIUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AliShareInfoHandler extends BaseAliWvApiPlugin {

    private static final String ACTION_INFO_SET = "setShareInfo";
    private static final String ACTION_CLOSE = "close";
    private static final String ACTION_INFO_GET = "getShareInfo";
    private static final String ACTION_OPEN = "open";
    /**
     * Channels used when setShareInfo cannot be handled; each one gets the web view's own share
     * model.
     */
    public static final String[] DEF_CHANNELS = new String[]{
            "copyurl", "wechat", "wechattimeline", "qq", "qqzone",
            "dingding", "sinamicroblog", "message"
    };

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        // If the base plugin rejects the call, a failed setShareInfo falls back to link sharing.
        // Other actions still go on to the dispatch below.
        if (!(super.execute(action, params, callback))) {
            DataTrack.getInstance().customEvent("", "AliShareInfoCallFailed");
            if (ACTION_INFO_SET.equals(action)) {
                if (Global.isDebug()) {
                    ToastUtil.showToast("setShareInfo参数解析失败，使用链接分享");
                }
                return useDefaultConfig(callback);
            }
        }

        if (ACTION_INFO_SET.equals(action)) {
            DataTrack.getInstance().customEvent("", "AliShareInfoCallSuccess");
            setShareInfo(params, callback);
        } else if (ACTION_CLOSE.equals(action)) {
            close(params, callback);
        } else if (ACTION_INFO_GET.equals(action)) {
            getShareInfo(params, callback);
        } else if (ACTION_OPEN.equals(action)) {
            open(params, callback);
        }
        // Returns true even for unknown action names, so the bridge treats them as handled.
        return true;
    }

    /**
     * Returns false, posting nothing, when the caller is not a DynamicShareWebView or it holds no
     * model.
     */
    private boolean useDefaultConfig(WVCallBackContext callback) {
        DynamicShareWebView webView = getWebView(callback);
        if (webView == null) {
            return false;
        }
        DynamicShareModel model = webView.getDynamicShareModel();
        if (model == null) {
            return false;
        }
        DefaultChannelConfig config = new DefaultChannelConfig();
        List<DefaultChannelConfig.Setting> list = new ArrayList<>(DEF_CHANNELS.length);
        for (String channel : DEF_CHANNELS) {
            DefaultChannelConfig.Setting setting = new DefaultChannelConfig.Setting();
            setting.channelName = channel;
            setting.shareInfo = model;
            list.add(setting);
        }
        config.settings = new ArrayList<>(list);
        // setShareInfo takes only a page's memory path, so the channels are handed on here.
        DynamicShareEvent event = new DynamicShareEvent();
        // The JSON round trip turns DefaultChannelConfig.Setting items into ChannelSetting items
        // by matching property names.
        event.settings = JSONArray.parseArray(JSON.toJSONString(config.settings), ChannelSetting.class);
        EventBus.getDefault().post(event);
        return true;
    }

    private void getShareInfo(String params, WVCallBackContext callback) {
        DynamicShareWebView webView = getWebView(callback);
        if (webView == null) {
            JSAPIUtil.callbackfail(callback, "web view is empty");
            return;
        }
        DynamicShareModel response = webView.getDynamicShareModel();

        if (response == null) {
            JSAPIUtil.callbackfail(callback, "response is empty");
            return;
        }
        try {
            // Serialising and reparsing gives the page a plain map of the model's properties.
            JSAPIUtil.callbackSucess(callback, JSON.parseObject(JSON.toJSONString(response), HashMap.class));
        } catch (Exception e) {
            JSAPIUtil.callbackfail(callback, "transfer error");
        }
    }

    /**
     * Expects params like {"data":"mem:..."}. The data is resolved through
     * AliLongTextHandler.getPath and then parsed as an object with "image" and "settings".
     */
    private void setShareInfo(String params, WVCallBackContext callback) {
        // Empty params end the call with no callback at all, unlike the PARAM_ERR path below.
        if (TextUtils.isEmpty(params)) {
            return;
        }

        JSONObject object = JSON.parseObject(params);
        String data = object.getString("data");

        if (TextUtils.isEmpty(data) || !data.startsWith("mem:")) {
            JSAPIUtil.callbackfail(callback, "PARAM_ERR");
            return;
        }

        data = AliLongTextHandler.getPath(data);

        JSONObject response = JSON.parseObject(data);
        String image = response.getString("image");
        if (!TextUtils.isEmpty(image) && image.startsWith("mem://")) {
            image = AliLongTextHandler.getPath(image);
        }

        List<ChannelSetting> settings = JSONArray.parseArray(response.getString("settings"), ChannelSetting.class);

        DynamicShareEvent event = new DynamicShareEvent();
        if (!CollectionUtil.isEmpty(settings)) {
            // Every channel gets the same single image, overwriting any image parsed from its own
            // entry.
            for (ChannelSetting channelSetting : settings) {
                channelSetting.image = image;
            }
            event.settings = settings;
        }
        // The event is posted even when settings are empty, in which case its settings field is
        // left unset.
        EventBus.getDefault().post(event);
    }

    /**
     * Params that parse to null close the panel with animation. Otherwise the "isAnimate" flag
     * decides.
     */
    public void close(String params, WVCallBackContext callback) {
        JSONObject object = JSON.parseObject(params);
        if (object != null) {
            boolean isAnimate = object.getBoolean("isAnimate");
            EventBus.getDefault().post(new ShareCloseEvent(isAnimate));
        } else {
            EventBus.getDefault().post(new ShareCloseEvent(true));
        }
    }

    public void open(String params, WVCallBackContext callback) {
        JSONObject object = JSON.parseObject(params);
        if (object == null) {
            return;
        }
        String url = object.getString("url");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The hosting activity is finished before navigating, though its context is still used to
        // start the navigation.
        if(getContext() instanceof  Activity){
            ((Activity) getContext()).finish();
        }
        Nav.from(getContext()).to(Uri.parse(url));
    }

    /**
     * Returns null for any web view that is not a DynamicShareWebView, and callers treat that as
     * failure.
     */
    private DynamicShareWebView getWebView(WVCallBackContext callback) {
        IWVWebView webView = callback.getWebview();
        if(!(webView instanceof DynamicShareWebView)){
            return null;
        }
        return (DynamicShareWebView) webView;
    }
}
