/*
 * Parses urls whose name holds a size segment before the extension, such as "abc.310x310.jpg", or
 * an abbreviation such as "abc.m.jpg". parseUrl sets baseurl to the name without that segment plus
 * the extension, and fills width and height. decideUrl then builds the sized url through
 * ImageStrategyDecider or falls back to the original url.
 */
package com.alibaba.wireless.image.quality;

import android.net.Uri;

import com.taobao.tao.util.ImageStrategyDecider;

public class ImageBankUrlParser extends AbstractImageUrlParser {

    @Override
    public void parseUrl(Uri parsedUri, int width, int height) {
        originUrl = getRealUrlExcludeWebp(parsedUri);
        ext = originUrl.substring(originUrl.lastIndexOf(".") + 1);
        if (!matchImgSuffix(ext)) {
            //basePath=null,使用源图
        } else {
            // With no suggested width, the size starts at 480 by 10000. A parsed or abbreviated
            // segment may replace it, and a segment that is not numeric resets it to the suggested
            // values.
            if (width == 0) {
                this.width = 480;
                this.height = 10000;
            }
            int ext = originUrl.lastIndexOf(".");
            if (ext > 0) {
                // For "…/abc.310x310.jpg": fileName is "…/abc.310x310", base "…/abc", and format
                // "310x310" splits into {"310", "310"}; with no suggested size, width and height
                // become 310.
                String fileName = originUrl.substring(0, ext);
                int index = fileName.lastIndexOf(".");
                if (index > 0) {
                    String base = fileName.substring(0, index);
                    String format = fileName.substring(index + 1);
                    String[] l = format.split("x");
                    l = getSpecialSize(l);
                    if (isDigit(l)) {
                        // A positive suggested value wins over the one in the name.
                        if (width > 0) {
                            this.width = width;
                        } else {
                            this.width = Integer.parseInt(l[0]);
                        }
                        if (height > 0) {
                            this.height = height;
                        } else {
                            this.height = Integer.parseInt(l[1]);
                        }
                        baseurl = base;

                    } else {
                        baseurl = fileName;
                        this.width = width;
                        this.height = height;
                    }
                }
            }
        }
        // If nothing set baseurl, the whole uri is used. Otherwise the extension is added back,
        // giving "…/abc.jpg".
        if (baseurl == null) {
            baseurl = parsedUri.toString();
        } else {
            baseurl = new StringBuilder(baseurl).append(".").append(ext).toString();
        }
    }

    /**
     * A single token found in the detail's abbreviation map becomes a square size: an entry "m" to
     * 120 turns {"m"} into {"120", "120"}.
     */
    private String[] getSpecialSize(String[] l) {
        if (l != null && l.length == 1) {
            Integer size = configDetail.getAbbr().get(l[0]);
            if (size != null) {
                l = new String[2];
                l[0] = size.toString();
                l[1] = l[0];
            }
        }
        return l;
    }

    @Override
    public String decideUrl(boolean isEnableWebp, int strategyMode) {
        if (isExcludePath()) {
            return uri.toString();
        }
        if (width != 0 && height != 0) {
            baseurl = replaceHost(baseurl);
            return ImageStrategyDecider.decideUrl(baseurl, width, height, null);
        }
        if (isEnableWebp && matchImgSuffix(ext)) {
            return replaceHost(originUrl + "_.webp");
        } else {
            return replaceHost(originUrl);
        }
    }

    /**
     * True when the first two parts are all digits; any further parts are ignored.
     */
    private boolean isDigit(String[] l) {
        if (l != null && l.length >= 2) {
            if (isDigit(l[0]) && isDigit(l[1])) {
                return true;
            }
        }
        return false;
    }

    private boolean isDigit(String str) {
        int i = str.length();
        while (--i >= 0) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
