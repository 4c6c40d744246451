package com.alibaba.wireless.windvane.forwing.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.nav.Nav;

/**
 * Opens a page by its URL through Nav; a null context opens it from the application.
 */
public class ForwardHelper {

    public static void forwardWithUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Nav.from(context).to(Uri.parse(url));
    }

    /**
     * Opens a wangwang chat URL; the page it comes from goes along as the "from" extra.
     */
    public static void forwardWithUrlToWW(Context context, String url, String from) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("from", from);
        Nav.from(context).to(Uri.parse(url), intent);
    }

    private ForwardHelper() {
    }
}
