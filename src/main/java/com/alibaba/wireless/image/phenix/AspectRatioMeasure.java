package com.alibaba.wireless.image.phenix;

import android.view.View;
import android.view.ViewGroup;

/**
 * Derives one side of a view from the other by an aspect ratio (width / height), when that side is
 * left to the content (0 or wrap_content).
 */
public class AspectRatioMeasure {

    /** A pair of measure specs, changed in place. */
    public static class Spec {
        public int width;
        public int height;
    }

    private static boolean free(int dimension) {
        return dimension == 0 || dimension == ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public static void updateMeasureSpec(Spec spec, float aspectRatio, ViewGroup.LayoutParams layoutParams,
                                         int widthPadding, int heightPadding) {
        if (aspectRatio <= 0 || layoutParams == null) {
            return;
        }
        if (free(layoutParams.height)) {
            int width = View.MeasureSpec.getSize(spec.width);
            int height = (int) ((width - widthPadding) / aspectRatio + heightPadding);
            spec.height = View.MeasureSpec.makeMeasureSpec(View.resolveSize(height, spec.height), View.MeasureSpec.EXACTLY);
        } else if (free(layoutParams.width)) {
            int height = View.MeasureSpec.getSize(spec.height);
            int width = (int) ((height - heightPadding) * aspectRatio + widthPadding);
            spec.width = View.MeasureSpec.makeMeasureSpec(View.resolveSize(width, spec.width), View.MeasureSpec.EXACTLY);
        }
    }
}
