/*
 * Sends some H5 pages to a native cross-UI activity. A URL, after disposedUrl, qualifies when it
 * has none of four weex markers, its host is the wap host or one of its subdomains, and
 * __positionId__ is set. A qualifying URL has its query params copied into the intent. The
 * activity then starts with those extras and four of them under new names, and an AppMonitor
 * failure alarm is committed.
 */
package com.alibaba.wireless.nav.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.UrlTitleUtil;
import com.alibaba.wireless.nav.util.NTool;
import com.ut.mini.UTPageHitHelper;

public class RocInterceptor implements Interceptor {
    public static final String MODULE = "1688_nav";
    public static final String MONITOR_POINT = "cross_ui";
    public static final String MONITOR_ERROR = "-1001";

    @Override
    public boolean intercept(Context context, Uri url, Intent intent) {
        // Both the check and the copied params use the disposed URL.
        url = UrlTitleUtil.getInstance().disposedUrl(url);
        String urlString = url.toString();
        if (isCrossUIPage(urlString)) {
            NTool.parseUrlParam(url.getQuery(), intent);
            startupCrossui(context, intent);
            commitAlarmMonitor(urlString);
            return true;
        }
        return false;
    }

    private boolean isCrossUIPage(String url) {
        Uri uri = Uri.parse(url);
        // Any weex marker with a value blocks this route. For example, ?__positionId__=7&_wx_tpl=x
        // returns false.
        return TextUtils.isEmpty(uri.getQueryParameter("__weex__"))
                && TextUtils.isEmpty(uri.getQueryParameter("__wx__"))
                && TextUtils.isEmpty(uri.getQueryParameter("wh_weex"))
                && TextUtils.isEmpty(uri.getQueryParameter("_wx_tpl"))
                && isWapHost(uri)
                && !(TextUtils.isEmpty(uri.getQueryParameter("__positionId__")));
    }

    private boolean isWapHost(Uri uri) {
        // Accepts the exact host and any subdomain. A relative URL has a null host and fails.
        return uri.getHost() != null && (uri.getHost().endsWith(".m.1688.com")
                || uri.getHost().equals("m.1688.com"));
    }

    private void startupCrossui(Context context, Intent originIntent) {
        Intent intent = new Intent("com.alibaba.android.crossui.activity");
        intent.setPackage(context.getPackageName());
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // All original extras are copied first and the renamed keys added after, so the
        // double-underscored keys also stay present.
        intent.putExtras(originIntent.getExtras());
        intent.putExtra("positionId", originIntent.getStringExtra("__positionId__"));
        intent.putExtra("pageId", originIntent.getStringExtra("__pageId__"));
        intent.putExtra("alpha", originIntent.getStringExtra("__alpha__"));
        intent.putExtra("pageInstanceId", originIntent.getStringExtra("__pageInstanceId__"));
        if (!(context instanceof Activity)){
            // setFlags replaces any flags set earlier instead of adding to them.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private void commitAlarmMonitor(String url) {
        String pageName = UTPageHitHelper.getInstance().getCurrentPageName();
        // Runs on every routed page and records the URL with the current page name appended
        // directly, with no separator.
        AppMonitor.Alarm.commitFail(MODULE,
                MONITOR_POINT,
                MONITOR_ERROR,
                !TextUtils.isEmpty(pageName) ? url + pageName : url);
    }

    @Override
    public String getKey() {
        return "roc_interceptor";
    }

    @Override
    public void setConfig(String config) {
    }
}
