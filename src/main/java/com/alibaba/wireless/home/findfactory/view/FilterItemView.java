/*
 * Shows a single-choice filter. The title is the chosen value's name when one exists and the
 * filter's own name otherwise, and an arrow icon shows whether the filter is expanded.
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

public class FilterItemView extends LinearLayout {

    private TextView mTvTitle;
    private ImageView mIvIcon;

    public FilterItemView(Context context) {
        super(context);
        init();
    }

    public FilterItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FilterItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.l_layout_filter_item, this);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvIcon = (ImageView) findViewById(R.id.iv_icon);
    }

    public void update(Filter filter) {
        // When hasSelectedPropertyValue() is true, getSelectedPropertyValue() must return a
        // non-null value, because its name is read directly.
        boolean hasSelected = filter.hasSelectedPropertyValue();
        if (hasSelected) {
            mTvTitle.setText(filter.getSelectedPropertyValue().getName());
        } else {
            mTvTitle.setText(filter.getName());
        }
        mTvTitle.setTypeface(Typeface.defaultFromStyle(hasSelected? Typeface.BOLD : Typeface.NORMAL));
        mIvIcon.setImageResource(filter.isExpand() ? R.drawable.l_filter_arrow_expand : R.drawable.l_filter_arrow_normal);
        // Selected state combines expansion and choice, while the bold type and replaced title
        // depend on the choice alone. For example, an expanded filter with nothing chosen is
        // selected but keeps its normal-weight filter name.
        setSelected(filter.isExpand() || hasSelected);
    }
}
