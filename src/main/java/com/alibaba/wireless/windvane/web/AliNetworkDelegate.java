/*
 * Watches UC web view responses for one page and closes its activity when a 301, 302 or 404
 * arrives for the same URL it was opened with. The activity is held weakly; its toString() both
 * identifies it in the close broadcast and must contain "AliWindvaneActivity" for the check to
 * apply. URLs are compared loosely by host, path and query after dropping a trailing slash and
 * decoding.
 */
package com.alibaba.wireless.windvane.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.AppUtil;
import com.uc.webview.export.internal.interfaces.INetworkDelegate;
import com.uc.webview.export.internal.interfaces.IRequestData;
import com.uc.webview.export.internal.interfaces.IResponseData;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;

public class AliNetworkDelegate implements INetworkDelegate {

    private String mUrl;
    /**
     * Weak so the delegate does not keep a closed activity alive; once it is collected, the
     * container key becomes "" and no close happens.
     */
    WeakReference<Activity> mActivity;

    public AliNetworkDelegate(String url, Activity activity) {
        mUrl = url;
        mActivity = new WeakReference<Activity>(activity);
    }

    @Override
    public IRequestData onSendRequest(IRequestData requestData) {
        return null; // 不处理直接返回空
    }

    @Override
    public IResponseData onReceiveResponse(IResponseData responseData) {
        String url = mUrl;
        String responseUrl = responseData.getUrl();
        // 302/301 跳转到相同URL时，关闭掉自身的浏览界面
        if ((responseData.getStatus() == 302 || responseData.getStatus() == 301) && isUrlEquals(url, responseUrl)
                && getContainerKey().contains("AliWindvaneActivity")) {
            finishCurrentActivity();
        }
        //404的处理方式跟302一样
        if (responseData.getStatus() == 404 && isUrlEquals(url, responseUrl)
                && getContainerKey().contains("AliWindvaneActivity")) {
            finishCurrentActivity();
        }
        return responseData;
    }

    public Activity getContainer() {
        Activity activity = mActivity.get();
        if (null != activity) {
            return activity;
        }
        return null;
    }

    public String getContainerKey() {
        Activity container  = getContainer();
        if (container != null) {
            return container.toString();
        }
        return "";
    }

    private boolean isUrlEquals(String url, String responseUrl) {
        url = decode(formatUrl(url));
        responseUrl = decode(formatUrl(responseUrl));
        Uri reqUri = Uri.parse(url);
        Uri resUri = Uri.parse(responseUrl);
        if (TextUtils.isEmpty(reqUri.getHost())) {
            return false;
        }
        if (reqUri.getHost().equals(resUri.getHost())){
            if (!TextUtils.isEmpty(reqUri.getPath())) {
                if (!reqUri.getPath().equals(resUri.getPath())) {
                    return false;
                }
            }

            if (!TextUtils.isEmpty(reqUri.getQuery())) {
                return reqUri.getQuery().equals(resUri.getQuery());
            } else {
                return true;
            }
        }
        return false;
    }

    private void finishCurrentActivity() {
        Activity container = getContainer();
        if (container == null) {
            return;
        }
        // A single-container AliBaseWebViewActivity stays open unless AppUtil.isCyb() is true.
        if (container instanceof AliBaseWebViewActivity && ((AliBaseWebViewActivity) container).isSingleContainer() && !AppUtil.isCyb()) {
            return;
        }
        //发广播finish activity
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(AppUtil.getApplication());
        Intent intent = new Intent();
        intent.setAction("FINIFSH_WEB_ACTIVITY");
        intent.setPackage(AppUtil.getVersionName());
        // Carries the same toString() key that AliBaseWebViewActivity's receiver compares with
        // itself.
        intent.putExtra("activityname", getContainerKey());
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Decodes twice so a doubly encoded URL compares equal to its plain form, e.g. "%2520" becomes
     * "%20" and then " ". A failing pass is logged and leaves the value from the previous pass.
     */
    private String decode(String url) {
        try {
            url = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e("AliNetworkDelegate", e.toString());
        } catch (IllegalArgumentException e) {
            Log.e("AliNetworkDelegate", e.toString());
        }
        try {
            url = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e("AliNetworkDelegate", e.toString());
        } catch (IllegalArgumentException e) {
            Log.e("AliNetworkDelegate", e.toString());
        }
        return url;
    }

    /**
     * Strips one trailing slash from the whole string; null or empty input gives "".
     */
    private String formatUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.endsWith("/")) {
            return url.substring(0, url.length() - 1);
        }
        return url;
    }
}
