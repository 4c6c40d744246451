/*
 * Unwraps a fixed redirect endpoint. When the URL equals that endpoint ignoring the scheme, it
 * navigates again through Navn to the "target" query parameter with the same intent and reports
 * the URL as handled. It takes no config.
 */
package com.alibaba.wireless.nav.support;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.nav.util.NTool;

public class RedirectInterceptor implements Interceptor {

    private final static String V5URL_REDIRECT = "http://redirect.m.1688.com/redirect";

    @Override
    public boolean intercept(Context context, Uri url, Intent intent) {
        if (NTool.compareUrlWithOutSchema(url.toString(), V5URL_REDIRECT)) {
            String targetUrl = url.getQueryParameter("target");
            // With no target the URL is not handled here.
            if (targetUrl == null) {
                return false;
            }
            Uri newUri = Uri.parse(targetUrl);
            // The target starts a fresh Navn navigation with the original intent.
            Navn.from(context).to(newUri, intent);
            return true;
        } else {
            return false;
        }

    }

    @Override
    public String getKey() {
        return "redirect_interceptor";
    }

    @Override
    public void setConfig(String config) {

    }

}
