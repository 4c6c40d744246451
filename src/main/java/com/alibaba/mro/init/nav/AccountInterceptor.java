package com.alibaba.mro.init.nav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.wireless.nav.Interceptor;

/**
 * A nav interceptor this app registers under "account_interceptor"; it has no rule of its own here, so it takes no
 * URL over.
 */
public class AccountInterceptor implements Interceptor {

    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        return false;
    }

    @Override
    public String getKey() {
        return "account_interceptor";
    }

    @Override
    public void setConfig(String config) {
    }
}
