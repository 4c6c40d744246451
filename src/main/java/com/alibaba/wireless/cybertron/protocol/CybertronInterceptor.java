/*
 * A navigation interceptor, registered under the key "cybertron", that turns matching URLs into
 * activity launches within this app. A host with the first prefix also needs a path containing
 * "tiaohuo" or "index.html"; a host with the tab prefix is checked by host alone. Both cases
 * require a non-empty sceneName query parameter. On a match, the query is copied into the intent,
 * which is then launched under its action, and true is returned. Any other URL returns false and
 * leaves the intent untouched.
 */
package com.alibaba.wireless.cybertron.protocol;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.util.NTool;

public class CybertronInterceptor implements Interceptor {

    private static final String CYBERT_ACTIVITY_ACTION="com.alibaba.android.cybertron.activity";
    private static final String CYBERT_TAB_ACTIVITY_ACTION="com.alibaba.android.cybertron.tab.activity";

    @Override
    public String getKey() {
        return "cybertron";
    }

    @Override
    public void setConfig(String config) {
    }

    @Override
    public boolean intercept(Context context, Uri uri , Intent intent) {
        // startsWith matches any host that begins with this prefix. A URI without a host matches
        // neither host.
        String host = uri.getHost();
        if (host != null && host.startsWith("cybert.m.market.example")) {
            String path = uri.getPath();
            // A path such as "/a/index.html" or "/tiaohuo/list" passes; the check is a substring
            // test, not an exact match.
            if (!TextUtils.isEmpty(path) && (path.contains("tiaohuo") || path.contains("index.html"))) {
                String sceneName = uri.getQueryParameter("sceneName");
                if(!TextUtils.isEmpty(sceneName)) {
                    NTool.parseUrlParam(uri.getQuery(), intent);
                    intent.setAction(CYBERT_ACTIVITY_ACTION);
                    // Limiting the intent to this package means only this app's activities can
                    // receive the action.
                    intent.setPackage(context.getPackageName());
                    // setFlags replaces any flags already on the intent rather than adding to
                    // them.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return true;
                }
            }
        }else if (host != null && host.startsWith("cybertab.m.market.example")) {
            String sceneName = uri.getQueryParameter("sceneName");
            if(!TextUtils.isEmpty(sceneName)) {
                NTool.parseUrlParam(uri.getQuery(), intent);
                intent.setAction(CYBERT_TAB_ACTIVITY_ACTION);
                intent.setPackage(context.getPackageName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }
        }
        return false;
    }

}
