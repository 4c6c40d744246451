/*
 * Makes a RelativeLayout reach into the status bar area by padding its top with the status bar
 * height. The requirePaddingTop attribute, true unless set otherwise, decides at construction
 * whether the padding is added. setRequirePaddingTop toggles it by adding or subtracting the same
 * height, and onMeasure enlarges a fixed layout height by that height.
 */
package com.taobao.uikit.immersive;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.mro.R;
import com.taobao.tao.util.SystemBarDecorator;

/**
 * 内容填充到status bar区域中去的RelativeLayout
 */
public class TBInsetRelativeLayout extends RelativeLayout {
    /**
     * Reflects whether the status bar height is included in the current top padding.
     */
    private boolean mRequirePaddingTop=true;

    public TBInsetRelativeLayout(Context context) {
        this(context, null);
    }

    public TBInsetRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TBInsetRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TBInsetRelativeLayout, 0, 0);
        try{
            mRequirePaddingTop = typedArray.getBoolean(R.styleable.TBInsetRelativeLayout_requirePaddingTop, true);
        }finally {
            typedArray.recycle();
        }

        // The superclass constructor has already applied any XML padding, so the status bar height
        // is stacked on top of it.
        if (mRequirePaddingTop) {
            setPaddingTop();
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
            // Non-positive heights such as match_parent (-1) and wrap_content (-2) are not
            // enlarged.
            if (layoutParams.height > 0) {
                height = layoutParams.height;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (height > 0) {
                    height += SystemBarDecorator.getStatusBarHeight(getContext());
                }
                setFitsSystemWindows(true);
            }
            // Below KitKat a positive layout height is still forced as an exact spec, just without
            // the status bar added.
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
        // Turning the flag on calls setPaddingTop and turning it off subtracts the same status bar
        // height; an unchanged value means no padding update.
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
