package com.alibaba.wireless.ut.extra.cps;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.nav.Interceptor;

/**
 * Keeps the "cps" parameter of a link the app opens; the link itself goes on as it is.
 */
public class CpsInterceptor implements Interceptor {

    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        if (uri != null && uri.isHierarchical()) {
            String cps = uri.getQueryParameter("cps");
            if (!TextUtils.isEmpty(cps)) {
                CpsHelper.save(cps, CpsHelper.DEFAULT_CACHE_INTERVAL);
            }
        }
        return false;
    }

    @Override
    public String getKey() {
        return "cps_interceptor";
    }

    @Override
    public void setConfig(String config) {
    }
}
