package com.alibaba.wireless.widget.title;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * The look of a home navigator that a promotion ("atmosphere") may change: its icons, red-dot
 * number, and search box background.
 */
public interface IHomeNavigatorViewAtmosphere {

    void setPhotoIconDrawable(StateListDrawable drawable);

    void setScanIconDrawable(StateListDrawable drawable);

    void setSearchIconDrawable(StateListDrawable drawable);

    void setWWIconDrawable(StateListDrawable drawable);

    void setReddotNumSize(int width);

    void setWhiteBackground();

    void setNumColor(int color);

    void setSearchBackground(Drawable drawable);
}
