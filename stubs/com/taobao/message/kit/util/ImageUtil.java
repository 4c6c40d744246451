// Stand-in for the message kit's image helper (com.taobao.message.kit.util.ImageUtil): the image
// type ("jpeg", "png") of decoded bounds, or null when they are no image; converting an image to jpg.
package com.taobao.message.kit.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

    public static String getMimeType(BitmapFactory.Options options) {
        String mime = options == null ? null : options.outMimeType;
        if (mime == null || !mime.startsWith("image/")) {
            return null;
        }
        return mime.substring("image/".length());
    }

    /** Where an image converted to jpg is written: the cache folder, under the file's name. */
    public static String ofConvertJpgPath(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        return new File(Env.getApplication().getCacheDir(), name + "_converted.jpg").getPath();
    }

    /**
     * Decodes the image and writes it as a jpg (quality 100 when keepQuality, else 90); false when
     * it can't be decoded or written.
     */
    public static boolean convertToJpg(String srcPath, String destPath, boolean keepQuality) {
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
        if (bitmap == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(destPath)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, keepQuality ? 100 : 90, out);
        } catch (IOException e) {
            return false;
        } finally {
            bitmap.recycle();
        }
    }
}
