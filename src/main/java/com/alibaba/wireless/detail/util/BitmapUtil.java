/*
 * Downloads an image through the given image service, decodes it, and shows it in an ImageView
 * resized to keep the bitmap's aspect ratio. Decoding happens in the download callback, and the
 * view work is posted through the shared Handler_ instance. byHeight chooses which layout
 * dimension stays fixed and which is derived from it.
 */
package com.alibaba.wireless.detail.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.Handler_;

public class BitmapUtil {
    public static void asyncImageDisplay(ImageService imageService, String pictureUrl, ImageView imageView, boolean byHeight) {
        // With no image service the call does nothing and the view is left as it is.
        if (imageService == null) {
            return;
        }
        imageService.asynDownloadImageData(pictureUrl, new ImageDataListener() {
            @Override
            public void onResponse(byte[] imageData, boolean isTmpFile) {
                // Only data delivered with isTmpFile true is used; any other response is ignored.
                if (!isTmpFile) {
                    return;
                }
                final Bitmap bitmap = bytes2Bimap(imageData);
                if (bitmap != null) {
                    {
                        // Sizing and binding the bitmap run in the posted Runnable, after decoding
                        // has already finished in the callback.
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                int height = bitmap.getHeight();
                                int width = bitmap.getWidth();
                                if (byHeight) {
                                    if (height != 0) {
                                        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                                        // The width is derived from the fixed layout height; e.g.
                                        // a height of 200 with a 400x300 bitmap gives 200*400/300,
                                        // truncated to 266. A bitmap height of 0 skips the whole
                                        // branch, which avoids a division by zero.
                                        layoutParams.width = (int) (layoutParams.height * width / (height * 1.f));
                                        // A recycled bitmap is not shown, but the layout params
                                        // are still applied.
                                        if (!bitmap.isRecycled()) {
                                            imageView.setImageBitmap(bitmap);
                                        }
                                        imageView.setLayoutParams(layoutParams);
                                    }
                                } else {
                                    if (width != 0) {
                                        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                                        // In the mirror case the height is derived from the fixed
                                        // width; e.g. a width of 300 with a 400x300 bitmap gives
                                        // 300*300/400 = 225.
                                        layoutParams.height = (int) (layoutParams.width * height / (width * 1.f));
                                        if (!bitmap.isRecycled()) {
                                            imageView.setImageBitmap(bitmap);
                                        }
                                        imageView.setLayoutParams(layoutParams);
                                    }
                                }
                            }
                        });
                    }

                }
            }
        });
    }

    private static Bitmap bytes2Bimap(byte[] b) {
        // An empty array yields null. A non-empty array that cannot be decoded also yields null
        // from BitmapFactory, so the caller checks for null in both cases.
        if (b.length != 0) {
            return BitmapFactory.decodeByteArray(b, 0, b.length);
        } else {
            return null;
        }
    }
}
