/*
 * Builds one square bitmap from at most the first four image URLs. Downloads start asynchronously,
 * and a CountDownLatch blocks the caller for up to two seconds while they arrive. combineBitmap
 * then draws the decoded images in a fixed 2×2 layout on a white 42dp square. Images that have not
 * arrived in time are left out.
 */
package com.alibaba.wireless.im.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.message.uikit.util.DensityUtil;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class CombineBitmapUtil {
    public static Bitmap gerCombineBitmap(List<String> urls) {
        ImageService imageService = ServiceManager.get(ImageService.class);
        final Bitmap[] compressedBitmaps = new Bitmap[urls.size()];
        // Counts one per requested image, capped at four: 6 URLs give a count of 4.
        final CountDownLatch latch = new CountDownLatch(Math.min(urls.size(), 4));
        // Both branches start the same downloads; each writes only its own array slot, so
        // positions match URL order.
        if (urls.size() <= 4) {
            for (int i = 0; i < urls.size(); i++) {
                final int position = i;
                imageService.asynDownloadImageData(urls.get(i), new ImageDataListener() {
                    @Override
                    public void onResponse(byte[] bytes, boolean isImmediately) {
                        compressedBitmaps[position] = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        latch.countDown();
                    }
                });
            }
        } else {
            for (int j = 0; j < 4; j++) {
                final int position = j;
                imageService.asynDownloadImageData(urls.get(j), new ImageDataListener() {
                    @Override
                    public void onResponse(byte[] bytes, boolean isImmediately) {
                        compressedBitmaps[position] = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        latch.countDown();
                    }
                });
            }
        }
        try {
            // Returns when all images have arrived or after two seconds, whichever comes first;
            // late slots are still null when drawing starts.
            latch.await(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Sizes in dp: 42 for the canvas side, 20 for a tile side and 2 for the gap; a background
        // of 0 means white, and the full URL count is clamped inside.
        return combineBitmap(DensityUtil.dip2px(AppUtil.getApplication(), 42), DensityUtil.dip2px(AppUtil.getApplication(), 20), DensityUtil.dip2px(AppUtil.getApplication(), 2), 0, compressedBitmaps, urls.size());
    }


    /**
     * 拼接图片
     */
    private static Bitmap combineBitmap(int width, int height, int space, int backgroundColor, Bitmap[] compressedBitmaps, int size) {
        // The canvas is width × width; the parameter named height is only the side length of a
        // tile.
        Bitmap bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(backgroundColor != 0 ? backgroundColor : Color.WHITE); // 填充整个背景
        if (size > 4) {
            size = 4;
        }

        // Grid cells in draw order: top-left, top-right, bottom-right, bottom-left.
        int[][] location = {{0, 0}, {1, 0}, {1, 1}, {0, 1}};
        for (int i = 0; i < size; i++) {

            // A missing image leaves its cell showing the background.
            if (compressedBitmaps[i] == null) {
                continue;
            }

            Bitmap bitmapTemp = null;

            // 如果是两个或三个的时候，图片特殊处理下
            if (size == 2 || (size == 3 && i == 0)) {
                bitmapTemp = Bitmap.createScaledBitmap(compressedBitmaps[i], width, width, true);
                bitmapTemp = Bitmap.createBitmap(bitmapTemp, width/4, 0, width/2, width);
            } else {
                bitmapTemp = Bitmap.createScaledBitmap(compressedBitmaps[i], height, height, true);
            }


            int x = location[i][0];
            int y = location[i][1];
            // The offset is (width + space) * cell / 2: at width 84 px and space 4 px, cell 1
            // starts at 44 px, so a 40 px tile reaches the right edge.
            canvas.drawBitmap(bitmapTemp, (width + space) * x / 2f, (width + space) * y / 2f, null);

        }
        return bitmap;
    }
}
