/*
 * An image view built on TUrlImageView that loads pictures by two routes. setImageUrl stores the
 * url and size, runs the setAfterLayout hook and hands the url to the parent loader, either
 * directly on the main thread or by posting to Handler_ from any other thread. setOriginImageUrl
 * goes through an ImageService fetched lazily by validImageService instead. When the view has no
 * size yet, it parks the url in originUrl and requests a layout, and onLayout binds it later.
 * Layouts that get past the service check end by calling onFinalImageSet, which notifies the
 * listener.
 */
package com.alibaba.wireless.image.phenix.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageLoadedListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.ImageServiceUtil;
import com.alibaba.wireless.image.NullImageService;
import com.alibaba.wireless.util.Handler_;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class PhenixImageView extends TUrlImageView {
    private static final String TAG = "phenixImage";
    protected ImageService imageService;
    protected String url;
    protected int width = 0;
    protected int height = 0;
    protected String originUrl, baseUrl;
    protected ImageLoadedListener listener;
    protected boolean hasFailed = false;

    public PhenixImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public PhenixImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PhenixImageView(Context context) {
        super(context);
        init();
    }

    private void init() {
        keepImageIfShownInLastScreen(true);
    }

    public void setPlaceholderDrawable(Drawable mPlaceHoldDrawable) {
        setPlaceHoldForeground(mPlaceHoldDrawable);
    }

    /**
     * Urls ending in .gif turn on skip-auto-size before loading; other urls leave the flag as it
     * was.
     */
    public void setImageUrl(String url, int width, int height) {
        this.url = url;
        if (!TextUtils.isEmpty(url) && url.endsWith(".gif")) {
            setSkipAutoSize(true);
        }
        this.width = width;
        this.height = height;
        // setAfterLayout runs with the new size before the load starts, so overrides see width and
        // height already stored.
        setAfterLayout(width, height);
        // The parent loader is called only on the main thread. The context checks skip the load
        // when the context or its application context is null.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            if (getContext() != null && getContext().getApplicationContext() != null) {
                super.setImageUrl(url);
            }
        } else {
            // The posted task reads this.url when it runs, not the argument, so if another
            // setImageUrl call lands first, the later url is the one loaded.
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (getContext() != null && getContext().getApplicationContext() != null) {
                        PhenixImageView.super.setImageUrl(PhenixImageView.this.url);
                    }
                }
            });
        }
    }

    /**
     * Empty urls are ignored. With a known size the image is bound at once and originUrl is
     * cleared so onLayout does not bind it again. When both dimensions are zero, the url waits in
     * originUrl for the next layout.
     */
    public void setOriginImageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        int imageViewWidth = ImageServiceUtil.getImageViewWidth(this);
        int imageViewHeight = ImageServiceUtil.getImageViewHeight(this);
        validImageService();
        if (imageViewWidth == 0 && imageViewHeight == 0) {
            originUrl = url;
            requestLayout();
        } else {
            originUrl = "";
            if (imageService != null) {
                imageService.bindImage(this, url, imageViewWidth, imageViewHeight);
            }
        }
    }

    public void setPlaceholderImageResId(int placeResId) {
        setPlaceHoldImageResId(placeResId);
    }

    /**
     * A url parked by setOriginImageUrl is bound here. If the view is still 0x0, the screen size
     * is used and originUrl is kept, so the next layout binds again with the real size. Once a
     * real size is known, the url is bound and cleared. A null service returns before
     * onFinalImageSet is reached.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!TextUtils.isEmpty(originUrl)) {
            int imageViewWidth = ImageServiceUtil.getImageViewWidth(this);
            int imageViewHeight = ImageServiceUtil.getImageViewHeight(this);
            validImageService();
            if (imageService == null) {
                return;
            }
            if (imageViewWidth == 0 && imageViewHeight == 0) {
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                int screenHeight = metrics.heightPixels;
                int screenWidth = metrics.widthPixels;
                imageService.bindImage(this, originUrl, screenWidth, screenHeight);
            } else {
                imageService.bindImage(this, originUrl, imageViewWidth, imageViewHeight);
                originUrl = "";
            }
        }
        onFinalImageSet();
    }

    /**
     * Passes null to the listener's updateParentBackground; does nothing without a listener.
     */
    public void onFinalImageSet() {
        if (listener != null) {
            listener.updateParentBackground(null);
        }
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * Replaces a missing or NullImageService instance with the one registered in ServiceManager,
     * so a placeholder service is looked up again on each call.
     */
    protected void validImageService() {
        if (imageService == null || imageService instanceof NullImageService) {
            imageService = ServiceManager.get(ImageService.class);
        }
    }

    /**
     * Empty here; setImageUrl calls it with the requested size before the url is loaded.
     */
    protected void setAfterLayout(int width, int height) {
    }
}
