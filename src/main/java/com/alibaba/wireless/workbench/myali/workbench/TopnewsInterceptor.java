/*
 * Navigation interceptor, registered under the key "alitopnews", that catches links to the scene
 * host whose sceneName is "alitoutiao" and opens them in an activity of this app instead. It
 * returns true only after starting that activity, and false to let other handling continue.
 */
package com.alibaba.wireless.workbench.myali.workbench;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.util.NTool;

public class TopnewsInterceptor implements Interceptor {
    @Override
    public boolean intercept(Context context, Uri rawUri, Intent intent) {
        String host = rawUri.getHost();
        if (host != null && host.startsWith("scene.m.mall.example")) {
            String sceneName = rawUri.getQueryParameter("sceneName");
            if(!TextUtils.isEmpty(sceneName) && "alitoutiao".equals(sceneName)) {
                NTool.parseUrlParam(rawUri.getQuery() , intent);
                // Runs after the query string has been parsed into the intent;
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-Activity context, and
                // setFlags replaces any flags already set.
                intent.setAction("com.alibaba.android.topnews.activity");
                intent.setPackage(context.getPackageName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }
        }
        return false;
    }

    @Override
    public String getKey() {
        return "alitopnews";
    }

    @Override
    public void setConfig(String config) {

    }
}
