/*
 * Phenix-backed image view configured from XML attributes. The constructors that take attributes
 * read placeholder, failure image, scale types, corner radius, fade, aspect ratio and rounding
 * flags into fields, and turn the rounding values into an ImageShapeFeature. Every constructor
 * registers one success listener and one failure listener. These switch the scale type, notify the
 * caller-added listeners, and on the first failure retry once with baseUrl. onMeasure applies the
 * aspect ratio. Rounding can also be requested later through bitmap processors (setRadius,
 * setRoundAsCircle), the lazily created shape feature (setCornerRadius, stroke), or canvas
 * clipping in onDraw (clipToRoundRext).
 */
package com.alibaba.wireless.image.fresco.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import com.alibaba.mro.R;
import com.alibaba.wireless.image.ImageLoadedListener;
import com.alibaba.wireless.image.ImageServiceUtil;
import com.alibaba.wireless.image.phenix.AspectRatioMeasure;
import com.alibaba.wireless.image.phenix.listener.PhenixFailListener;
import com.alibaba.wireless.image.phenix.listener.PhenixSuccListener;
import com.alibaba.wireless.image.phenix.view.PhenixImageView;
import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.compat.effects.CropCircleBitmapProcessor;
import com.taobao.phenix.compat.effects.RoundedCornersBitmapProcessor;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.phenix.request.SchemeInfo;
import com.taobao.uikit.extend.feature.features.PhenixOptions;
import com.taobao.uikit.feature.features.ImageShapeFeature;

import java.util.ArrayList;

public class AlibabaImageView extends PhenixImageView {
    private static final String TAG = "alibabaImage";
    /**
     * Target size for subclasses that reload by URL. These start at 0, and nothing in this class
     * assigns them.
     */
    protected int width = 0;
    protected int height = 0;
    protected String url;
    protected String originUrl;
    protected boolean roundAsCircle;
    protected int roundingBorderColor;
    protected int roundingBorderWidth;

    protected boolean roundTopLeft;
    protected boolean roundTopRight;
    protected boolean roundBottomLeft;
    protected boolean roundBottomRight;

    protected int placeHolder;
    protected int errorHolder;
    protected int backgroundImage;
    /**
     * Corner radius in whole pixels, from the roundedCornerRadius attribute or from
     * clipToRoundRext. The shape feature and the onDraw clip path both read it, but setRadius(int)
     * does not change it.
     */
    protected int radius = 0;
    /**
     * Stays 0 until the viewAspectRatio attribute or setAspectRatio sets it. It is handed to
     * AspectRatioMeasure on every measure pass.
     */
    protected float viewAspectRatio = 0.f;
    protected int fadeDuration;

    private Paint imagePaint;
    private Path mPath;
    private RectF mRect;

    /**
     * These names are mapped by getScaleType. The actual type is applied after a successful load,
     * the failure type after a failed one, and the placeholder type once during attribute setup.
     */
    protected String actualImageScaleType = "centerCrop";
    protected String placeholderImageScaleType = "fitCenter";
    protected String failureImageScaleType = "fitCenter";
    /**
     * Listeners added by callers. They are called in the order they were added from the internal
     * Phenix listeners, and nothing here removes them.
     */
    private ArrayList<PhenixFailListener> failListeners = new ArrayList<PhenixFailListener>();
    private ArrayList<PhenixSuccListener> succListeners = new ArrayList<PhenixSuccListener>();

    public AlibabaImageView(Context context) {
        super(context);
        addListener();
    }

