// Stand-in for the UI kit's TUrlImageView (com.taobao.uikit.extend.feature.view): an image view
// that shows the image at a URL, with placeholder and error images, bitmap processors and added
// features. Local images ("res://", "file://" and plain paths) are loaded, through Phenix's memory cache; a network image can't
// be had here, so it ends as a failure (404) showing the error image.
package com.taobao.uikit.extend.feature.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.phenix.request.SchemeInfo;
import com.taobao.uikit.extend.feature.features.PhenixOptions;
import com.taobao.uikit.feature.callback.CanvasCallback;
import com.taobao.uikit.feature.features.AbsFeature;

import java.util.ArrayList;
import java.util.List;

public class TUrlImageView extends ImageView {

    private String mUrl;
    private int mPlaceHoldResId;
    private Drawable mPlaceHoldForeground;
    private int mErrorResId;
    private boolean mSkipAutoSize;
    private boolean mFadeIn;
    private boolean mKeepImage;
    private boolean mAutoRelease = true;
    private boolean mSizeInLayoutParams;
    private PhenixOptions mOptions;
    private Object mStrategyConfig;
    private IPhenixListener<SuccPhenixEvent> mSuccListener;
    private IPhenixListener<FailPhenixEvent> mFailListener;
    private final List<AbsFeature<? super ImageView>> mFeatures = new ArrayList<>();

    private boolean mKeepBackground = true;

    public TUrlImageView(Context context) {
        super(context);
    }

    public TUrlImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TUrlImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressWarnings("unchecked")
    /** Drops every added feature. */
    public void clearFeatures() {
        mFeatures.clear();
    }

    public void addFeature(AbsFeature<? super ImageView> feature) {
        if (feature != null && !mFeatures.contains(feature)) {
            mFeatures.add(feature);
            ((AbsFeature<ImageView>) feature).setHost(this);
            invalidate();
        }
    }

    public void succListener(IPhenixListener<SuccPhenixEvent> listener) {
        mSuccListener = listener;
    }

    public void failListener(IPhenixListener<FailPhenixEvent> listener) {
        mFailListener = listener;
    }

    /** The image strategy config (an ImageStrategyConfig) the view's URL is decided with. */
    public void setStrategyConfig(Object config) {
        mStrategyConfig = config;
    }

    public void setPhenixOptions(PhenixOptions options) {
        mOptions = options;
    }

    public void setSkipAutoSize(boolean skip) {
        mSkipAutoSize = skip;
    }

    public void setFadeIn(boolean fadeIn) {
        mFadeIn = fadeIn;
    }

    public void setPlaceHoldImageResId(int resId) {
        mPlaceHoldResId = resId;
    }

    public void setPlaceHoldForeground(Drawable drawable) {
        mPlaceHoldForeground = drawable;
    }

    public void setErrorImageResId(int resId) {
        mErrorResId = resId;
    }

    /** Whether the image is let go when the view leaves the window. */
    public void setAutoRelease(boolean autoRelease) {
        mAutoRelease = autoRelease;
    }

    public void setEnableLayoutOptimize(boolean enable) {
    }

    /** Whether the layout params' size is the size the image is loaded at. */
    public void enableSizeInLayoutParams(boolean enable) {
        mSizeInLayoutParams = enable;
    }

    @SuppressWarnings("unchecked")
    public <F extends AbsFeature<? super ImageView>> F findFeature(Class<F> type) {
        for (AbsFeature<? super ImageView> feature : mFeatures) {
            if (type.isInstance(feature)) {
                return (F) feature;
            }
        }
        return null;
    }

    /** Whether an image shown before the view left the screen is kept when it comes back. */
    public void keepImageIfShownInLastScreen(boolean keep) {
        mKeepImage = keep;
    }

    /** Whether the view's background stays when an image is set over it. */
    public void keepBackgroundOnForegroundUpdate(boolean keep) {
        mKeepBackground = keep;
    }

    public String getImageUrl() {
        return mUrl;
    }

    public void setImageUrl(String url) {
        mUrl = url;
        if (TextUtils.isEmpty(url)) {
            showPlaceHolder();
            return;
        }
        PhenixTicket ticket = new PhenixTicket(url);
        Bitmap cached = Phenix.instance().fetchMemCache(url);
        Bitmap bitmap = cached != null ? cached : decode(url);
        if (bitmap == null) {
            if (mErrorResId != 0) {
                setImageResource(mErrorResId);
            } else {
                showPlaceHolder();
            }
            if (mFailListener != null) {
                // the failure arrives later, from the loader, as with a real fetch
                IPhenixListener<FailPhenixEvent> listener = mFailListener;
                new Handler(Looper.getMainLooper()).post(() -> listener.onHappen(new FailPhenixEvent(ticket, url, 404)));
            }
            return;
        }
        if (mOptions != null && mOptions.bitmapProcessors != null) {
            for (BitmapProcessor processor : mOptions.bitmapProcessors) {
                if (processor != null) {
                    bitmap = processor.process(url, bitmap);
                }
            }
        }
        if (cached == null) {
            Phenix.instance().putMemCache(url, bitmap);
        }
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        setImageDrawable(drawable);
        if (mSuccListener != null) {
            mSuccListener.onHappen(new SuccPhenixEvent(ticket, url, drawable, cached != null));
        }
    }

    private void showPlaceHolder() {
        if (mPlaceHoldForeground != null) {
            setImageDrawable(mPlaceHoldForeground);
        } else if (mPlaceHoldResId != 0) {
            setImageResource(mPlaceHoldResId);
        } else {
            setImageDrawable(null);
        }
    }

    private Bitmap decode(String url) {
        try {
            if (url.startsWith(SchemeInfo.RES_PREFIX)) {
                return BitmapFactory.decodeResource(getResources(), Integer.parseInt(url.substring(SchemeInfo.RES_PREFIX.length())));
            }
            if (url.startsWith(SchemeInfo.FILE_PREFIX)) {
                return BitmapFactory.decodeFile(url.substring(SchemeInfo.FILE_PREFIX.length()));
            }
            if (url.startsWith("/")) {
                return BitmapFactory.decodeFile(url);
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (AbsFeature<? super ImageView> feature : mFeatures) {
            if (feature instanceof CanvasCallback) {
                ((CanvasCallback) feature).beforeDraw(canvas);
            }
        }
        super.onDraw(canvas);
        for (int i = mFeatures.size() - 1; i >= 0; i--) {
            if (mFeatures.get(i) instanceof CanvasCallback) {
                ((CanvasCallback) mFeatures.get(i)).afterDraw(canvas);
            }
        }
    }

    public void setImageUrl(String url, PhenixOptions options) {
        mOptions = options;
        setImageUrl(url);
    }

    private static android.app.Application sApplication;

    /** The views' images are released with their activity; here only the application is kept. */
    public static void registerActivityCallback(android.app.Application application) {
        sApplication = application;
    }
}
