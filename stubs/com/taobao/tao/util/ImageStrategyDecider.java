// Stand-in for the CDN image strategy (com.taobao.tao.util.ImageStrategyDecider): asks the CDN for
// the image at the requested size ("<url>_<w>x<h><quality>.jpg"), as WebP ("_.webp") when the app
// says it decodes WebP. Without a size the URL stays as it is.
package com.taobao.tao.util;

import com.taobao.tao.image.ImageInitBusinss;
import com.taobao.tao.image.ImageStrategyConfig;

public class ImageStrategyDecider {

    public static String decideUrl(String url, int width, int height, ImageStrategyConfig config) {
        if (url == null || url.isEmpty() || width <= 0 || height <= 0) {
            return url;
        }
        ImageInitBusinss init = ImageInitBusinss.getInstance();
        String quality = init == null ? "" : init.getQuality();
        String decided = url + "_" + width + "x" + height + quality + ".jpg";
        if (init != null && init.getStrategySupport().isSupportWebP()) {
            decided += "_.webp";
        }
        return decided;
    }
}
