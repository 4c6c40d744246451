/*
 * Stand-in for WindVane's ImageTool: reads the rotation a photo was taken with from its EXIF data.
 */
package android.taobao.windvane.util;

import android.media.ExifInterface;

public class ImageTool {

    /** The clockwise rotation in degrees (0, 90, 180 or 270); 0 when the file has none or can't be read. */
    public static int readRotationDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }
}
