package com.alibaba.wireless.event.handler.ww;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.tboot.plugin.IPlugin;
import com.alibaba.tboot.plugin.PluginScope;
import com.alibaba.tboot.plugin.anno.Action;
import com.alibaba.tboot.plugin.anno.CallbackParam;
import com.alibaba.tboot.plugin.anno.ContextParam;
import com.alibaba.tboot.plugin.anno.Param;
import com.alibaba.tboot.plugin.domain.IPluginCallback;
import com.alibaba.tboot.plugin.domain.PluginResult;
import com.alibaba.tboot.plugin.util.PluginCallBackUtil;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.wwbundle.IWW;
import com.alibaba.wireless.user.LoginStorage;

import java.util.HashMap;

/**
 * The "ww" event: opens a chat with an account (optionally about an offer), sends it a message
 * through the chat page, and answers the unread count and whether the user is signed in.
 */
public class AliWWEventHandler implements IPlugin {
    public static final String NAME = "ww";
    private static final String WW_URL = "http://wangwang.m.1688.com/index.htm";
    private static final String DEFAULT_SITE = "cnalichn";

    @Action(action = "open")
    public void open(@ContextParam Context context, @Param("id") String id, @Param("siteID") String siteID,
                     @Param("clientID") String clientID, @Param("offerId") String offerId,
                     @CallbackParam IPluginCallback callback) {
        if (TextUtils.isEmpty(id)) {
            PluginCallBackUtil.callFailed(callback, "NO_ID");
            return;
        }
        Uri.Builder url = chatUrl(id, siteID, clientID);
        if (!TextUtils.isEmpty(offerId)) {
            url.appendQueryParameter("offerId", offerId);
        }
        Nav.from(context).to(url.build());
        PluginCallBackUtil.callSuccess(callback, new PluginResult());
    }

    @Action(action = "openWW")
    public void openWW(@ContextParam Context context, @Param("id") String id, @Param("siteID") String siteID,
                       @Param("clientID") String clientID, @Param("offerId") String offerId,
                       @CallbackParam IPluginCallback callback) {
        open(context, id, siteID, clientID, offerId, callback);
    }

    @Action(action = "sendMessage")
    public void sendMessage(@ContextParam Context context, @Param("id") String id, @Param("siteID") String siteID,
                            @Param("clientID") String clientID, @Param("message") String message,
                            @CallbackParam IPluginCallback callback) {
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(message)) {
            PluginCallBackUtil.callFailed(callback, "NO_ID_OR_MESSAGE");
            return;
        }
        Uri url = chatUrl(id, siteID, clientID)
                .appendQueryParameter("businessID", "sendMessage")
                .appendQueryParameter("message", message)
                .build();
        Nav.from(context).to(url);
        PluginCallBackUtil.callSuccess(callback, new PluginResult());
    }

    @Action(action = "unReadMessage")
    public void unReadMessage(@CallbackParam IPluginCallback callback) {
        IWW iww = ApplicationBundleContext.getInstance().getService(IWW.class);
        int unread = 0;
        if (iww != null) {
            unread = iww.getNoRedPointNum();
            if (unread <= 0) {
                unread = iww.getRedPointNum();
            }
        }
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("UnreadCount", Math.max(unread, 0));
        PluginCallBackUtil.callSuccess(callback, new PluginResult(data));
    }

    @Action(action = "isLogin")
    public void isLogin(@CallbackParam IPluginCallback callback) {
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("isLogin", !TextUtils.isEmpty(LoginStorage.getInstance().getSid()));
        PluginCallBackUtil.callSuccess(callback, new PluginResult(data));
    }

    private static Uri.Builder chatUrl(String id, String siteID, String clientID) {
        Uri.Builder url = Uri.parse(WW_URL).buildUpon()
                .appendQueryParameter("id", id)
                .appendQueryParameter("siteid", TextUtils.isEmpty(siteID) ? DEFAULT_SITE : siteID);
        if (!TextUtils.isEmpty(clientID)) {
            url.appendQueryParameter("clientid", clientID);
        }
        return url;
    }

    @Override
    public PluginScope getPluginScope() {
        return PluginScope.PLUGIN_SCOPE_GLOBAL;
    }

    @Override
    public String getPluginName() {
        return NAME;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
    }
}
