/*
 * Backs a DinamicX v3 widget that shows a cover image and can also play video through
 * AliLiveImageViewDX3. Template attributes arrive as strings through onSetStringAttribute, keyed
 * by the long constants, and are stored in fields; onClone copies them between node instances;
 * onRenderView then applies them to the view, parsing booleans, integers and floats leniently.
 * Images load through the ImageService fetched in the constructor, and corner radii and the
 * width-height ratio are applied as features on the inner image view, looked up first so a
 * re-rendered view keeps a single instance of each.
 */
package com.alibaba.wireless.roc.dinamicx.v3;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.video.player.video.AliLiveImageViewDX3;
import com.alibaba.wireless.video.player.video.DinamicKitUtils;
import com.taobao.android.dinamic.property.ScreenTool;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;
import com.taobao.uikit.feature.features.AbsFeature;
import com.taobao.uikit.feature.features.ImageShapeFeature;
import com.taobao.uikit.feature.features.RatioFeature;

/**
 * 基于 com.alibaba.wireless.video.player.video.AliLiveImageViewDX3 实现
 */
public class DXLiveImageViewWidgetNode extends DXWidgetNode {

    /**
     * The constants after this one are the keys that onSetStringAttribute compares against to pick
     * a field.
     */
    public static final long DXLIVEIMAGEVIEW_LIVEIMAGEVIEW = -743283493374811365L;
    // 播放类型 是否为视频流播放
    public static final long DXLIVEIMAGEVIEW_ALIISPLAYVIDEO = -4572332128106232435L;
    // 流播放类型 是否为直播
    public static final long DXLIVEIMAGEVIEW_ALIISLIVEVIDEO = 9113295667880635015L;
    // 播放链接 用于播放
    public static final long DXLIVEIMAGEVIEW_ALIPLAYURL = 3087109046997564169L;
    // 播放时长 用于播放
    public static final long DXLIVEIMAGEVIEW_ALIPLAYDURATION = 1258050809595226913L;
    // 展示图URL
    public static final long DXLIVEIMAGEVIEW_ALIIMAGEURL = 3441168293206322263L;
    // 展示图缩放类型
    public static final long DXLIVEIMAGEVIEW_ALISCALETYPE = 529983687317719500L;
    // 展示图圆角
    public static final long DXLIVEIMAGEVIEW_ALIIMAGECORNERRADIUS = -595953080483955458L;
    // 展示图左上角圆角
    public static final long DXLIVEIMAGEVIEW_ALILEFTTOPCORNERRADIUS = -2056136412707194405L;
    // 展示图左下角圆角
    public static final long DXLIVEIMAGEVIEW_ALILEFTBOTTOMCORNERRADIUS = 6929773777780344096L;
    // 展示图右上角圆角
    public static final long DXLIVEIMAGEVIEW_ALIRIGHTTOPCORNERRADIUS = -154497595848442033L;
    // 展示图右下角圆角
    public static final long DXLIVEIMAGEVIEW_ALIRIGHTBOTTOMCORNERRADIUS = -5377412752818624108L;
    // 宽高比
    public static final long DXLIVEIMAGEVIEW_ALIWHRATIO = 3077660770759587294L;

    /**
     * Attribute values stay as raw template strings until onRenderView parses them, and are null
     * until set.
     */
    private String aliIsPlayVideo;
    private String aliIsLiveVideo;
    private String aliPlayUrl;
    private String aliPlayDuration;

    private String aliImageUrl;
    private String aliScaleType;

    private String aliImageCornerRadius;
    private String aliLeftTopCornerRadius;
    private String aliLeftBottomCornerRadius;
    private String aliRightTopCornerRadius;
    private String aliRightBottomCornerRadius;

    private String aliWHRatio;


    /**
     * Returns a fresh node; its attribute fields start null and are filled by onClone or
     * onSetStringAttribute.
     */
    @Override
    public DXWidgetNode build(Object tag) {
        return new DXLiveImageViewWidgetNode();
    }

