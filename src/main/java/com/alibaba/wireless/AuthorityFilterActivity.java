/*
 * Web-view activity that takes "nav_url" from the launching intent and appends a backRedirect
 * parameter when the caller supplied none. It stores the result as the "URL" extra before
 * super.onCreate runs, so the base class starts with the rewritten address.
 */
package com.alibaba.wireless;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.wireless.windvane.web.AliBaseWebViewActivity;

import java.net.URLEncoder;

public class  AuthorityFilterActivity extends AliBaseWebViewActivity {

    /**
     * The single-argument URLEncoder.encode percent-encodes the whole redirect value; ':' becomes
     * %3A and '/' becomes %2F. The leading '&' makes it an extra query parameter, for example
     * "a?id=1" becomes "a?id=1&backRedirect=http%3A%2F%2F...".
     */
    private String params = "&backRedirect=" + URLEncoder.encode("http://home.m.shop.example/index.htm");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String url = null;
        Intent intent = this.getIntent();
        if (intent != null) {
            url = intent.getStringExtra("nav_url");
            String backRedirect = intent.getStringExtra("backRedirect");
            if (!TextUtils.isEmpty(url) && TextUtils.isEmpty(backRedirect)) {
                url = handleUrl(url, backRedirect);
            }
            // The extra is written even when nav_url is missing, in which case "URL" is set to
            // null.
            intent.putExtra("URL", url);
        }
        super.onCreate(savedInstanceState);


    }

    private String handleUrl(String url, String backRedirect) {

        if (TextUtils.isEmpty(url)) {
            return null;
        }

        if (TextUtils.isEmpty(backRedirect)) {
            url += params;
        }

        return url;
    }

}
