/*
 * Builds one settings row. The constructor reads an icon, an arrow, a title, a description and a
 * divider flag from XML attributes, and onFinishInflate inflates the row layout into this view and
 * applies them. The values wait in fields between those two steps because the child views don't
 * exist until inflation. The description, description colour and red point setters act on the
 * child views, so they only work after onFinishInflate has run.
 */
package com.alibaba.wireless.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mro.R;

/**
 * 设置项
 */
public class AlibabaSettingItemView extends RelativeLayout {

    private ImageView mIcon;
    private ImageView mArrow;
    private TextView mTitle;
    private TextView mDescription;
    private ImageView mDivider;
    private ImageView mRedPoint;

    private LayoutInflater mLayoutInflater;

    private Drawable mIconDrawable;
    private Drawable mArrowDrawable;
    private String mTitleValue;
    private String mDescriptionValue;
    private boolean mDividerValue;

    public AlibabaSettingItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlibabaSettingItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Reads the SettingItemView styleable with defStyle as the default style attribute. An
        // attribute left out yields null for drawables and strings, and the divider defaults to
        // false; the TypedArray is recycled once read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView, defStyle, 0);
        mIconDrawable = a.getDrawable(R.styleable.SettingItemView_setting_icon);
        mArrowDrawable = a.getDrawable(R.styleable.SettingItemView_setting_arrow);
        mTitleValue = a.getString(R.styleable.SettingItemView_setting_title);
        mDescriptionValue = a.getString(R.styleable.SettingItemView_setting_description);
        mDividerValue = a.getBoolean(R.styleable.SettingItemView_setting_divider, false);
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflating with this as root puts the row's children directly inside this RelativeLayout,
        // and the findViewById calls below depend on the layout defining each of these ids.
        mLayoutInflater.inflate(R.layout.v6_myali_setting_item_layout, this);
        mIcon = (ImageView) findViewById(R.id.setting_item_icon);
        mIcon.setImageDrawable(mIconDrawable);
        mArrow = (ImageView) findViewById(R.id.setting_item_arrow);
        mArrow.setImageDrawable(mArrowDrawable);
        mTitle = (TextView) findViewById(R.id.setting_item_title);
        mTitle.setText(mTitleValue);
        mDescription = (TextView) findViewById(R.id.setting_item_description);
        mDescription.setText(mDescriptionValue);
        mDivider = (ImageView) findViewById(R.id.setting_item_divider);
        if(mDividerValue){
            mDivider.setVisibility(VISIBLE);
        }else {
            mDivider.setVisibility(GONE);
        }
        mRedPoint = (ImageView) findViewById(R.id.setting_item_red_point);
    }

    public void setDescription(CharSequence charSequence){
        mDescription.setText(charSequence);
    }

    public void setDescriptionColor(int color){
        mDescription.setTextColor(color);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden red point takes no space in the row.
     */
    public void setRedPointVisible(boolean visible){
    	if (visible){
    		mRedPoint.setVisibility(View.VISIBLE);
    	} else {
    		mRedPoint.setVisibility(View.GONE);
    	}
    }

}