    @Override
    public void onClone(DXWidgetNode widgetNode, boolean isDeep) {
        // A node of any other type is ignored entirely, including the base-class copy.
        if (widgetNode == null || !(widgetNode instanceof DXLiveImageViewWidgetNode)) {
            return;
        }
        // All twelve string fields are copied by reference, which suffices because strings are
        // immutable, so isDeep makes no difference here.
        super.onClone(widgetNode, isDeep);
        DXLiveImageViewWidgetNode tmp = (DXLiveImageViewWidgetNode) widgetNode;
        this.aliImageCornerRadius = tmp.aliImageCornerRadius;
        this.aliImageUrl = tmp.aliImageUrl;
        this.aliIsLiveVideo = tmp.aliIsLiveVideo;
        this.aliIsPlayVideo = tmp.aliIsPlayVideo;
        this.aliLeftBottomCornerRadius = tmp.aliLeftBottomCornerRadius;
        this.aliLeftTopCornerRadius = tmp.aliLeftTopCornerRadius;
        this.aliPlayDuration = tmp.aliPlayDuration;
        this.aliPlayUrl = tmp.aliPlayUrl;
        this.aliRightBottomCornerRadius = tmp.aliRightBottomCornerRadius;
        this.aliRightTopCornerRadius = tmp.aliRightTopCornerRadius;
        this.aliScaleType = tmp.aliScaleType;
        this.aliWHRatio = tmp.aliWHRatio;
    }

    @Override
    protected View onCreateView(Context context) {
        AliLiveImageViewDX3 liveImageView = new AliLiveImageViewDX3(context);
        // Every created view carries the same fixed id.
        liveImageView.setId(1001);
        return liveImageView;
    }

