/*
 * One row of the single-choice dropdown. update stores the filter, group and value, shows the
 * value's name, and shows the check icon and selected state only when the value is selected. A
 * click passes all three to SingleActionListener.onSelected. The row changes no state itself and
 * shows a new selection only when update runs again.
 */
package com.alibaba.wireless.home.findfactory.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.mro.R;
import com.alibaba.wireless.home.findfactory.filter.Filter;
import com.alibaba.wireless.home.findfactory.filter.PropertyGroup;
import com.alibaba.wireless.home.findfactory.filter.PropertyValue;

public class SinglePopupItemView extends ConstraintLayout implements View.OnClickListener {

    private TextView mTvTitle;
    private ImageView mIvCheck;

    private SingleActionListener mSingleActionListener;

    private Filter mFilter;
    private PropertyGroup mPropertyGroup;
    private PropertyValue mPropertyValue;

    public SinglePopupItemView(Context context) {
        super(context);
        init();
    }

    public SinglePopupItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SinglePopupItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.l_layout_filter_single_item, this);
        setOnClickListener(this);
        mTvTitle = findViewById(R.id.tv_title);
        mIvCheck = findViewById(R.id.iv_check);
    }

    public void setSingleActionListener(SingleActionListener singleActionListener) {
        this.mSingleActionListener = singleActionListener;
    }

    /**
     * Must be called before the row can be clicked, or onSelected receives nulls. The stored
     * filter and group let the listener recompute the whole group's selection from one row.
     */
    public void update(Filter filter, PropertyGroup propertyGroup, PropertyValue propertyValue) {
        mFilter = filter;
        mPropertyGroup = propertyGroup;
        mPropertyValue = propertyValue;
        mTvTitle.setText(propertyValue.getName());
        mIvCheck.setVisibility(propertyValue.isSelect() ? VISIBLE : GONE);
        setSelected(propertyValue.isSelect());
    }

    @Override
    public void onClick(View v) {
        // Clicks before a listener is set do nothing.
        if (mSingleActionListener != null) {
            mSingleActionListener.onSelected(mFilter, mPropertyGroup, mPropertyValue);
        }
    }

}
