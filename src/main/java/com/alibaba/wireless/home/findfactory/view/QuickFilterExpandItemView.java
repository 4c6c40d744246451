/*
 * Renders a quick-filter chip that opens a dropdown. update shows the name of the filter's
 * selected value in bold when there is one, and the filter name otherwise. It swaps the arrow
 * drawable according to the filter's expand flag. A click passes the position and filter to the
 * listener's onExpand; the expand flag is set by that listener, and the chip reflects it only on
 * the next update.
 */
package com.alibaba.wireless.home.findfactory.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.mro.R;
import com.alibaba.wireless.home.findfactory.filter.Filter;

public class QuickFilterExpandItemView extends LinearLayout implements View.OnClickListener {

    private TextView mTvTitle;
    private ImageView mIvTriangle;

    private QuickFilterClickListener mQuickFilterClickListener;

    private int mPosition;
    private Filter mFilter;

    public QuickFilterExpandItemView(Context context) {
        super(context);
        init();
    }

    public QuickFilterExpandItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QuickFilterExpandItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.l_layout_quick_filter_expand_item, this);
        setOnClickListener(this);
        mTvTitle = findViewById(R.id.tv_title);
        mIvTriangle = findViewById(R.id.iv_triangle);
    }

    public void setQuickFilterClickListener(QuickFilterClickListener quickFilterClickListener) {
        mQuickFilterClickListener = quickFilterClickListener;
    }

    public void update(int position, Filter filter) {
        mPosition = position;
        mFilter = filter;
        boolean selected = filter.hasSelectedPropertyValue();
        mTvTitle.setTypeface(Typeface.defaultFromStyle(selected ? Typeface.BOLD : Typeface.NORMAL));
        mTvTitle.setText(selected ? filter.getSelectedPropertyValue().getName() : filter.getName());
        // The chip is highlighted while its dropdown is open or while a value is chosen, so a
        // filter with a chosen value stays highlighted after the popup closes.
        setSelected(filter.isExpand() || selected);
        mIvTriangle.setImageResource(filter.isExpand() ? R.drawable.l_filter_arrow_expand : R.drawable.l_filter_arrow_normal);
    }

    @Override
    public void onClick(View v) {
        // Clicks before a listener is set do nothing.
        if (mQuickFilterClickListener != null) {
            mQuickFilterClickListener.onExpand(mPosition, mFilter);
        }
    }

}