    public AlibabaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(context, attrs);
        addListener();
    }

    public AlibabaImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttr(context, attrs);
        addListener();
    }

    private void initAttr(Context context, AttributeSet attrs) {
        // Runs before any attribute is read, so a subclass default such as a scale type can still
        // be overridden by the matching attribute.
        beforeInit();
        final TypedArray attributes = context.obtainStyledAttributes(attrs,
                R.styleable.AlibabaImageView);
        placeHolder = attributes.getResourceId(
                R.styleable.AlibabaImageView_placeholderImage,
                0);
        errorHolder = attributes.getResourceId(
                R.styleable.AlibabaImageView_failureImage,
                0);
        Resources resources = context.getResources();
        if (placeHolder != 0) {
            // placeholderImage goes in as a foreground drawable, while backgroundImage further
            // down goes through setPlaceHoldImageResId.
            setPlaceHoldForeground(resources.getDrawable(placeHolder));
        }
        if (errorHolder != 0) {
            setErrorImageResId(errorHolder);
        }

        // Starts at FIT_CENTER to match the default placeholder scale type. It changes only if the
        // placeholder type attribute is present.
        setScaleType(ScaleType.FIT_CENTER);
        if (attributes.getString(R.styleable.AlibabaImageView_placeholderImageScaleType) != null) {
            placeholderImageScaleType = attributes.getString(R.styleable.AlibabaImageView_placeholderImageScaleType);
            setScaleType(getScaleType(placeholderImageScaleType));
        }
        if (attributes.getString(R.styleable.AlibabaImageView_actualImageScaleType) !=null) {
            actualImageScaleType = attributes.getString(R.styleable.AlibabaImageView_actualImageScaleType);
        }
        if (attributes.getString(R.styleable.AlibabaImageView_failureImageScaleType) != null) {
            failureImageScaleType = attributes.getString(R.styleable.AlibabaImageView_failureImageScaleType);
        }

        // The dimension is rounded up to whole pixels, so 3.2px becomes a radius of 4. A missing
        // attribute leaves radius at 0.
        if ((int) Math.ceil(attributes.getDimension(R.styleable.AlibabaImageView_roundedCornerRadius, 0.f)) != 0) {
            radius = (int) Math.ceil(attributes.getDimension(R.styleable.AlibabaImageView_roundedCornerRadius, 0.f));
        }

        fadeDuration = attributes.getInteger(R.styleable.AlibabaImageView_fadeDuration, 0);
        // Any non-zero duration just turns fade-in on. The number itself is only kept in the
        // field.
        if (fadeDuration != 0) {
            setFadeIn(true);
        }
        if (0 != attributes.getFloat(R.styleable.AlibabaImageView_viewAspectRatio, 0.f)) {
            viewAspectRatio = attributes.getFloat(R.styleable.AlibabaImageView_viewAspectRatio, 0.f);
        }

        backgroundImage = attributes.getResourceId(R.styleable.AlibabaImageView_backgroundImage, 0);

        if (backgroundImage != 0) {
            setPlaceHoldImageResId(backgroundImage);
        }

        roundAsCircle = attributes.getBoolean(R.styleable.AlibabaImageView_roundAsCircle, false);
        roundingBorderColor = attributes.getColor(R.styleable.AlibabaImageView_roundingBorderColor, 0);
        roundingBorderWidth = (int) Math.ceil(attributes.getDimension(R.styleable.AlibabaImageView_roundingBorderWidth, 0.f));
        roundBottomLeft = attributes.getBoolean(R.styleable.AlibabaImageView_roundBottomLeft, false);
        roundBottomRight = attributes.getBoolean(R.styleable.AlibabaImageView_roundBottomRight, false);
        roundTopLeft = attributes.getBoolean(R.styleable.AlibabaImageView_roundTopLeft, false);
        roundTopRight = attributes.getBoolean(R.styleable.AlibabaImageView_roundTopRight, false);

        attributes.recycle();

        ImageShapeFeature imageShapeFeature = new ImageShapeFeature();
        // With a radius and some corner flags, only the flagged corners are rounded. For example,
        // radius 8 with roundTopLeft and roundTopRight gives corner radii (8, 8, 0, 0). With a
        // radius and no flags, all four corners get the radius.
        if (radius != 0 && (roundBottomLeft || roundBottomRight || roundTopLeft || roundTopRight)){
            imageShapeFeature.setShape(1);
            imageShapeFeature.setCornerRadius(
                    roundTopLeft ? radius : 0,
                    roundTopRight ? radius : 0,
                    roundBottomLeft ? radius : 0,
                    roundBottomRight ? radius : 0);
            addFeature(imageShapeFeature);
        }else if (radius != 0) {
            imageShapeFeature.setShape(1);
            imageShapeFeature.setCornerRadius(radius, radius, radius, radius);
            addFeature(imageShapeFeature);
        }

        // setShape(0) is called on the same feature object after any corner setup, so
        // roundAsCircle leaves it with shape 0.
        if (roundAsCircle) {
            imageShapeFeature.setShape(0);
            addFeature(imageShapeFeature);
        }
    }

    /**
     * Called from every constructor, so each instance has exactly one internal success listener
     * and one internal failure listener, which forward to the caller lists.
     */
    private void addListener() {
        succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent event) {
                // The actual scale type is applied only once a load succeeds, so the placeholder
                // keeps its own scale type until then.
                setScaleType(getScaleType(actualImageScaleType));
                for (PhenixSuccListener listener:succListeners) {
                    listener.onSuccess(event);
                }
                return false;
            }
        });

        failListener(new IPhenixListener<FailPhenixEvent>() {
            @Override
            public boolean onHappen(FailPhenixEvent event) {
                setScaleType(getScaleType(failureImageScaleType));
                for (PhenixFailListener listener:failListeners) {
                    listener.onFail(event);
                }
                /**
                 * 兜底请求，默认只有一次
                 */
                if(!hasFailed && !TextUtils.isEmpty(baseUrl)) {
                    // Re-binds only when the failed request's ticket matches the current image
                    // URL. A failure for any other URL still sets hasFailed without retrying.
                    if (event.getTicket().theSame(getImageUrl())) {
                        validImageService();
                        imageService.bindImageWithoutStrategy(AlibabaImageView.this,baseUrl,getHeight(),getWidth());
                    }

                    hasFailed = true;
                    Log.i("Phenix", "图片进行兜底请求   url:     " + baseUrl);
                }else{
                    hasFailed = true;
                    Log.e("Phenix", "图片兜底请求失败！ url:     " + baseUrl);
                }
                return false;
            }
        });

    }

    /**
     * Hook for subclasses to set field defaults. Only the constructors that take attributes call
     * it, through initAttr.
     */
    protected void beforeInit() {

    }

    public void setActualImageScaleType(String type) {
        this.actualImageScaleType = type;
    }

    public void addSuccessListener(PhenixSuccListener listener) {
        succListeners.add(listener);
    }

    public void addFailListener(PhenixFailListener listener) {
        failListeners.add(listener);
    }

    /**
     * A single spec object reused on every measure pass instead of being allocated each time.
     */
    private final AspectRatioMeasure.Spec mMeasureSpec = new AspectRatioMeasure.Spec();
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mMeasureSpec.width = widthMeasureSpec;
        mMeasureSpec.height = heightMeasureSpec;

        // updateMeasureSpec may rewrite the width and height fields in place, using the aspect
        // ratio, layout params and padding. The possibly adjusted values are what the parent
        // measures with.
        AspectRatioMeasure.updateMeasureSpec(mMeasureSpec,
                viewAspectRatio,
                getLayoutParams(),
                getPaddingLeft() + getPaddingRight(),
                getPaddingTop() + getPaddingBottom());
        super.onMeasure(mMeasureSpec.width, mMeasureSpec.height);
    }

    /**
     * Names are matched case-sensitively, and any unknown name falls back to CENTER_CROP, so
     * "fitxy" gives CENTER_CROP. A null name throws NullPointerException from the string switch,
     * so the type setters must not be given null.
     */
    private ScaleType getScaleType(String scaleType) {
        switch (scaleType) {
            case "fitCenter":
                return ScaleType.FIT_CENTER;
            case "fitXY":
                return ScaleType.FIT_XY;
            case "fitStart":
                return ScaleType.FIT_START;
            case "fitEnd":
                return ScaleType.FIT_END;
            case "centerCrop":
                return ScaleType.CENTER_CROP;
            case "center":
                return ScaleType.CENTER;
            case "centerInside":
                return ScaleType.CENTER_INSIDE;
            case "matrix":
                return ScaleType.MATRIX;
            default:
                return ScaleType.CENTER_CROP;
        }
    }

    /**
     * Stores the caller's listener in the parent's listener field, then loads at the size
     * ImageServiceUtil reports for this view.
     */
    public void setImageUrl(String url, ImageLoadedListener listener) {
        this.listener = listener;
        super.setImageUrl(url, ImageServiceUtil.getImageViewWidth(this), ImageServiceUtil.getImageViewHeight(this));
    }

    private boolean shouldAttachListener() {
        return true;
    }


    @Override
    public void setBackgroundDrawable(Drawable drawable) {
        super.setBackgroundDrawable(drawable);
    }

    @Override
    public void setImageResource(int resId) {
        // Resource ids are wrapped as resource URLs so they load through Phenix rather than the
        // plain ImageView path.
        setImageUrl(SchemeInfo.wrapRes(resId));
    }

    @Override
    public void setImageURI(Uri uri) {
        // A URI whose last path segment is an integer resource id, such as one ending in
        // /2130837504, loads that resource; any other URI is handled by the parent view.
        String[] temp = uri.toString().split("/");
        int id;
        try {
            // String.split drops trailing empty strings, so "res/123/" still yields "123". A value
            // outside the int range, or an empty string, throws NumberFormatException and falls
            // back to the parent.
            id = Integer.valueOf(temp[temp.length -1]);
        } catch (NumberFormatException e) {
            super.setImageURI(uri);
            return;
        }
        setImageUrl(SchemeInfo.wrapRes(id));
    }

    public float getAspectRatio() {
        return viewAspectRatio;
    }

    public void setAspectRatio(float aspectRatio){
        // An unchanged ratio skips the layout pass. Any other value requests layout so that
        // onMeasure applies it.
        if (viewAspectRatio == aspectRatio) {
            return;
        }
        viewAspectRatio = aspectRatio;
        requestLayout();
    }

    @Override
    protected void setAfterLayout(int width,int height) {
    }
    /**
     * Builds new PhenixOptions holding only these processors and passes them on, then requests
     * layout.
     */
    public void setProcessor(BitmapProcessor... processors) {
        PhenixOptions options = new PhenixOptions();
        options.bitmapProcessors(processors);
        setPhenixOptions(options);
        requestLayout();
    }

    /**
     * Unlike the roundAsCircle attribute, which uses the shape feature, this crops through a
     * Phenix bitmap processor at schedule priority 3.
     */
    public void setRoundAsCircle(){
        roundAsCircle = true;
        setPhenixOptions(new PhenixOptions().schedulePriority(3).bitmapProcessors(new CropCircleBitmapProcessor()));
    }

    /**
     * The processor is built from the current getWidth and getHeight, which are 0 until the view
     * has been laid out. This does not change the radius field used by onDraw.
     */
    public void setRadius(int radius) {
        setPhenixOptions(new PhenixOptions().schedulePriority(3).bitmapProcessors(
                new RoundedCornersBitmapProcessor(getWidth(), getHeight(), radius, 0, RoundedCornersBitmapProcessor.CornerType.ALL)));
    }

    /**
     * Note the parameter order: left, bottom, top, right. When every flag is false, no options are
     * set at all.
     */
    public void setRadius(int radius,
                          boolean roundedLeft,
                          boolean roundedBottom,
                          boolean roundedTop,
                          boolean roundedRight){
        // The processors for every matching flag, in the order top, left, right, bottom, are
        // applied together in one options object.
        ArrayList<BitmapProcessor> processors = new ArrayList<BitmapProcessor>();
        if(roundedTop) {
            processors.add(
                    new RoundedCornersBitmapProcessor(getWidth(), getHeight(), radius, 0, RoundedCornersBitmapProcessor.CornerType.TOP));
        }
        if(roundedLeft) {
            processors.add(
                    new RoundedCornersBitmapProcessor(getWidth(), getHeight(), radius, 0, RoundedCornersBitmapProcessor.CornerType.LEFT));
        }
        if(roundedRight) {
            processors.add(
                    new RoundedCornersBitmapProcessor(getWidth(), getHeight(), radius, 0, RoundedCornersBitmapProcessor.CornerType.RIGHT));
        }
        if(roundedBottom) {
            processors.add(
                    new RoundedCornersBitmapProcessor(getWidth(), getHeight(), radius, 0, RoundedCornersBitmapProcessor.CornerType.BOTTOM));
        }
        if (!processors.isEmpty()) {
            setPhenixOptions(new PhenixOptions().schedulePriority(3).bitmapProcessors(
                    processors.toArray(new BitmapProcessor[processors.size()])));
        }
    }

    /**
     * Created and added as a feature on first use only. It is a different object from any shape
     * feature built in initAttr, and all the corner and stroke setters below share it.
     */
    private ImageShapeFeature mImageShapeFeature;
    private ImageShapeFeature getImageShapeFeature() {
        if (mImageShapeFeature == null) {
            mImageShapeFeature = new ImageShapeFeature();
            addFeature(mImageShapeFeature);
        }
        return mImageShapeFeature;
    }

    public void setCornerRadius(float topLeftRadius, float topRightRadius,float bottomLeftRadius, float bottomRightRadius){
        getImageShapeFeature().setCornerRadius(topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius);
    }

    public void setStrokeColor(int color){
        // Setting either the stroke color or the stroke width turns the stroke on.
        getImageShapeFeature().setStrokeEnable(true);
        getImageShapeFeature().setStrokeColor(color);
    }

    public void setStrokeWidth(float width){
        getImageShapeFeature().setStrokeEnable(true);
        getImageShapeFeature().setStrokeWidth(width);
    }

    /**
     * 播放本地 gif
     */
    public void playLocalGif(String path) {
        // A null or empty path is ignored. Otherwise auto sizing is turned off before the file URL
        // is loaded.
        if (!TextUtils.isEmpty(path)) {
            setSkipAutoSize(true);
            setImageUrl(SchemeInfo.wrapFile(path));
        }
    }

    //渲染
    private long startTime;
    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw from the current size. For example, with radius 10,
        // width 100, height 50 and all corners rounded, it starts at (0,10), arcs to (10,0), runs
        // to (90,0), arcs to (100,10), runs to (100,40), arcs to (90,50), runs to (10,50), arcs to
        // (0,40) and closes. A corner that is not flagged stays square.
        if(isClip) {
            int width = getWidth();
            int height = getHeight();
            Path path = new Path();
            if (roundTopLeft) {
                path.moveTo(0,radius);
                path.arcTo(new RectF(0,0,radius*2,radius*2), -180, 90);
            } else {
                path.moveTo(0,0);
            }

            if (roundTopRight) {
                path.lineTo(width - radius,0);
                path.arcTo(new RectF(width - radius*2,0,width,radius*2), -90, 90);
            } else {
                path.lineTo(width,0);
            }

            if (roundBottomRight) {
                path.lineTo(width,height - radius);
                path.arcTo(new RectF(width - radius*2,height-radius*2,width,height), 0, 90);
            } else {
                path.lineTo(width,height);
            }

            if (roundBottomLeft) {
                path.lineTo(radius,height);
                path.arcTo(new RectF(0,height-radius*2,radius*2,height), 90, 90);
            } else {
                path.lineTo(0,height);
            }
            path.close();
            // Clipping happens before the parent draws, so the image is drawn only inside the
            // outline.
            canvas.clipPath(path);
        }

        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Set by either clipToRoundRext overload. Nothing in this class sets it back to false.
     */
    private boolean isClip;
    public void clipToRoundRext(int left,int top, float radius) {
        isClip = true;
        // The radius is truncated toward zero, so 7.9 becomes 7, and it overwrites the radius and
        // the four corner flags that onDraw reads.
        this.radius = (int)radius;
        this.roundTopLeft = true;
        this.roundTopRight = true;
        this.roundBottomLeft = true;
        this.roundBottomRight = true;
    }

    //按指定圆角裁剪
    public void clipToRoundRext(int left,int top, float radius,
                                boolean roundTopLeft,
                                boolean roundTopRight,
                                boolean roundBottomRight,
                                boolean roundBottomLeft) {
        // Corner flags are given clockwise from top-left. Only the flagged corners are arced in
        // onDraw.
        isClip = true;
        this.radius = (int)radius;
        this.roundTopLeft = roundTopLeft;
        this.roundTopRight = roundTopRight;
        this.roundBottomRight = roundBottomRight;
        this.roundBottomLeft = roundBottomLeft;
    }

    @Override
    public void setPhenixOptions(PhenixOptions options) {
        super.setPhenixOptions(options);
    }
}
