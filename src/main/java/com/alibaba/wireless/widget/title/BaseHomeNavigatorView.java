/*
 * Abstract home navigator frame. Concrete subclasses supply the search bar through
 * getSearchNavigator(). Every styling method required by IHomeNavigatorViewAtmosphere is forwarded
 * to that search bar or to its red dot. As a result, getSearchNavigator() must return a non-null
 * view before any of those setters is called.
 */
package com.alibaba.wireless.widget.title;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class BaseHomeNavigatorView extends FrameLayout implements IHomeNavigatorViewAtmosphere {
    public BaseHomeNavigatorView(Context context, AttributeSet attrs) {
        // Delegates to the three-argument constructor with a defStyleAttr of 0.
        this(context, attrs, 0);
    }

    public BaseHomeNavigatorView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void setConfig(Config config);

    public abstract void initWWIcon(boolean b);

    public abstract void toDockStatus();

    public abstract void setSpmc(String spm);

    public abstract void setmSearchClick(SearchNavigator.OnSearchClickListener onSearchClickListener);

    public abstract BaseSearchNavigator getSearchNavigator();

    /**
     * Creates a fresh navigator view for the same context. The subclass shown returns a different
     * navigator class rather than a copy of itself.
     */
    public abstract BaseHomeNavigatorView newAnotherInstance();

    @Override
    public void setPhotoIconDrawable(StateListDrawable drawable) {
        getSearchNavigator().setPhotoIconDrawable(drawable);
    }

    @Override
    public void setScanIconDrawable(StateListDrawable drawable) {
        getSearchNavigator().setScanIconDrawable(drawable);
    }

    @Override
    public void setSearchIconDrawable(StateListDrawable drawable) {
        getSearchNavigator().setSearchIconDrawable(drawable);
    }

    @Override
    public void setWWIconDrawable(StateListDrawable drawable) {
        getSearchNavigator().setWWIconDrawable(drawable);
    }

    @Override
    public void setReddotNumSize(int width) {
        getSearchNavigator().setReddotNumSize(width);
    }

    /**
     * The white background is applied to the search bar's red dot, not to the navigator frame.
     */
    @Override
    public void setWhiteBackground() {
        getSearchNavigator().getmWWReddot().setWhiteBackground();
    }

    /**
     * The colour goes to the red dot's number text.
     */
    @Override
    public void setNumColor(int color) {
        getSearchNavigator().getmWWReddot().setNumColor(color);
    }

    @Override
    public void setSearchBackground(Drawable drawable) {
        getSearchNavigator().setSearchBackground(drawable);
    }
}
