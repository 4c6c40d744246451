/*
 * Estimates how many sizeable images on the page are actually showing. Each visited ImageView that
 * is not an HImageView and covers at least 50dp by 50dp is keyed by its window position and size.
 * The key is marked valid once any visit sees a drawable. Image-load tags stored under key -308
 * add view names to an error list. result reports the page when at least four distinct images were
 * seen and fewer than 30% of them are valid, listing the collected errors.
 */
package com.taobao.monitor.terminator.ui;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Keep;

import com.taobao.monitor.terminator.utils.DeviceUtils;
import com.taobao.monitor.terminator.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class UiImageAnalyzer implements UiAnalyzer {

    /**
     * view tag中图片加载状态的key
     */
    private static final int APM_UI_KEY = -308;

    private static final String ERROR = "ERROR";
    private static final String START = "START";

    /**
     * Converted once when the class loads; for example, if dp2px(50) gives 150, views under 22500
     * square pixels are skipped.
     */
    private static final int DP50 = DeviceUtils.dp2px(50.0F);

    private final List<String> errors;
    private final Map<String, Boolean> viewFeatures;

    public UiImageAnalyzer() {
        errors = new ArrayList<String>();
        viewFeatures = new HashMap<>();
    }

    @Override
    public void analysis(View view) {
        if (isImage(view)) {
            if (isSmallView(view)) {
                return;
            }
            ImageView imageView = (ImageView) view;
            // Unwraps one DrawableWrapper layer on API 23+, so a wrapper around nothing counts as
            // empty.
            Drawable info = getRealDrawable(imageView.getDrawable());
            analysisBitmap(view, info);

            Object obj = view.getTag(APM_UI_KEY);
            if (obj instanceof String) {
                analysisToken(view, (String) obj);
            }
        }
    }

    private boolean isSmallView(View view) {
        int size = view.getWidth() * view.getHeight();
        return size < DP50 * DP50;
    }

    private Drawable getRealDrawable(Drawable drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && drawable instanceof DrawableWrapper) {
            return ((DrawableWrapper) drawable).getDrawable();
        } else {
            return drawable;
        }
    }

    //分析drawable
    private void analysisBitmap(View view, Drawable info) {
        String view2Feature = view2Feature(view);
        Boolean mapValue = viewFeatures.get(view2Feature);
        // A key's flag only moves from false to true, so a repeat visit without a drawable never
        // clears an earlier success.
        if (mapValue == null) {
            if (info != null) {
                viewFeatures.put(view2Feature, true);
            } else {
                viewFeatures.put(view2Feature, false);
            }
        } else if (!mapValue && info != null) {
            viewFeatures.put(view2Feature, true);
        }
    }

    private String view2Feature(View view) {
        int[] locationXY = ViewUtils.getAbsLocationInWindow(view, view.getRootView());
        StringBuilder sb = new StringBuilder();
        sb.append(locationXY[0]).append(locationXY[1]).append(view.getWidth()).append(view.getHeight());
        return sb.toString();
    }

    private void analysisToken(View view, String token) {
        // "ERROR" records the bare class name and "START" records it prefixed with IMAGE_ERROR;
        // other token values are ignored.
        if (ERROR.equals(token)) {
            errors.add(view.getClass().getSimpleName());
        } else if (START.equals(token)) {
            errors.add("IMAGE_ERROR" + view.getClass().getSimpleName());
        }

    }

    @Override
    public UiAnalyzerResult result() {

        // Counts distinct position-and-size keys, not view visits.
        int imageCount = viewFeatures.size();
        int validImageCount = 0;
        for (Boolean valid : viewFeatures.values()) {
            if (valid == null) {
                continue;
            }
            if (valid) {
                validImageCount++;
            }
        }

        // With fewer than four distinct images, nothing is reported.
        if (imageCount < 4) {// 图片数量过少
            return null;
        }
        double validImageRate = validImageCount * 1.0f / imageCount;
        // Example: 10 images with 2 valid gives 0.2 and is reported; 3 valid gives 0.3, which is
        // not below the threshold, so nothing is reported.
        if (validImageRate < 0.3f) {
            StringBuilder desc = new StringBuilder();
            for (String error : errors) {
                desc.append(error).append(" ");
            }
            desc.append(String.format("the images not show!(imageCount:%s;validImageCount:%s)", imageCount, validImageCount));
            return new UiAnalyzerResult("70%以上的图片空白", desc.toString());
        }

        return null;

    }

    private boolean isImage(View view) {
        // Excluded by simple class name before the ImageView check.
        if (view.getClass().getSimpleName().equals("HImageView")) {
            return false;
        }
        return view instanceof ImageView;
    }
}
