package com.alibaba.wireless.winport.helper;

import android.text.TextUtils;

import com.alibaba.wireless.winport.config.WNConfig;

/**
 * Image addresses of the shop pages: completes scheme-less addresses, asks the CDN for a small
 * copy of logos and icons, and moves the old image host to the CDN.
 */
public class WNImageUrlHelper {

    private static final String OLD_IMAGE_HOST = "i00.c.aliimg.com";
    private static final String CDN_IMAGE_HOST = "cbu01.alicdn.com";
    private static final String THUMBNAIL_SUFFIX = "_220x220.jpg";

    /**
     * "//host/a.jpg" gets the scheme WNConfig.IS_HTTPS names; unless the original size is asked
     * for, a CDN picture gets the thumbnail suffix.
     */
    public static String createTargetUrlWithUrl(String url, boolean originalSize) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String target = url.startsWith("//") ? (WNConfig.IS_HTTPS ? "https:" : "http:") + url : url;
        if (!originalSize && target.contains("alicdn.com") && !target.endsWith(THUMBNAIL_SUFFIX)) {
            target += THUMBNAIL_SUFFIX;
        }
        return target;
    }

    /**
     * "https://host/a.png" gives "//host/a.png", so the image service picks the scheme.
     */
    public static String clearHttpSchemaWithUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (url.startsWith("http://")) {
            return url.substring("http:".length());
        }
        if (url.startsWith("https://")) {
            return url.substring("https:".length());
        }
        return url;
    }

    public static String replaceImageDomain(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return url.replace(OLD_IMAGE_HOST, CDN_IMAGE_HOST);
    }

    private WNImageUrlHelper() {
    }
}
