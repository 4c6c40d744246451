/*
 * Parses urls whose file name carries a size and quality suffix after the last underscore, such as
 * "b.jpg_200x200q90.jpg". parseUrl splits that suffix into quality, crop attribute and resolution;
 * any parse error is logged and leaves the plain url with the suggested size. decideUrl then sends
 * baseurl and the size to ImageStrategyDecider. Without a size, it returns the original url,
 * optionally with "_.webp" appended.
 */
package com.alibaba.wireless.image.quality;

import android.net.Uri;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.taobao.tao.util.ImageStrategyDecider;

public class CDNUrlParser extends AbstractImageUrlParser {
    private String quality;
    private String cjAttribute;

    @Override
    public void parseUrl(Uri uri, int width, int height) {
        // Defaults are set first: baseurl is the url without query or webp tail, and the size is
        // the suggested one, so each early return below leaves a usable state.
        originUrl = getRealUrlExcludeWebp(uri);
        baseurl = originUrl;
        ext = originUrl.substring(originUrl.lastIndexOf(".") + 1);
        setDefaultSize(originUrl, width, height);
        // Only names ending in jpg, jpeg or png are parsed further.
        if (!matchImgSuffix(ext)) {
            return;
        }
        int q = originUrl.lastIndexOf('_');
        if (q <= 0) {
            return;
        }
        int ext = originUrl.lastIndexOf('.');
        if (ext <= 0) {
            return;
        }
        if (ext <= q) {
            ext = originUrl.length();
        }
        // The suffix must start with 1-9 for a resolution or q/Q for a quality.
        char c = originUrl.charAt(q + 1);
        if (!(c >= '1' && c <= '9' || c == 'q' || c == 'Q')) {
            setDefaultSize(originUrl, width, height);
            return;
        }
        // For "b.jpg_200x200q90.jpg", s is "200x200q90": quality "q90", no crop attribute, size
        // 200 by 200.
        String s = originUrl.substring(q + 1, ext);
        String info;
        String cj;
        try {
            info = parseQuality(s);
        } catch (RuntimeException e) {
            Log.w("ImageCDNUrlInfo", e.getMessage());
            return;
        }
        try {
            cj = parseCJAttribute(s);
        } catch (RuntimeException e) {
            Log.w("ImageCDNUrlInfo", e.getMessage());
            return;
        }
        int[] size;
        try {
            size = parseResolution(s);
        } catch (RuntimeException e) {
            Log.w("ImageCDNUrlInfo", e.getMessage());
            return;
        }
        // A crop attribute is accepted only together with a resolution.
        if (cj != null && size == null) {
            Log.w("ImageCDNUrlInfo", "cdn image info err: lose resolution");
            return;
        }
        this.cjAttribute = cj;
        this.quality = info;
        if (size != null) {
            this.width = size[0];
            this.height = size[1];
        }
        // The base is the url up to the underscore ("…/b.jpg" in the example); when that part
        // lacks an image extension, ".jpg" is added.
        if (cj != null || size != null || info != null) {
            String base = originUrl.substring(0, q);
            StringBuilder sb = new StringBuilder(base);
            if (!matchImgSuffix(base.substring(base.lastIndexOf('.') + 1))) {
                sb.append(".jpg");
            }
            baseurl = sb.toString();
        }
        if (Global.isDebug()) {
            Log.d("ImageCDNUrlInfo", "cdn image info : quality-" + quality + " cj-" + cjAttribute + " width-" + this.width + " height-" + this.height + " baseUrl-" + baseurl);
        }
    }

    /**
     * Takes the last q (or else Q) found after index 0 and requires only digits after it,
     * returning "q90" for "200x200q90". A q at index 0, as in a bare "q90", is skipped and yields
     * null.
     */
    private String parseQuality(String s) {
        int start = s.lastIndexOf('q');
        if (start <= 0) {
            start = s.lastIndexOf('Q');
        }
        if (start > 0) {
            int end = start + 1;
            while (end < s.length()) {
                if (!Character.isDigit(s.charAt(end))) {
                    break;
                }
                end += 1;
            }
            if (end != s.length()) {
                throw new RuntimeException("cdn image info err: quality err");
            }
            return s.substring(start);
        }
        return null;
    }

    /**
     * Width is the number before the first x; height is the digits right after it up to a
     * non-digit, so "200x200q90" gives {200, 200}. A zero or unparsable value throws, and a suffix
     * not starting with 1-9 returns null.
     */
    private int[] parseResolution(String s) {
        char c = s.charAt(0);
        if (c >= '1' && c <= '9') {
            int[] result = new int[2];
            int x = s.indexOf('x');
            if (x <= 0) {
                x = s.indexOf('X');
            }
            if (x <= 0) {
                throw new RuntimeException("cdn image info err: resolution err");
            }
            try {
                result[0] = Integer.parseInt(s.substring(0, x));
            } catch (NumberFormatException e) {
                throw new RuntimeException("cdn image info err: resolution err");
            }
            if (result[0] <= 0) {
                throw new RuntimeException("cdn image info err: resolution err");
            }
            int length = s.length();
            result[1] = 0;
            for (int j = x + 1; j < length; j++) {
                c = s.charAt(j);
                if (!(c >= '0' && c <= '9')) {
                    break;
                }
                result[1] = result[1] * 10 + c - '0';
            }
            if (result[1] == 0) {
                throw new RuntimeException("cdn image info err: resolution err");
            }
            return result;
        }
        return null;
    }

    /**
     * Finds "xz", else "xc", after index 0. The match must end the string or be followed by q/Q,
     * so "200x200xcq90" gives "xc".
     */
    private String parseCJAttribute(String s) {
        int cj = s.lastIndexOf("xz");
        if (cj <= 0) {
            cj = s.lastIndexOf("xc");
        }
        if (cj <= 0) {
            return null;
        }
        if (cj + 2 < s.length() && s.charAt(cj + 2) != 'q' && s.charAt(cj + 2) != 'Q') {
            throw new RuntimeException("cdn image info err: CJ err");
        } else {
            return s.substring(cj, cj + 2);
        }
    }

    /**
     * A size from the suffix or from the caller routes through ImageStrategyDecider with the host
     * replaced. Otherwise the original url is returned, with "_.webp" appended when webp is
     * enabled and the extension is jpg, jpeg or png.
     */
    @Override
    public String decideUrl(boolean isEnableWebp, int strategyMode) {
        if (isExcludePath()) {
            return uri.toString();
        }
        if (width != 0 && height != 0) {
            baseurl = replaceHost(baseurl);
            String url = ImageStrategyDecider.decideUrl(baseurl, width, height, null);
            return url;
        }
        if (isEnableWebp && matchImgSuffix(ext)) {
            return replaceHost(originUrl + "_.webp");
        } else {
            return replaceHost(originUrl);
        }
    }

    private void setDefaultSize(String baseUrl, int width, int height) {
        this.width = width;
        this.height = height;
        this.baseurl = baseUrl;
    }
}
