package com.alibaba.wireless.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.image.quality.ImageConfig;

/**
 * The image service used when none is configured: binds nothing and downloads nothing.
 */
public class NullImageService implements ImageService {

    private ImageConfig mConfig;

    @Override
    public void init(Context context, ServiceConfig config) {
    }

    @Override
    public void lazyInit() {
    }

    @Override
    public void destory() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void bindImage(ImageView imageView, String url) {
    }

    @Override
    public void bindImage(ImageView imageView, String url, int stragegy, int useWebpCompressed, int source) {
    }

    @Override
    public void bindImage(ImageView imageView, String url, int requestWidth, int requestHeight) {
    }

    @Override
    public void bindImage(ImageView imageView, String url, int requestWidth, int requestHeight, ImageLoadedListener listener) {
    }

    @Override
    public void bindImageWithoutStrategy(ImageView imageView, String url) {
    }

    @Override
    public void bindImageWithoutStrategy(ImageView imageView, String url, int requestWidth, int requestHeight) {
    }

    @Override
    public byte[] syncDownloadImageData(String url) {
        return null;
    }

    @Override
    public byte[] syncDownloadImageData(String url, int stragegy, int useWebpCompressed) {
        return null;
    }

    @Override
    public Bitmap syncDownloadBitmap(String url) {
        return null;
    }

    @Override
    public Bitmap syncDownloadBitmap(String url, int requestWidth, int requestHeight) {
        return null;
    }

    @Override
    public String optimizeUrl(String url, int requestWidth, int requestHeight, ImageView imageView) {
        return url;
    }

    @Override
    public void asynDownloadImageData(String url) {
    }

    @Override
    public void asynDownloadImageData(String url, int width, int height) {
    }

    @Override
    public void asynDownloadImageData(String url, ImageDataListener listener) {
        if (listener != null) {
            listener.onResponse(null, false);
        }
    }

    @Override
    public void asynDownloadImageData(String url, int stragegy, int useWebpCompressed, ImageDataListener listener) {
        asynDownloadImageData(url, listener);
    }

    @Override
    public void setStrategyMode(int stragegyMode) {
    }

    @Override
    public void setStragegyConfig(ImageConfig config) {
        mConfig = config;
    }

    @Override
    public ImageConfig getStrategyConfig() {
        return mConfig;
    }
}
