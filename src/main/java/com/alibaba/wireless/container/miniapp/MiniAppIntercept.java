package com.alibaba.wireless.container.miniapp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.wireless.nav.Interceptor;

/**
 * The mini-app link of the container chain. This app ships no mini apps (see MiniAppInitTask), so
 * it takes no url and every link goes on to the next container.
 */
public class MiniAppIntercept implements Interceptor {

    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        return false;
    }

    @Override
    public String getKey() {
        return "miniapp";
    }

    @Override
    public void setConfig(String config) {
    }
}
