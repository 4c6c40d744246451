package com.alibaba.wireless.video.player.video;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * Reads the image attributes of a DinamicX live image: scale type names and corner radii.
 */
public class DinamicKitUtils {

    /**
     * "fitXY", "fitCenter", "centerCrop", "center", "centerInside"; anything else crops.
     */
    public static ImageView.ScaleType getImageScaleType(String scaleType) {
        if ("fitXY".equals(scaleType)) {
            return ImageView.ScaleType.FIT_XY;
        }
        if ("fitCenter".equals(scaleType)) {
            return ImageView.ScaleType.FIT_CENTER;
        }
        if ("center".equals(scaleType)) {
            return ImageView.ScaleType.CENTER;
        }
        if ("centerInside".equals(scaleType)) {
            return ImageView.ScaleType.CENTER_INSIDE;
        }
        return ImageView.ScaleType.CENTER_CROP;
    }

    /**
     * A radius in dp ("8", "8dp" or "8np") as pixels; 0 when it cannot be read.
     */
    public static float convertCornerRadius(Context context, String radius) {
        if (TextUtils.isEmpty(radius)) {
            return 0;
        }
        String value = radius.replace("dp", "").replace("np", "").replace("ap", "").trim();
        try {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Float.parseFloat(value), context.getResources().getDisplayMetrics());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
