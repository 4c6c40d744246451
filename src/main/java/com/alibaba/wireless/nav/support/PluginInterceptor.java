package com.alibaba.wireless.nav.support;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.nav.util.UrlParser;

import java.net.URLDecoder;

public class PluginInterceptor implements Interceptor {

    private static final String V5URL_PLUGIN = "wireless1688://ma.m.1688.com/plugin";

    @Override
    public boolean intercept(Context context, Uri url, Intent intent) {
        String originUrl = UrlParser.getUrl(url.toString());
        if (originUrl.equals(V5URL_PLUGIN)) {
            String realUrl = url.getQueryParameter("url");
            if (TextUtils.isEmpty(realUrl)) {
                // The toast says the page to open does not exist; returning true consumes the
                // navigation, so nothing else opens.
                Toast.makeText(context, "打开页面不存在", Toast.LENGTH_LONG).show();
                return true;
            }
            try {
                // If decoding throws, the still-encoded value is used as is.
                realUrl = URLDecoder.decode(realUrl, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (realUrl != null && !realUrl.startsWith("http:") && !realUrl.startsWith("https:")) {
                realUrl = "http://" + realUrl;
            }
            Uri newUri = Uri.parse(realUrl);
            Navn.from(context).to(newUri, intent);
            return true;
        } else {
            return false;
        }

    }

    @Override
    public String getKey() {
        return "plugin_interceptor";
    }

    @Override
    public void setConfig(String config) {

    }

}
