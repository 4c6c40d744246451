/*
 * Parser that keeps the URL unchanged apart from swapping its host.
 */
package com.alibaba.wireless.image.quality;

import android.net.Uri;

/**
 * 不做尺寸处理的解析器，配置 "parseMode":3 或 gif 图片时使用，只替换 host
 */
public class NoModeUrlParser extends AbstractImageUrlParser {

    @Override
    public void parseUrl(Uri originUrl, int width, int height) {
        this.baseurl = originUrl.toString();
    }

    /**
     * The isWebp and screenWidth arguments are ignored.
     */
    @Override
    public String decideUrl(boolean isWebp, int screenWidth) {
        return replaceHost(baseurl);
    }

}
