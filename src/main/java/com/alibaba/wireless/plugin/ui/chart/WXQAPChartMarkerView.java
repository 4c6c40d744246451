/*
 * Marker popup drawn over a highlighted chart entry. It inflates a layout holding one TextView,
 * puts a rounded, opaque rgb(255,152,0) rectangle behind it, and shows the entry's value to two
 * decimals. WXQAPChartBase.setMarkerStyle creates one, adjusts it through the color and text-size
 * setters, and attaches it to the chart.
 */
package com.alibaba.wireless.plugin.ui.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.alibaba.mro.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.Locale;

public class WXQAPChartMarkerView extends MarkerView {

    private TextView tvMarkerContent;
    /**
     * Kept as a field so later background color changes modify this same drawable.
     */
    private GradientDrawable backgroundDrawable;

    public WXQAPChartMarkerView(Context context) {
        super(context, R.layout.qap_widget_chart_marker);

        tvMarkerContent = findViewById(R.id.qap_tv_marker);
        // Padding and the corner radius below are raw pixel values, not density-scaled.
        setPadding(10,5,10,5);

        this.backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
        backgroundDrawable.setCornerRadius(15);
        backgroundDrawable.setColor(Color.argb(255, 255, 152, 0));
        compactSetBackground(backgroundDrawable);
    }

    @SuppressWarnings("deprecation")
    private void compactSetBackground(Drawable drawable) {
        // setBackground exists only from API 16, so older devices use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            setBackgroundDrawable(drawable);
        } else {
            setBackground(drawable);
        }
    }

    public void setMarkerBackgroundColor(@ColorInt int color) {
        backgroundDrawable.setColor(color);
        compactSetBackground(backgroundDrawable);
    }

    public void setMarkerTextColor(@ColorInt int color) {
        tvMarkerContent.setTextColor(color);
    }

    public void setMarkerTextSize(float textSize) {
        tvMarkerContent.setTextSize(textSize);
    }


    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Candle entries show their high value and all others their y value, so y = 3.14159
        // displays "3.14". The default locale is used, so the decimal separator can be a comma.
        if (e instanceof CandleEntry) {

            CandleEntry ce = (CandleEntry) e;

            tvMarkerContent.setText(String.format(Locale.getDefault(), "%.2f", ce.getHigh()));
        } else {

            tvMarkerContent.setText(String.format(Locale.getDefault(), "%.2f", e.getY()));
        }

        // super.refreshContent measures and lays out the marker, so it runs after the text is set
        // to size the view for the new text.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Shifts the marker left by half its width and up by its full height, centring it above
        // the point. A 101 × 40 view moves by (-50, -40), because the halving is integer division.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
