/*
 * Horizontal progress bar sized in pixels from the screen width: setProgress turns current/total
 * into a fill width and picks between separate current and total labels or one combined label near
 * completion.
 */
package com.alibaba.wireless.winport.uikit.widget.index;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.mro.R;
import com.alibaba.wireless.windvane.forwing.util.ConvertHelper;

public class WNIndexGradeProgressBar extends LinearLayout {

    private View mProgress;
    private TextView mCurrent;
    private TextView mTotal;
    /**
     * Margin in dp on each side; the track width is the screen width less twice this.
     */
    private final int MARGIN_LEFT = 50;

    public WNIndexGradeProgressBar(Context context) {
        super(context);
        init(context);
    }

    public WNIndexGradeProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WNIndexGradeProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_wn_index_progress_bar_layout, this, true);
        mProgress = findViewById(R.id.widget_wn_home_progress_bar_progress);
        mTotal = findViewById(R.id.widget_wn_home_progress_bar_total);
        mCurrent = findViewById(R.id.widget_wn_home_progress_bar_current);
    }

    public void setProgress(int current, int total) {
        // divisor guarded against zero; the displayed total stays as given
        final int divisor = total == 0 ? 1 : total;
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        final int compWidth = metrics.widthPixels - ConvertHelper.dpToPx(getContext(), MARGIN_LEFT) * 2;
        final float value = (current * 1.0F / divisor) * compWidth;
        int currentValue = (int)value;
        // At 90% of total or more the current label is hidden and the total label shows both
        // numbers, e.g. current 95 and total 100 give 95/100. A total of 0 also lands here, since
        // any current of 0 or more passes.
        if (current >= total * 0.9F) {
            mCurrent.setVisibility(GONE);
            mProgress.setBackgroundColor(Color.parseColor("#fee7a9"));
            mTotal.setText(String.valueOf(current + "/" + total));
        } else {
            mCurrent.setVisibility(VISIBLE);
            mCurrent.setText(String.valueOf(current));
            mTotal.setText(String.valueOf(total));
        }
        // Widths above 90% of the track snap to full and widths below 10% rise to 10%. With a 780
        // px track, 30/100 gives 234 px unchanged, 95/100 gives 741 then 780, and 0 gives 0 then
        // 78.
        if (currentValue > 0.9F * compWidth) {
            currentValue = compWidth;
        }
        if (currentValue < compWidth * 0.1F) {
            currentValue = (int) (compWidth * 0.1);
        }
        final ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(currentValue, ViewGroup.LayoutParams.WRAP_CONTENT);
        mProgress.setLayoutParams(layoutParams);
    }
}
