/*
 * Opens a URL through Nav after stripping every space character; a null or empty URL is ignored.
 */
package com.alibaba.wireless.home.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.nav.Nav;

public class NavUtils {
    public static void to(String url){
        if(TextUtils.isEmpty(url)) return;
        url = url.replaceAll(" ","");
        Nav.from(null).to(Uri.parse(url));
    }

}
