/*
 * Weex image component whose host view is an AliWXImageView. The view and every load request share
 * one WXImageStrategy. A src set before the view has been measured is held in mImageSrc and handed
 * to the image loader adapter when the view calls back onMeasure; otherwise it loads at once.
 * Resize modes map to ImageView scale types, named background keys become placeholder drawables,
 * and border radii are converted to pixels and applied as rounded clipping. A finished load fires
 * a "load" event with the success flag and the natural size.
 */
package com.alibaba.wireless.weex.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.mro.R;
import com.alibaba.wireless.weex.ui.view.AliWXImageView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXImageSharpen;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXImage;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXViewUtils;

import java.util.HashMap;
import java.util.Map;

public class AliImage extends WXImage implements AliWXImageView.MeasureCallback {

    /**
     * Src waiting for the first measure; empty means nothing is pending, and onMeasure sets it
     * back to empty after loading.
     */
    private String mImageSrc = "";

    /**
     * Maps backgroundImage values to drawable ids; only the keys listed here have any effect.
     */
    public static HashMap<String, Integer> BACKGORUNDS = new HashMap<String, Integer>();

    static {
        BACKGORUNDS.put("default", R.drawable.default_bg);
    }

    /**
     * Set once a uniform borderRadius arrives and never cleared, so every later radius update
     * clips all four corners.
     */
    private boolean              allBorder        = false;
    /**
     * Per-corner radii in pixels; a corner counts as rounded only while its value is above zero.
     */
    private int                  roundBottomLeft  = 0;
    private int                  roundBottomRight = 0;
    private int                  roundTopLeft     = 0;
    private int                  roundTopRight    = 0;
    private AliWXImageView       second;
    /**
     * Created with the component and passed to the host view, so setSrc changes the same object
     * the view holds.
     */
    private WXImageStrategy      mImageStrategy   = new WXImageStrategy();

    public AliImage(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData){
        super(instance, parent, basicComponentData);
    }


    @Override
    protected AliWXImageView initComponentHostView(Context context) {
        AliWXImageView wxImage = new AliWXImageView(context);
        // Registers this component so the view calls onMeasure once it is measured, which triggers
        // the deferred load.
        wxImage.setMeasureCallback(this);
        wxImage.setImageStrategy(mImageStrategy);
        return wxImage;
    }

    @Override
    public AliWXImageView getView() {
        return (AliWXImageView) super.getView();

    }

    @Override
    @WXComponentProp(name = "backgroundImage")
    public void setBackgroundImage(String string) {
        // Empty or unknown keys are ignored, and ids of zero or below are skipped, so the current
        // placeholder stays.
        if (!TextUtils.isEmpty(string)) {
            if (BACKGORUNDS.containsKey(string)) {

                int resourceId = BACKGORUNDS.get(string);
                if (resourceId > 0) {
                    getView().setPlaceholderImageResId(resourceId);
                }
            }
        }
    }

    @Override
    @WXComponentProp(name = "resize")
    public void setResize(String resize) {
        // The older resize attribute goes through the same resizeMode handling.
        setResizeMode(resize);

    }

