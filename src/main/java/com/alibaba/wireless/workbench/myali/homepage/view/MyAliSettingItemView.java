/*
 * A settings row made of an icon, title, description, arrow, divider and red dot. The constructor
 * inflates the row layout into this view, caches the children and reads the SettingItemView
 * attributes into fields. onFinishInflate then applies those values to the children. The public
 * setters change single children at any time afterwards.
 */
package com.alibaba.wireless.workbench.myali.homepage.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;

/**
 * 我的阿里设置item的View
 *
 */
public class MyAliSettingItemView extends RelativeLayout {

    private LayoutInflater mLayoutInflater;

    private AlibabaImageView mIcon;
    private ImageView mArrow;
    private TextView mTitle;
    private TextView mDescription;
    private ImageView mDivider;
    private ImageView mRedPoint;

    private Drawable mIconDrawable;
    private Drawable mArrowDrawable;
    private String mTitleValue;
    private String mDescriptionValue;
    private boolean mDividerValue;

    public MyAliSettingItemView(Context context) {
        // Chains to the three-argument constructor with no attributes and no default style, so
        // every styled value starts as null or false.
        this(context, null);
    }

    public MyAliSettingItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyAliSettingItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        inflate(context, R.layout.v10_myali_setting_item_layout, this);

        mIcon = (AlibabaImageView) findViewById(R.id.setting_item_icon);
        mArrow = (ImageView) findViewById(R.id.setting_item_arrow);
        mTitle = (TextView) findViewById(R.id.setting_item_title);
        mDescription = (TextView) findViewById(R.id.setting_item_description);
        mDivider = (ImageView) findViewById(R.id.setting_item_divider);
        mRedPoint = (ImageView) findViewById(R.id.setting_item_red_point);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView, defStyle, 0);
        mIconDrawable = a.getDrawable(R.styleable.SettingItemView_setting_icon);
        mArrowDrawable = a.getDrawable(R.styleable.SettingItemView_setting_arrow);
        mTitleValue = a.getString(R.styleable.SettingItemView_setting_title);
        mDescriptionValue = a.getString(R.styleable.SettingItemView_setting_description);
        // The divider stays hidden unless setting_divider is true.
        mDividerValue = a.getBoolean(R.styleable.SettingItemView_setting_divider, false);
        // The TypedArray is recycled once all five values have been copied out, so none of them
        // may be read from it later.
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Without an icon attribute, the icon view is removed from the layout rather than left
        // empty.
        if (mIconDrawable == null) {
            mIcon.setVisibility(View.GONE);
        } else {
            mIcon.setImageDrawable(mIconDrawable);
        }
        mArrow.setImageDrawable(mArrowDrawable);
        mTitle.setText(mTitleValue);
        mDescription.setText(mDescriptionValue);
        if (mDividerValue) {
            mDivider.setVisibility(View.VISIBLE);
        } else {
            mDivider.setVisibility(View.GONE);
        }
    }


    public void setDescription(CharSequence description) {
        mDescription.setText(description);
    }

    public void setDescriptionColor(int color) {
        mDescription.setTextColor(color);
    }

    public void setRedPointVisible(boolean visible) {
        if (visible) {
            mRedPoint.setVisibility(View.VISIBLE);
        } else {
            mRedPoint.setVisibility(View.GONE);
        }
    }

    /**
     * 设置图标
     */
    public void setIcon(String url) {
        // A null or empty URL leaves the current icon unchanged, and an empty title in setTitle
        // works the same way.
        if (TextUtils.isEmpty(url)) return;
        mIcon.setImageUrl(url);
    }

    /**
     * 设置title
     */
    public void setTitle(String title) {
        if (TextUtils.isEmpty(title)) return;
        mTitle.setText(title);
    }

    /**
     * 设置默认箭头
     */
    public void setDefaultArrow() {
        // Replaces any arrow set from the setting_arrow attribute.
        mArrow.setImageResource(R.drawable.v6_myali_icon_enter);
    }


    /**
     * 显示分割线
     */
    public void showDivider() {
        mDivider.setVisibility(View.VISIBLE);
    }
}
