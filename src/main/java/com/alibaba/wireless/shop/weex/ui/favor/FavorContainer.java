package com.alibaba.wireless.shop.weex.ui.favor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.alibaba.wireless.livecore.view.FavorLayout;

/**
 * Holds the live favor bubbles, filling the component's area.
 */
public class FavorContainer extends FrameLayout {
    private final FavorLayout mFavorView;

    public FavorContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFavorView = new FavorLayout(context);
        addView(mFavorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public FavorLayout getFavorView() {
        return mFavorView;
    }
}