    @Override
    @WXComponentProp(name = "resizeMode")
    public void setResizeMode(String resizeMode) {
        super.setResizeMode(resizeMode);
        // Values other than the six listed leave the scale type unchanged once the superclass has
        // handled them.
        if (resizeMode.equals("cover")) {
            getView().setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else if (resizeMode.equals("contain")) {
            getView().setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else if (resizeMode.equals("stretch")) {
            getView().setScaleType(ImageView.ScaleType.FIT_XY);
        } else if (resizeMode.equals("center")) {
            getView().setScaleType(ImageView.ScaleType.CENTER);
        } else if (resizeMode.equals("start")) {
            getView().setScaleType(ImageView.ScaleType.FIT_START);
        } else if (resizeMode.equals("end")) {
            getView().setScaleType(ImageView.ScaleType.FIT_END);
        }
    }

    @WXComponentProp(name = "src")
    @Override
    public void setSrc(String src) {
        // Clipping and sharpening are set on the shared strategy before any load, so a deferred
        // load in onMeasure uses them too.
        mImageStrategy.isClipping = true;
        WXImageSharpen imageSharpen = getAttrs().getImageSharpen();
        mImageStrategy.isSharpen = imageSharpen == WXImageSharpen.SHARPEN;
        mImageStrategy.setImageListener(new WXImageStrategy.ImageListener() {
            @Override
            public void onImageFinish(String url, ImageView imageView, boolean result, Map extra) {
                // A failed load clears the drawable instead of leaving the previous image on
                // screen.
                if (!result) {
                    if (null != imageView) {
                        imageView.setImageDrawable(null);
                    }
                }
                if (getEvents().contains("load")) {
                    Map<String, Object> params = new HashMap<>();
                    Map<String, Object> size = new HashMap<>(2);
                    // Natural size is read only from views that implement Measurable; any other
                    // view reports 0 by 0.
                    if (imageView != null && imageView instanceof Measurable
                            ) {
                        Measurable img = (Measurable) imageView;
                        size.put("naturalWidth", img.getNaturalWidth());
                        size.put("naturalHeight", img.getNaturalHeight());
                    } else {
                        size.put("naturalWidth", 0);
                        size.put("naturalHeight", 0);
                    }
                    if (containsEvent("load")) {
                        params.put("success", result);
                        params.put("size", size);
                        fireEvent("load", params);
                    }
                }
            }
        });
        // A placeHolder attribute, when present, is copied onto the strategy; when absent, the
        // earlier value stays.
        if(getAttrs().containsKey("placeHolder")){
            String placeHolder = (String)getAttrs().get("placeHolder");
            mImageStrategy.placeHolder = placeHolder;
        }
        // Not measured yet: keep the src and load it in onMeasure
        if ((getHostView().getMeasuredHeight() == 0)
                && (getHostView().getMeasuredWidth() == 0)) {
            mImageSrc = src;
        } else {
            // Once the view has a size, the image loads right away; without a loader adapter
            // nothing is loaded.
            IWXImgLoaderAdapter imgLoaderAdapter = getInstance()
                    .getImgLoaderAdapter();
            if (imgLoaderAdapter != null) {
                imgLoaderAdapter.setImage(src, getHostView(), getAttrs().getImageQuality(), mImageStrategy);
            }
        }
    }

    @Override
    public void setBorderRadius(String key, float value) {
        super.setBorderRadius(key, value);

        AliWXImageView view = getView();
        if (value >= 0) {
            // Converts the radius from instance viewport units to device sub-pixels. The int casts
            // below truncate, so 28.8 pixels is stored as 28.
            float drRs = WXViewUtils.getRealSubPxByWidth(value, getInstance().getInstanceViewPortWidth());
            switch (key) {
                case "borderRadius":
                    allBorder = true;
                    break;
                case "borderTopLeftRadius":
                    roundTopLeft = (int) drRs;
                    break;
                case "borderTopRightRadius":
                    roundTopRight = (int) drRs;
                    break;
                case "borderBottomLeftRadius":
                    roundBottomLeft = (int) drRs;
                    break;
                case "borderBottomRightRadius":
                    roundBottomRight = (int) drRs;
                    break;
                default:
                    break;

            }
            if (allBorder) {
                view.clipToRoundRext(view.getWidth(), view.getHeight(), drRs);
            } else {
                // These flags only choose which corners are rounded; each flagged corner gets
                // drRs, the radius just converted.
                boolean topLeft = roundTopLeft > 0;
                boolean bottomLeft = roundBottomLeft > 0;
                boolean topRight = roundTopRight > 0;
                boolean bottomRight = roundBottomRight > 0;
                view.clipToRoundRext(view.getWidth(), view.getHeight(), drRs, topLeft, topRight, bottomRight,
                        bottomLeft);
            }
        }
    }





    @Override
    public void onMeasure() {
        // Loads the src held back by setSrc, then clears it so later measures do not load it
        // again.
        if (!TextUtils.isEmpty(mImageSrc)) {
            IWXImgLoaderAdapter imgLoaderAdapter = getInstance().getImgLoaderAdapter();
            if (imgLoaderAdapter != null) {
                imgLoaderAdapter.setImage(mImageSrc, getHostView(), getAttrs().getImageQuality(), mImageStrategy);
            }
            mImageSrc = "";
        }

    }
}
