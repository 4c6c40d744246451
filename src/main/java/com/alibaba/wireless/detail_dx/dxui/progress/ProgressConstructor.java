/*
 * Builds a horizontal progress bar for the Dinamic template engine and restyles it from template
 * data. initializeView creates the bar, and setAttributes then reads dValue, backgroundColor and
 * progressColor from the data map together whenever any one of them is among the changed
 * attributes. It passes them to setValue, which rebuilds a rounded two-layer drawable and applies
 * the progress.
 */
package com.alibaba.wireless.detail_dx.dxui.progress;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;

import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;
import com.taobao.android.dinamic.model.DinamicParams;

import java.util.ArrayList;
import java.util.Map;

/**
 * 进度组件
 */
public class ProgressConstructor extends DinamicViewAdvancedConstructor {
    @Override
    public View initializeView(String name, Context context, AttributeSet attributeSet) {
        // The horizontal style attribute gives a determinate bar whose look comes from a progress
        // drawable, which setValue later replaces.
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // With a maximum of 100, dValue acts as a percentage; for example "42.7" fills 42 of 100.
        progressBar.setMax(100);
        return progressBar;
    }

    @Override
    public void setAttributes(View view, Map<String,Object> dataMap, ArrayList<String> changedAttrs, DinamicParams params) {
        super.setAttributes(view, dataMap, changedAttrs, params);
        // All three values are reapplied even when only one changed, because setValue rebuilds the
        // whole drawable from scratch.
        if (changedAttrs.contains("dValue") || changedAttrs.contains("backgroundColor") || changedAttrs.contains("progressColor")) {
            ProgressBar progressBar = (ProgressBar) view;
            String value = (String) dataMap.get("dValue");
            String backgroundColor = (String) dataMap.get("backgroundColor");
            String progressColor = (String) dataMap.get("progressColor");

            setValue(progressBar, value, backgroundColor, progressColor);
        }
    }



    public void setValue(ProgressBar progressBar, String value, String backgroundColor, String progressColor) {
        if (progressBar == null) {
            return;
        }


        // Both layers use the same radius so the fill's corners line up with the track's corners.
        float roundRadius = 30;
        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setCornerRadius(roundRadius);
        bgDrawable.setColor(Color.parseColor(backgroundColor));
        GradientDrawable progressDrawable = new GradientDrawable();
        progressDrawable.setCornerRadius(roundRadius);
        progressDrawable.setColor(Color.parseColor(progressColor));
        // The fill is clipped horizontally from the left, so it grows left to right as ProgressBar
        // raises the clip level with the progress.
        ClipDrawable progress = new ClipDrawable(progressDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);

        //create layerDrawable
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{bgDrawable, progress});
        // ProgressBar finds its layers by these ids and drives the layer tagged as progress.
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.progress);

        //set progressDrawable
        progressBar.setProgressDrawable(layerDrawable);

        // A null or empty value keeps the current progress. intValue truncates the fraction, so
        // "99.9" becomes 99.
        if(!TextUtils.isEmpty(value)) {
            progressBar.setProgress(new Float(value).intValue());
        }
    }

}
