/*
 * Shows a filter that accepts several values: its name, plus an icon when nothing is chosen or a
 * count of chosen values otherwise. update rebuilds the display from the Filter on each call; the
 * view keeps no state beyond its cached child views.
 */
package com.alibaba.wireless.home.findfactory.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.mro.R;
import com.alibaba.wireless.home.findfactory.filter.Filter;

public class FilterCollectionItemView extends LinearLayout {

    private TextView mTvTitle;
    private ImageView mIvIcon;
    private TextView mTvFilterCount;

    public FilterCollectionItemView(Context context) {
        super(context);
        init();
    }

    public FilterCollectionItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FilterCollectionItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.l_layout_filter_collection_item, this);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvIcon = (ImageView) findViewById(R.id.iv_icon);
        mTvFilterCount = (TextView) findViewById(R.id.tv_count);
    }

    /**
     * getSelectedPropertyValues() must return a non-null list, and an empty list counts as no
     * selection.
     */
    public void update(Filter filter) {
        mTvTitle.setText(filter.getName());
        boolean isSelected = filter.getSelectedPropertyValues().size() > 0;
        if (isSelected) {
            mIvIcon.setVisibility(GONE);
            mTvFilterCount.setVisibility(VISIBLE);
            // For example, three chosen values replace the icon with the text "3".
            mTvFilterCount.setText(String.format("%d", filter.getSelectedPropertyValues().size()));
        } else {
            mIvIcon.setVisibility(VISIBLE);
            mTvFilterCount.setVisibility(GONE);
        }
        mTvTitle.setTypeface(Typeface.defaultFromStyle(isSelected ? Typeface.BOLD : Typeface.NORMAL));
        // The view is marked selected while its panel is expanded even with nothing chosen, or
        // whenever values are chosen; the bold title reflects chosen values only.
        setSelected(filter.isExpand() || isSelected);
    }
}
