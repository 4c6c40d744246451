/*
 * Pads a Toolbar's top by the status bar height so it can draw behind the status bar with its
 * items below it. The constructor reads requirePaddingTop, adds the padding, and raises a positive
 * minimum height by the status bar height. setRequirePaddingTop later adds or removes the padding,
 * and onMeasure enlarges a fixed layout height the same way so the bar keeps its usable height.
 */
package com.taobao.uikit.immersive;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import com.alibaba.mro.R;
import com.taobao.tao.util.SystemBarDecorator;

/**
 * 内容填充到status bar区域中去的Toolbar
 */
public class TBInsetToolbar extends Toolbar {
    private boolean mRequirePaddingTop=true;//默认添加paddingTop

    public TBInsetToolbar(Context context) {
        this(context, null);
    }

    public TBInsetToolbar(Context context, @Nullable AttributeSet attrs) {
        // Uses the appcompat toolbarStyle attribute as the default style, so the theme's toolbar
        // styling still applies.
        this(context, attrs, androidx.appcompat.R.attr.toolbarStyle);
    }

    public TBInsetToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TBInsetToolbar, 0, 0);
        try{
            mRequirePaddingTop = typedArray.getBoolean(R.styleable.TBInsetToolbar_requirePaddingTop, true);
        }finally {
            typedArray.recycle();
        }

        if (mRequirePaddingTop) {
            setPaddingTop();
        }

        // A minimum height of, say, 56px becomes 80px with a 24px status bar, keeping the padded
        // toolbar's content at its original height; a zero minimum is left alone.
        int h = ViewCompat.getMinimumHeight(this);
        if (h > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                setMinimumHeight(SystemBarDecorator.getStatusBarHeight(getContext()) + h);
            }
        }
    }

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
            // Only an explicit positive height is enlarged; match_parent or wrap_content keep the
            // incoming spec.
            if (layoutParams.height > 0) {
                height = layoutParams.height;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (height > 0) {
                    height += SystemBarDecorator.getStatusBarHeight(getContext());
                }
                setFitsSystemWindows(true);
            }
            if (height > 0) {
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }

        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setRequirePaddingTop(boolean require){
        if(mRequirePaddingTop != require){
            // Removing subtracts the status bar height from the current top padding, reversing
            // setPaddingTop; the raised minimum height is not changed here.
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
