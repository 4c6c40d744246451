/*
 * Fallback parser that ignores size and webp and returns the url exactly as the Uri renders it.
 */
package com.alibaba.wireless.image.quality;

import android.net.Uri;

public class DefaultUrlParser extends AbstractImageUrlParser {

    @Override
    public void parseUrl(Uri uri, int suggestWidth, int suggestHeight) {
        baseurl = uri.toString();
    }

    @Override
    public String decideUrl(boolean isEnableWebp, int strategyMode) {
        return baseurl;
    }
}
