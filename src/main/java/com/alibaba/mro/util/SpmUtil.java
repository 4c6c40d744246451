package com.alibaba.mro.util;

import android.text.TextUtils;

import com.alibaba.wireless.widget.UriUtils;

/**
 * Spm helpers of the MRO pages.
 */
public class SpmUtil {

    /** The spm parameter of a link, or null when the link has none. */
    public static String getSpmInUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return UriUtils.getURLParamValue(url, "spm");
    }
}
