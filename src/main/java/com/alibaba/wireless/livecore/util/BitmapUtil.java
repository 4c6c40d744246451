/*
 * Decodes downloaded image bytes into a Bitmap and shows it in an ImageView, resizing the view to
 * keep the image's aspect ratio. asyncImageDisplay requests the bytes from the given ImageService
 * and decodes them in the callback, then posts the view update through Handler_. The view's tag
 * must still equal the url when the response arrives, so a view reused for another url ignores a
 * stale image.
 */
package com.alibaba.wireless.livecore.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.Handler_;

public class BitmapUtil {
    /**
     * Returns null for an empty array instead of decoding it; decodeByteArray also returns null
     * when the bytes are not a decodable image.
     */
    public static Bitmap bytes2Bimap(byte[] bs) {
        if (bs.length != 0) {
            return BitmapFactory.decodeByteArray(bs, 0, bs.length);
        }
        return null;
    }
    public static void asyncImageDisplay(ImageService imageService, final String url, final ImageView imageView,final boolean byHeight){
        if (imageService == null){
            return;
        }
        imageService.asynDownloadImageData(url, new ImageDataListener() {
            @Override
            public void onResponse(byte[] bytes, boolean resultFromMemCache) {
                if (!url.equals(imageView.getTag())){
                    return;
                }
                // Only responses served from the memory cache are shown; any other response is
                // dropped.
                if (!resultFromMemCache){
                    return;
                }
                final Bitmap bitmap = bytes2Bimap(bytes);
                if (bitmap == null){
                    return;
                }
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        int h = bitmap.getHeight();
                        int w = bitmap.getWidth();
                        // With byHeight the layout height is kept and the width is derived;
                        // otherwise the width is kept and the height is derived.
                        if (byHeight){
                            // A zero dimension would make the ratio divide by zero, so the update
                            // is skipped.
                            if(h == 0){
                                return;
                            }
                            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                            // For example, a layout height of 100 with a 300x150 bitmap gives
                            // width (int)(100 * 300 / 150.0) = 200.
                            lp.width = (int) (lp.height * w / (1.0f*h));
                            if (!bitmap.isRecycled())
                                imageView.setImageBitmap(bitmap);
                            imageView.setLayoutParams(lp);
                        }else{
                            if(w == 0){
                                return;
                            }
                            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                            lp.height = (int) (lp.width * h / (1.0f*w));
                            if (!bitmap.isRecycled())
                                imageView.setImageBitmap(bitmap);
                            imageView.setLayoutParams(lp);
                        }
                    }
                });
            }
        });
    }
}