    @Override
    protected void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        // A view of any other type is left as it is.
        if (!(view instanceof AliLiveImageViewDX3)) {
            return;
        }
        AliLiveImageViewDX3 liveImageView = (AliLiveImageViewDX3) view;
        // The unified radius is applied first and the per-corner radii last, so the corner values
        // overwrite it on the shared ImageShapeFeature; the corner pass is skipped when only the
        // unified radius is set.
        setIsPlayVideo(liveImageView, aliIsPlayVideo);
        setIsLiveVideo(liveImageView, aliIsLiveVideo);
        setPlayUrl(liveImageView, aliPlayUrl);
        setPlayDuration(liveImageView, aliPlayDuration);
        // Image URL and scale type act on the inner image view, while the play settings before
        // them go to the outer view.
        setImageUrl(liveImageView, aliImageUrl);
        setImageScaleType(liveImageView, aliScaleType);
        setImageCornerRadius(liveImageView, aliImageCornerRadius);
        setWHRatio(liveImageView, aliWHRatio);
        // With all five radius attributes empty the corner pass still runs and hands four null
        // strings to setCornersRadius.
        if (TextUtils.isEmpty(aliImageCornerRadius) || !TextUtils.isEmpty(aliLeftTopCornerRadius)
                || !TextUtils.isEmpty(aliLeftBottomCornerRadius) || !TextUtils.isEmpty(aliRightTopCornerRadius)
                || !TextUtils.isEmpty(aliRightBottomCornerRadius)) {
            setCornersRadius(liveImageView, aliLeftTopCornerRadius, aliLeftBottomCornerRadius,
                    aliRightTopCornerRadius, aliRightBottomCornerRadius);
        }
    }

    /** 是否为视频流播放链接 */
    public void setIsPlayVideo(AliLiveImageViewDX3 liveImageView, String isPlayVideo) {
        if (liveImageView != null) {
            liveImageView.setIsPlayVideo(parseBoolean(isPlayVideo));
        }
    }

    /** 是否为直播 */
    public void setIsLiveVideo(AliLiveImageViewDX3 liveImageView, String isLiveVideo) {
        if (liveImageView != null) {
            liveImageView.setIsLiveVideo(parseBoolean(isLiveVideo));
        }
    }

    /** 播放链接 */
    public void setPlayUrl(AliLiveImageViewDX3 liveImageView, String playUrl) {
        if (liveImageView != null) {
            liveImageView.setPlayUrl(playUrl);
        }
    }

    /** 播放时长 */
    public void setPlayDuration(AliLiveImageViewDX3 liveImageView, String playDuration) {
        if (liveImageView != null) {
            // A missing or non-numeric duration reaches the view as -1.
            liveImageView.setPlayDuration(parserTypeInt(playDuration));
        }
    }

    /**
     * 缩略图Url 如果图片地址为空，那么就不设置图片URL给图片组件
     *
     * @param imageUrl 缩略图Url
     */
    public void setImageUrl(AliLiveImageViewDX3 liveImageView, String imageUrl) {
        // An empty URL skips binding, so the image view is not changed by this call.
        if (TextUtils.isEmpty(imageUrl) || liveImageView == null || liveImageView.getImageView() == null) {
            return;
        }
        // Loading is delegated to ImageService, bound directly to the inner image view.
        imageService.bindImage(liveImageView.getImageView(), imageUrl);
    }

    /**
     * 缩略图 图片缩放类型
     *
     * @param scaleType 缩放类型
     */
    public void setImageScaleType(AliLiveImageViewDX3 liveImageView, String scaleType) {
        if (TextUtils.isEmpty(scaleType) || liveImageView == null || liveImageView.getImageView() == null) {
            return;
        }
        // The string is mapped to an ImageView.ScaleType by DinamicKitUtils.
        liveImageView.getImageView().setScaleType(DinamicKitUtils.getImageScaleType(scaleType));
    }

    /**
     * 统一圆角设置
     *
     * 以ap或np结尾时按屏幕单位换算，否则取数值的一半按dp换算
     */
    public void setImageCornerRadius(AliLiveImageViewDX3 liveImageView, String circle) {
        if (liveImageView == null || TextUtils.isEmpty(circle) || liveImageView.getImageView() == null) {
            return;
        }

        ImageShapeFeature shapeFeature ;
        // An existing shape feature is reused so repeated renders do not stack features;
        // setCornersRadius looks up the same one.
        AbsFeature shapeFeatures = liveImageView.getImageView().findFeature(ImageShapeFeature.class);
        if (shapeFeatures != null) {
            shapeFeature = (ImageShapeFeature) shapeFeatures;
        } else {
            // A new feature is hosted by and added to the inner image view before its radii are
            // set.
            shapeFeature = new ImageShapeFeature();
            shapeFeature.setHost(liveImageView.getImageView());
            liveImageView.getImageView().addFeature(shapeFeature);
        }
        if (circle.endsWith("ap") || circle.endsWith("np")) {
            // ScreenTool.getPx converts the unit string with 0 as its fallback; the same value
            // goes to the feature and, truncated to int, to the view.
            float convert = (float) ScreenTool.getPx(liveImageView.getImageView().getContext(), circle, 0);
            shapeFeature.setCornerRadius(convert, convert, convert, convert);
            liveImageView.setCornerRadius((int) convert, (int) convert, (int) convert, (int) convert);
        } else {
            // Other values are halved and read as dp: 24 becomes 12 dp, which at density 3 is 36
            // px; an unparsable value gives 0.
            float floatValue = parseFloat(circle) / 2;
            float corner = dip2px(liveImageView.getContext(), floatValue);
            shapeFeature.setCornerRadius(corner, corner, corner, corner);
            liveImageView.setCornerRadius((int) corner, (int) corner, (int) corner, (int) corner);
        }
    }

    /**
     * Multiplies by display density and truncates toward zero, so 12 dp at density 2.75 gives 33
     * and 1.1 dp at density 2 gives 2.
     */
    private int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale);
    }

    /**
     * 宽高比
     *
     * @param ratio 图片的宽高比
     */
    public void setWHRatio(AliLiveImageViewDX3 liveImageView, String ratio) {
        if (TextUtils.isEmpty(ratio) || liveImageView == null || liveImageView.getImageView() == null) {
            return;
        }
        //设置图片为固定宽高比
        float ratioV = parseFloat(ratio);
        // An unparsable, zero or negative ratio returns without changing any existing ratio
        // feature.
        if (ratioV > 0) {
            RatioFeature ratioFeature;
            AbsFeature feature = liveImageView.getImageView().findFeature(RatioFeature.class);
            if (feature != null) {
                ratioFeature = (RatioFeature) feature;
            } else {
                ratioFeature = new RatioFeature();
                ratioFeature.setHost(liveImageView);
                liveImageView.getImageView().addFeature(ratioFeature);
            }

            ratioFeature.setRatio(ratioV);
        }
    }

    /**
     * 设置左上、左下、右上、右下的圆角
     */
    public void setCornersRadius(AliLiveImageViewDX3 liveImageView, String leftTop, String leftBottom, String rightTop, String rightBottom) {
        // Unlike the unified setter, empty corner strings do not stop this method; their
        // conversion is left to convertCornerRadius.
        if (liveImageView == null || liveImageView.getImageView() == null) {
            return;
        }
        float left_top = DinamicKitUtils.convertCornerRadius(liveImageView.getContext(), leftTop);
        float left_bottom = DinamicKitUtils.convertCornerRadius(liveImageView.getContext(), leftBottom);
        float right_top = DinamicKitUtils.convertCornerRadius(liveImageView.getContext(), rightTop);
        float right_bottom = DinamicKitUtils.convertCornerRadius(liveImageView.getContext(), rightBottom);

        ImageShapeFeature shapeFeature ;
        AbsFeature shapeFeatures = liveImageView.getImageView().findFeature(ImageShapeFeature.class);
        if (shapeFeatures != null) {
            shapeFeature = (ImageShapeFeature) shapeFeatures;
        } else {
            shapeFeature = new ImageShapeFeature();
            shapeFeature.setHost(liveImageView.getImageView());
            liveImageView.getImageView().addFeature(shapeFeature);
        }
        // The feature and the view take their arguments in the order left-top, right-top,
        // left-bottom, right-bottom, unlike this method's parameter order.
        shapeFeature.setCornerRadius(left_top, right_top, left_bottom, right_bottom);
        liveImageView.setCornerRadius((int) left_top, (int) right_top, (int) left_bottom, (int) right_bottom);
    }

    /**
     * True only for a case-insensitive true; null and every other text give false.
     */
    private boolean parseBoolean(String value) {
        if (value == null) {
            return false;
        }

        try {
            return Boolean.parseBoolean(value);
        } catch (NumberFormatException e) {
        }
        return false;
    }

    /**
     * Returns -1 for null or for text that is not a plain decimal int, such as 12.5 or a value
     * beyond int range.
     */
    public int parserTypeInt(String value) {
        if (value == null) {
            return -1;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {

        }
        return -1;
    }

    /**
     * Returns 0 for null or unparsable text; callers treat 0 as no ratio and as a zero radius.
     */
    public float parseFloat(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
        }
        return 0;
    }

    /**
     * Factory handed to DinamicX; like build above, it returns a new node with every attribute
     * unset.
     */
    public static class Builder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object tag) {
            return new DXLiveImageViewWidgetNode();
        }
    }

    private ImageService imageService;


    /**
     * Each node looks up its own ImageService here, which is why onClone need not copy it.
     */
    public DXLiveImageViewWidgetNode() {
        imageService = ServiceManager.get(ImageService.class);
    }

    @Override
    protected void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Ids not listed here fall through to the base class; a later value for the same id replaces
     * the earlier one.
     */
    @Override
    protected void onSetStringAttribute(long id, String value) {
        if (id == DXLIVEIMAGEVIEW_ALIIMAGECORNERRADIUS) {
            this.aliImageCornerRadius = value;
        } else if (id == DXLIVEIMAGEVIEW_ALIIMAGEURL) {
            this.aliImageUrl = value;
        } else if (id == DXLIVEIMAGEVIEW_ALIISLIVEVIDEO) {
            this.aliIsLiveVideo = value;
        } else if (id == DXLIVEIMAGEVIEW_ALIISPLAYVIDEO) {
            this.aliIsPlayVideo = value;
        } else if (id == DXLIVEIMAGEVIEW_ALILEFTBOTTOMCORNERRADIUS) {
            this.aliLeftBottomCornerRadius = value;
        } else if (id == DXLIVEIMAGEVIEW_ALILEFTTOPCORNERRADIUS) {
            this.aliLeftTopCornerRadius = value;
        } else if (id == DXLIVEIMAGEVIEW_ALIPLAYDURATION) {
            this.aliPlayDuration = value;
        } else if (id == DXLIVEIMAGEVIEW_ALIPLAYURL) {
            this.aliPlayUrl = value;
        } else if (id == DXLIVEIMAGEVIEW_ALIRIGHTBOTTOMCORNERRADIUS) {
            this.aliRightBottomCornerRadius = value;
        } else if (id == DXLIVEIMAGEVIEW_ALIRIGHTTOPCORNERRADIUS) {
            this.aliRightTopCornerRadius = value;
        } else if (id == DXLIVEIMAGEVIEW_ALISCALETYPE) {
            this.aliScaleType = value;
        } else if (id == DXLIVEIMAGEVIEW_ALIWHRATIO) {
            this.aliWHRatio = value;
        } else {
            super.onSetStringAttribute(id, value);
        }
    }
}
