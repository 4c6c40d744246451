/*
 * Abstract search bar row. Subclasses provide the logo, icon drawables, red-dot sizing and
 * background. setWhiteBackground and setNumColor are implemented here by forwarding to the red dot
 * returned from getmWWReddot(), so that method must not return null.
 */
package com.alibaba.wireless.widget.title;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alibaba.wireless.widget.view.RedDot;

public abstract class BaseSearchNavigator extends LinearLayout {
    public BaseSearchNavigator(Context context) {
        super(context);
    }

    public BaseSearchNavigator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseSearchNavigator(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract void bindSearchLogo(String logoSrc);

    public abstract void setScanIconDrawable(StateListDrawable drawable);

    public abstract void setPhotoIconDrawable(StateListDrawable drawable);

    public abstract void setSearchIconDrawable(StateListDrawable drawable);

    public abstract void setReddotNumSize(int size);

    /**
     * Supplies the red dot that the concrete setWhiteBackground and setNumColor below forward to.
     */
    public abstract RedDot getmWWReddot();

    public abstract void setWWIconDrawable(StateListDrawable drawable);

    public void setWhiteBackground() {
        getmWWReddot().setWhiteBackground();
    }

    public void setNumColor(int color) {
        getmWWReddot().setNumColor(color);
    }

    public abstract void setSearchBackground(Drawable drawable);
}
