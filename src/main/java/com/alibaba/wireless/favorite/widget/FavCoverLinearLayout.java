/*
 * A LinearLayout that fades to 30% opacity once setDisable(true) is called and swallows every
 * touch event while disabled, so neither it nor any child reacts; setDisable(false) restores full
 * opacity and normal dispatch.
 */
package com.alibaba.wireless.favorite.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 禁用时变为半透明, 并拦截所有触摸事件
 */
public class FavCoverLinearLayout extends LinearLayout {

    private boolean disable;

    public FavCoverLinearLayout(Context context) {
        super(context);
    }

    public FavCoverLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FavCoverLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
        if (disable) {
            setAlpha(0.3f);
        } else {
            setAlpha(1.0f);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true without calling super marks the event as handled, so children never
        // receive it.
        if (disable) {
            return true;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }
}
