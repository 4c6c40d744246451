/*
 * Implements ImageService by forwarding nearly every call to a single ImageServiceSupportByPhenix
 * instance. It adds logic of its own in three places. syncDownloadImageData returns early on empty
 * URLs and normalises the scheme. optimizeUrl skips local sources, measures the view when no size
 * is given and tags the view with the final URL. setStragegyConfig replaces a null config. The
 * Context and ServiceConfig given to init go to the delegate first and are then kept in fields.
 */
package com.alibaba.wireless.image.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.wireless.core.LazyInitService;
import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageLoadedListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.ImageServiceUtil;
import com.alibaba.wireless.image.phenix.support.ImageServiceSupportByPhenix;
import com.alibaba.wireless.image.quality.ImageConfig;
import com.alibaba.wireless.util.HttpsUtil;

/**
 * 图片服务，具体实现委托给 Phenix
 *
 */
public class ImageServiceSupportByFresco extends LazyInitService implements ImageService {

    /**
     * Created eagerly with the service; its strategy field is read directly by optimizeUrl.
     */
    private ImageServiceSupportByPhenix phenix = new ImageServiceSupportByPhenix();
    private Context context;
    private ServiceConfig serviceConfig;

    @Override
    public void destory() {

    }

    @Override
    public void bindImage(ImageView imageView, String url) {
        bindImage(imageView, url, 0, 0);
    }

    @Override
    public void bindImage(ImageView imageView, String url, int stragegy, int useWebpCompressed, int source) {
        phenix.bindImage(imageView, url, stragegy, useWebpCompressed, source);
    }

    @Override
    public void bindImage(ImageView imageView, String url, int requestWidth, int requestHeight) {
        phenix.bindImage(imageView, url, requestWidth, requestHeight);
    }

    @Override
    public void bindImage(final ImageView imageView, final String url, final int requestWidth, final int requestHeight, final ImageLoadedListener listenter) {
        phenix.bindImage(imageView, url, requestWidth, requestHeight, listenter);
    }

    @Override
    public byte[] syncDownloadImageData(String url) {
        // Zeros fill the strategy and webp arguments, not a size.
        return syncDownloadImageData(url, 0, 0);
    }

    @Override
    public byte[] syncDownloadImageData(String url, int stragegy, int useWebpCompressed) {
        // Null or empty URLs return a zero-length array without reaching the delegate.
        if (TextUtils.isEmpty(url)) {
            return new byte[0];
        }
        // Only the data download normalises the scheme here; the bitmap and asynchronous paths
        // pass the URL on as given.
        String fixUrlSchema = HttpsUtil.fixUrlSchema(url);

        return phenix.syncDownloadImageData(fixUrlSchema, stragegy, useWebpCompressed);
    }

    @Override
    public Bitmap syncDownloadBitmap(String url) {
        return syncDownloadBitmap(url, 0, 0);
    }

    @Override
    public Bitmap syncDownloadBitmap(String url, int requestWidth, int requestHeight) {
        return phenix.syncDownloadBitmap(url, requestWidth, requestHeight);
    }

    /**
     * 对网络图片 url 按请求尺寸做策略优化，并把结果设为 imageView 的 tag
     */
    @Override
    public String optimizeUrl(String url, int requestWidth, int requestHeight, ImageView imageView) {
        // 本地文件、content、asset、res 资源不做优化
        if (url.startsWith("file://")
                || url.startsWith("content://")
                || url.startsWith("asset://")
                || url.startsWith("res://")) {
            return url;
        }
        // The view is measured only when both sizes are zero; if either value is nonzero, both are
        // kept as passed, so 0 x 300 stays 0 x 300.
        if (requestWidth == 0 && requestHeight == 0) {
            requestWidth = ImageServiceUtil.getImageViewWidth(imageView);
            requestHeight = ImageServiceUtil.getImageViewHeight(imageView);
        }
        String fixUrlSchema = HttpsUtil.fixUrlSchema(url);
        // The strategy rewrites the URL for the target size. An empty result makes this method
        // return null, and the view's tag is then left untouched.
        String decideUrl = phenix.strategy.decideUrl(fixUrlSchema, requestWidth, requestHeight);
        if (TextUtils.isEmpty(decideUrl)) {
            return null;
        }
        // The https fix runs on the strategy output, so the tag and the return value carry the
        // final scheme.
        url = HttpsUtil.fixHttpsScheme(decideUrl);
        imageView.setTag(url);
        return url;
    }

    @Override
    public void asynDownloadImageData(String url) {
        asynDownloadImageData(url, 0, 0);
    }

    @Override
    public void asynDownloadImageData(String url, int width, int heigh) {
        // Width and heigh are forwarded in the stragegy and useWebpCompressed positions of the
        // four-argument overload, with no listener.
        asynDownloadImageData(url, width, heigh, null);
    }

    @Override
    public void asynDownloadImageData(String url, ImageDataListener listener) {
        asynDownloadImageData(url, 0, 0, listener);
    }

    @Override
    public void asynDownloadImageData(String url, int stragegy, int useWebpCompressed, ImageDataListener listener) {
        phenix.asynDownloadImageData(url, stragegy, useWebpCompressed, listener);
    }

    @Override
    public void setStrategyMode(int stragegyMode) {
        phenix.setStrategyMode(stragegyMode);
    }

    @Override
    public void setStragegyConfig(ImageConfig config) {
        // A null config is replaced by a fresh ImageConfig so the delegate always receives an
        // instance.
        if (config == null) {
            config = new ImageConfig();
        }
        phenix.setStragegyConfig(config);
    }

    @Override
    public ImageConfig getStrategyConfig() {
        return phenix.getStrategyConfig();
    }



    @Override
    public void doLazyInit() {
        phenix.doLazyInit();
    }

    @Override
    public void init(Context context, ServiceConfig config) {
        // The delegate is initialised before the context and config are stored here.
        phenix.init(context, config);
        this.context = context;
        this.serviceConfig = config;
    }

    @Override
    public void resume() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void bindImageWithoutStrategy(ImageView imageView, String url) {
        bindImageWithoutStrategy(imageView, url, 0, 0);
    }


    @Override
    public void bindImageWithoutStrategy(ImageView imageView, String url, int requestWidth, int requestHeight) {
        phenix.bindImageWithoutStrategy(imageView, url, requestWidth, requestHeight);
    }

    public void changeLogDebug(boolean logDebug) {
        phenix.changeLogDebug(logDebug);
    }

    public boolean isLogDebug() {
        return phenix.isLogDebug();
    }

    public void setBigPicReport(boolean isBigPicReport) {
        phenix.setBigPicReport(isBigPicReport);
    }
}
