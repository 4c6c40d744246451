/*
 * Gives a LinearLayout a top padding equal to the status bar height, so the layout can draw under
 * the status bar while its children start beneath it. Construction reads requirePaddingTop, true
 * by default, and adds the padding. setRequirePaddingTop adds or removes the same amount later,
 * and onMeasure adds that height to a fixed pixel height so the content keeps its full size.
 */
package com.taobao.uikit.immersive;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alibaba.mro.R;
import com.taobao.tao.util.SystemBarDecorator;

/**
 * 内容填充到status bar区域中去的LinearLayout
 */

public class TBInsetLinearLayout extends LinearLayout {

    private boolean mRequirePaddingTop=true;//默认添加paddingTop

    public TBInsetLinearLayout(Context context) {
        this(context, null);
    }

    public TBInsetLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TBInsetLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // No default style is consulted, so when the attribute is missing the getBoolean default
        // of true applies.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TBInsetLinearLayout, 0, 0);
        try{
            mRequirePaddingTop = typedArray.getBoolean(R.styleable.TBInsetLinearLayout_requirePaddingTop, true);
        }finally {
            typedArray.recycle();
        }

        if (mRequirePaddingTop) {
            setPaddingTop();
        }
    }

    /**
     * Only adds on KitKat or later; the amount removed by setRequirePaddingTop must match what is
     * added here.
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
            if (layoutParams.height > 0) {
                height = layoutParams.height;
            }
            // The window-fitting flag is set on every measure pass on KitKat or later, whatever
            // the layout height.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (height > 0) {
                    height += SystemBarDecorator.getStatusBarHeight(getContext());
                }
                setFitsSystemWindows(true);
            }
            // For example, a layout height of 200px plus a 24px status bar becomes an exact 224px
            // measure spec.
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
        if(mRequirePaddingTop != require){
            // Currently padded and asked to stop: the status bar height is subtracted, e.g. 32px
            // back to 8px.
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
