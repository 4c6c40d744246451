/*
 * Lets a FrameLayout extend under the status bar while keeping its children below it, by adding
 * the status bar height to its top padding. The constructor adds that padding when the
 * requirePaddingTop attribute is true or absent, and setRequirePaddingTop later adds or removes
 * the same amount. onMeasure enlarges a fixed layout height by that height so the padding does not
 * shrink the content area.
 */
package com.taobao.uikit.immersive;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.mro.R;
import com.taobao.tao.util.SystemBarDecorator;

/**
 * 实现内容填充到status bar里面去的FrameLayout
 */
public class TBInsetFrameLayout extends FrameLayout {
    /**
     * Tracks whether the status bar height is currently part of the top padding, so toggling adds
     * or subtracts it only once.
     */
    private boolean mRequirePaddingTop=true;//默认添加paddingTop

    public TBInsetFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public TBInsetFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TBInsetFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        // No default style or style resource is consulted, so a missing attribute gets the
        // getBoolean default of true.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TBInsetFrameLayout, 0, 0);
        try{
            mRequirePaddingTop = typedArray.getBoolean(R.styleable.TBInsetFrameLayout_requirePaddingTop, true);
        }finally {
            typedArray.recycle();
        }

        if (mRequirePaddingTop) {
            setPaddingTop();
        }
    }

    /**
     * Adds to the existing top padding, e.g. 8px plus a 24px status bar gives 32px; before KitKat
     * nothing changes.
     */
    protected void setPaddingTop(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setPadding(getPaddingLeft(), getPaddingTop() + SystemBarDecorator.getStatusBarHeight(getContext()), getPaddingRight(), getPaddingBottom());
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null) {
            int height = 0;
            // match_parent, wrap_content and 0 leave height at 0, so the parent's measure spec
            // passes through untouched.
            if (layoutParams.height > 0) {
                height = layoutParams.height;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (height > 0) {
                    height += SystemBarDecorator.getStatusBarHeight(getContext());
                }
                setFitsSystemWindows(true);
            }
            // A 100px layout height with a 24px status bar is measured as exactly 124px on KitKat
            // or later.
            if (height > 0) {
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }

        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * 动态切换是否自动填充padding
     */
    public void setRequirePaddingTop(boolean require){
        // Equal values skip both branches, so repeated calls never stack or strip the padding
        // twice.
        if(mRequirePaddingTop != require){
            if(mRequirePaddingTop){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    setPadding(getPaddingLeft(), getPaddingTop() - SystemBarDecorator.getStatusBarHeight(getContext()), getPaddingRight(), getPaddingBottom());
                }
            }
            else{
                setPaddingTop();
            }
        }

        mRequirePaddingTop = require;
    }
}
