package com.alibaba.wireless.microsupply.flutter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.nav.Interceptor;

/**
 * Opens the Flutter page a URL names (un_flutter=true, flutter_path=page) in the Flutter
 * container, the see-through one when it asks for transparent=true. Other URLs are left alone.
 */
public class FlutterNavInterceptor implements Interceptor {

    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        if (!uri.isHierarchical() || !"true".equals(uri.getQueryParameter("un_flutter"))
                || TextUtils.isEmpty(uri.getQueryParameter("flutter_path"))) {
            return false;
        }
        boolean transparent = "true".equals(uri.getQueryParameter("transparent"));
        intent.setClass(context, transparent ? TransparentAliFlutterActivity.class : CustomALiFlutterActivity.class);
        intent.setData(uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    @Override
    public String getKey() {
        return "flutter";
    }

    @Override
    public void setConfig(String config) {
    }
}
