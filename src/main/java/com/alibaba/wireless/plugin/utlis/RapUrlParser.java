package com.alibaba.wireless.plugin.utlis;

import android.text.TextUtils;

/**
 * A plugin page links to its own pages as "rap:///page"; the link is made whole with the plugin's
 * app key ("rap://appKey/page"). Other links stay as they are.
 */
public class RapUrlParser {
    private static final String RELATIVE = "rap:///";

    public static String parseLinkUrl(String url, String appKey) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(appKey) || !url.startsWith(RELATIVE)) {
            return url;
        }
        return "rap://" + appKey + "/" + url.substring(RELATIVE.length());
    }
}
