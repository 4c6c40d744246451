/*
 * Renders one quick-filter chip that turns a single property value on or off. update binds a
 * position and a Filter, takes the first value of the first property group, and shows either a
 * text label or an image whose URL depends on whether that value is selected. A click only passes
 * the stored position, filter and value to the QuickFilterClickListener, which decides the new
 * selection. The view changes no state itself and shows a new selection only after update runs
 * again.
 */
package com.alibaba.wireless.home.findfactory.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.home.findfactory.filter.Filter;
import com.alibaba.wireless.home.findfactory.filter.PropertyGroup;
import com.alibaba.wireless.home.findfactory.filter.PropertyValue;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.DisplayUtil;

public class QuickFilterCheckboxItemView extends LinearLayout implements View.OnClickListener {

    private ImageService mImageService = ServiceManager.get(ImageService.class);

    private TextView mTvTitle;
    private ImageView mIvImage;

    private QuickFilterClickListener mQuickFilterClickListener;

    private int mPosition;
    private Filter mFilter;
    private PropertyValue mPropertyValue;

    public QuickFilterCheckboxItemView(Context context) {
        super(context);
        init();
    }

    public QuickFilterCheckboxItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QuickFilterCheckboxItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.l_layout_quick_filter_checkbox_item, this);
        setOnClickListener(this);
        mTvTitle = findViewById(R.id.tv_title);
        mIvImage = findViewById(R.id.iv_image);
    }

    public void setQuickFilterClickListener(QuickFilterClickListener quickFilterClickListener) {
        mQuickFilterClickListener = quickFilterClickListener;
    }

    public void update(int position, Filter filter) {
        mPosition = position;
        mFilter = filter;
        // Needs at least one property group with at least one value, or the get(0) calls throw.
        // Only this first value is toggled, so the chip acts as a single on/off option.
        mPropertyValue = filter.getPropertyGroups().get(0).getValues().get(0);
        if (TextUtils.isEmpty(filter.getImageUrl())) {
            mTvTitle.setText(filter.getName());
            mTvTitle.setVisibility(VISIBLE);
            // The bold typeface and the selected state both follow mPropertyValue.isSelect(),
            // which the listener flips on click before the chip is bound again.
            mTvTitle.setTypeface(Typeface.defaultFromStyle(mPropertyValue.isSelect() ? Typeface.BOLD : Typeface.NORMAL));
            mIvImage.setVisibility(GONE);
            setSelected(mPropertyValue.isSelect());
            // The text branch resets the image width to wrap content, because a view bound earlier
            // in image mode would otherwise keep the fixed width.
            mIvImage.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
        } else {
            mTvTitle.setVisibility(GONE);
            mIvImage.setVisibility(VISIBLE);
            // In the image branch, selection shows only through which of the two URLs is loaded.
            // The width is fixed at 67dp, converted to pixels.
            mImageService.bindImage(mIvImage, mPropertyValue.isSelect() ? filter.getSelectedImageUrl() : filter.getImageUrl());
            mIvImage.getLayoutParams().width = DisplayUtil.dipToPixel(67f);
        }
    }

    @Override
    public void onClick(View v) {
        // Without a listener, clicks are ignored.
        if (mQuickFilterClickListener != null) {
            mQuickFilterClickListener.onCheck(mPosition, mFilter, mPropertyValue);
        }
    }

}
