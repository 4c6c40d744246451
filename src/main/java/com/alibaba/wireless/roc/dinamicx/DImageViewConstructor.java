/*
 * Creates image views for templates and applies their attributes: id, aspect ratio, URL, scale
 * type, and a rounded, bordered shape. DinamicAttr ties each setter to its template attribute
 * names. URL binding goes through bindSrc, which fetches the ImageService once and reuses it.
 */
package com.alibaba.wireless.roc.dinamicx;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView.ScaleType;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.image.fresco.view.AlibabaOOMImageView;
import com.taobao.android.dinamic.dinamic.DinamicAttr;
import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;
import com.taobao.android.dinamic.property.DAttrUtils;
import com.taobao.android.dinamic.property.ScreenTool;
import com.taobao.uikit.feature.features.AbsFeature;
import com.taobao.uikit.feature.features.ImageShapeFeature;

/**
 * 自定义图片 View
 */
public class DImageViewConstructor extends DinamicViewAdvancedConstructor {
    /**
     * Looked up on the first bindSrc call and kept for the lifetime of this constructor.
     */
    private ImageService imageService;
    @Override
    public View initializeView(String name, Context context, AttributeSet attributeSet) {
        // Defaults to fitCenter, so images show whole until hScaleType says otherwise.
        AlibabaImageView imageView = new AlibabaOOMImageView(context, attributeSet);
        imageView.setActualImageScaleType("fitCenter");
        return imageView;
    }

    @DinamicAttr(attrSet="hId")
    public void setId(AlibabaImageView imageView, String id) {
        // A non-numeric id is caught and logged, and the view keeps its current id.
        try {
            imageView.setId(Integer.parseInt(id));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @DinamicAttr(attrSet = "hAspectRatio")
    public void setImageRatio(AlibabaImageView image, String aspectRatio) {
        double ratio = -1;
        try {
            if (!TextUtils.isEmpty(aspectRatio)) {
                ratio = Double.valueOf(aspectRatio);
            }
        } catch (Throwable throwable) {
        }

        // An empty, unparseable, zero or negative value leaves the ratio unchanged; for example
        // "1.5" sets 1.5, while "abc" changes nothing.
        if(ratio > 0) {
            image.setAspectRatio((float) ratio);
        }
    }

    @DinamicAttr(attrSet={"hImageUrl", "hPlaceHolder"})
    public void setImageUrl(AlibabaImageView imageView, String url, String placeHolder){
        bindSrc(imageView, url);
    }

    @DinamicAttr(attrSet="hScaleType")
    public void setImageScaleType(AlibabaImageView image, String scaleType){
        // Both the drawee scale type string and the platform ScaleType are set, so the two agree.
        // Codes other than 0, 1 and 2 change neither.
        if(TextUtils.isEmpty(scaleType)){
            image.setActualImageScaleType("fitCenter");
            image.setScaleType(ScaleType.FIT_CENTER);
        }else {
            int scaleTypeInt = Integer.valueOf(scaleType);
            switch (scaleTypeInt){
                case 0:  // 拉伸填满
                    image.setActualImageScaleType("fitXY");
                    image.setScaleType(ScaleType.FIT_XY);
                    break;
                case 1: // 等比，内包裹
                    image.setActualImageScaleType("fitCenter");
                    image.setScaleType(ScaleType.FIT_CENTER);

                    break;
                case 2: // 等比，外包裹
                    image.setActualImageScaleType("centerCrop");
                    image.setScaleType(ScaleType.CENTER_CROP);
                    break;
            }
        }
    }

    @DinamicAttr(attrSet={"hCornerRadius", "hBorderColor", "hBorderWidth"})
    public void setImageShapeFeature(AlibabaImageView imageView, String cornerRadius, String borderColor, String borderWidth) {

        ImageShapeFeature imageShapeFeature;

        // Reuses an existing shape feature, so repeated binds update one feature instead of adding
        // another each time.
        AbsFeature feature = imageView.findFeature(ImageShapeFeature.class);
        if (feature != null) {
            imageShapeFeature = (ImageShapeFeature) feature;
        } else {
            imageShapeFeature = new ImageShapeFeature();
            imageShapeFeature.setHost(imageView);
            imageView.addFeature(imageShapeFeature);
        }

        // Each conversion is given 0 as its fallback value; the same radius is then applied to all
        // four corners.
        int radius = ScreenTool.getPx(imageView.getContext(), cornerRadius, 0);
        int width = ScreenTool.getPx(imageView.getContext(), borderWidth,0);
        int color = DAttrUtils.parseColor(borderColor,0);

        imageShapeFeature.setShape(1);
        imageShapeFeature.setStrokeWidth(width);
        imageShapeFeature.setStrokeColor(color);
        imageShapeFeature.setCornerRadius(radius, radius, radius, radius);
    }

    protected void bindSrc(AlibabaImageView image, String src){
        if (imageService == null) {
            imageService = ServiceManager.get(ImageService.class);
        }
        // An empty or null URL clears the image; any other URL is handed to the image service.
        if (TextUtils.isEmpty(src)){
            image.setImageUrl(null);
        }else{
            imageService.bindImage(image, src);
        }

    }
}
