package com.alibaba.wireless.livecore.view;

import android.graphics.Bitmap;

import com.taobao.phenix.bitmap.BitmapProcessor;

/** Scales a downloaded image to a fixed height, keeping its aspect ratio (price tags). */
public class FitHeightBitmapProcessor implements BitmapProcessor {
    private final int mHeight;

    public FitHeightBitmapProcessor(int height) {
        mHeight = height;
    }

    @Override
    public String getId() {
        return "FitHeight" + mHeight;
    }

    @Override
    public Bitmap process(String url, Bitmap source) {
        if (source == null || source.getHeight() == 0 || source.getHeight() == mHeight) {
            return source;
        }
        int width = Math.max(1, source.getWidth() * mHeight / source.getHeight());
        return Bitmap.createScaledBitmap(source, width, mHeight, true);
    }
}
