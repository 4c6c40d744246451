package com.alibaba.wireless.image;

import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The size an image view will show an image at: its laid-out size, else its layout size, else 0.
 */
public class ImageServiceUtil {

    public static int getImageViewWidth(ImageView imageView) {
        if (imageView == null) {
            return 0;
        }
        if (imageView.getWidth() > 0) {
            return imageView.getWidth();
        }
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        return params != null && params.width > 0 ? params.width : 0;
    }

    public static int getImageViewHeight(ImageView imageView) {
        if (imageView == null) {
            return 0;
        }
        if (imageView.getHeight() > 0) {
            return imageView.getHeight();
        }
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        return params != null && params.height > 0 ? params.height : 0;
    }
}
