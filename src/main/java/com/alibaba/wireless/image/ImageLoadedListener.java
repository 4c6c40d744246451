package com.alibaba.wireless.image;

import android.graphics.drawable.Drawable;

/**
 * Told when an image view has its final image, so its parent can take a matching background.
 */
public interface ImageLoadedListener {

    void updateParentBackground(Drawable drawable);
}
