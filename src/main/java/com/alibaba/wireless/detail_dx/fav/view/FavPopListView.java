/*
 * List view for the favourites popup that limits its own height to 250 dp and keeps the width rule
 * the parent passes in.
 */
package com.alibaba.wireless.detail_dx.fav.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import androidx.annotation.Nullable;

public class FavPopListView extends ListView {

    public FavPopListView(Context context) {
        super(context, null, 0);
    }

    public FavPopListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public FavPopListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is thrown away and replaced with an AT_MOST limit, so the list
        // shrinks to fit short content but never grows past the cap. For example, density 2.0
        // gives round(250 × 2.0 + 0.5) = round(500.5) = 501 px.
        float scale = getResources().getDisplayMetrics().density;
        int maxHeight = Math.round(250.0f * scale + 0.5f);
        int heightMeasuredSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasuredSpec);
    }
}
