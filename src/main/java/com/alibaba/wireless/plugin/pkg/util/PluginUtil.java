/*
 * Opens the error page configured in PluginConfigMgr, adding errorCode, redirectURL and
 * originalURL query parameters. Each parameter is added only when it is non-empty and is encoded
 * through appendQueryParam. When no error page is configured, nothing happens.
 */
package com.alibaba.wireless.plugin.pkg.util;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.plugin.pkg.PluginConfigMgr;

public class PluginUtil {

    public static void startErrorPage(String errorCode, String redirectUrl, String originalUrl) {
        String url = PluginConfigMgr.getInstance().getErrorPage();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!TextUtils.isEmpty(errorCode)) {
            url = PluginUrlParser.appendQueryParam(url, "errorCode", errorCode);
        }

        if (!TextUtils.isEmpty(redirectUrl)) {
            url = PluginUrlParser.appendQueryParam(url, "redirectURL", redirectUrl);
        }

        if (!TextUtils.isEmpty(originalUrl)) {
            url = PluginUrlParser.appendQueryParam(url, "originalURL", originalUrl);
        }
        Nav.from(null).to(Uri.parse(url));
    }
}
