package com.alibaba.wireless.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alibaba.wireless.core.Service;
import com.alibaba.wireless.image.quality.ImageConfig;

/**
 * Loads images into views and downloads image data, choosing the image size and quality by the
 * strategy mode and the host rules of the strategy config.
 */
public interface ImageService extends Service {

    void bindImage(ImageView imageView, String url);

    void bindImage(ImageView imageView, String url, int stragegy, int useWebpCompressed, int source);

    void bindImage(ImageView imageView, String url, int requestWidth, int requestHeight);

    void bindImage(ImageView imageView, String url, int requestWidth, int requestHeight, ImageLoadedListener listener);

    void bindImageWithoutStrategy(ImageView imageView, String url);

    void bindImageWithoutStrategy(ImageView imageView, String url, int requestWidth, int requestHeight);

    byte[] syncDownloadImageData(String url);

    byte[] syncDownloadImageData(String url, int stragegy, int useWebpCompressed);

    Bitmap syncDownloadBitmap(String url);

    Bitmap syncDownloadBitmap(String url, int requestWidth, int requestHeight);

    String optimizeUrl(String url, int requestWidth, int requestHeight, ImageView imageView);

    void asynDownloadImageData(String url);

    void asynDownloadImageData(String url, int width, int height);

    void asynDownloadImageData(String url, ImageDataListener listener);

    void asynDownloadImageData(String url, int stragegy, int useWebpCompressed, ImageDataListener listener);

    void setStrategyMode(int stragegyMode);

    void setStragegyConfig(ImageConfig config);

    ImageConfig getStrategyConfig();

    void resume();

    void stop();
}
