// Stand-in for the message kit's image helper (com.taobao.message.kit.util.ImageUtil): the image
// type ("jpeg", "png") of decoded bounds, or null when they are no image.
package com.taobao.message.kit.util;

import android.graphics.BitmapFactory;

public class ImageUtil {

    public static String getMimeType(BitmapFactory.Options options) {
        String mime = options == null ? null : options.outMimeType;
        if (mime == null || !mime.startsWith("image/")) {
            return null;
        }
        return mime.substring("image/".length());
    }
}
