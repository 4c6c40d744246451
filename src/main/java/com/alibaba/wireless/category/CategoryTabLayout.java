package com.alibaba.wireless.category;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

/**
 * The category market's tab bar: a tab's icon may sit beside its title (orientation 0 left,
 * 1 top, 2 right, 3 bottom) at a given size, and a click on a tab may be taken over.
 */
public class CategoryTabLayout extends TabLayout {

    private int mIconOrientation = 1;
    private int mIconSize;
    private View.OnClickListener mOnTabClickListener;

    public CategoryTabLayout(Context context) {
        super(context);
    }

    public CategoryTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabIconOrientation(int orientation) {
        mIconOrientation = orientation;
        updateTabViews();
    }

    /** @param size icon width and height in pixels; 0 keeps the icon's own size */
    public void setTabIconSize(int size) {
        mIconSize = size;
        updateTabViews();
    }

    /** a click on any tab calls this listener instead of selecting the tab */
    public void resetOnTabClickListener(View.OnClickListener listener) {
        mOnTabClickListener = listener;
        updateTabViews();
    }

    @Override
    public void setTabTextColors(ColorStateList textColor) {
        super.setTabTextColors(textColor);
        updateTabViews();
    }

    /** lays each tab out as its title with the icon beside it, and hands clicks to the listener */
    public void updateTabViews() {
        ViewGroup strip = (ViewGroup) getChildAt(0);
        for (int i = 0; i < getTabCount(); i++) {
            Tab tab = getTabAt(i);
            Drawable icon = tab.getIcon();
            if (icon != null) {
                TextView title = tab.getCustomView() instanceof TextView ? (TextView) tab.getCustomView() : new TextView(getContext());
                title.setId(android.R.id.text1);
                title.setGravity(Gravity.CENTER);
                title.setText(tab.getText());
                if (getTabTextColors() != null) {
                    title.setTextColor(getTabTextColors());
                }
                Drawable drawable = icon.mutate();
                int w = mIconSize > 0 ? mIconSize : drawable.getIntrinsicWidth();
                int h = mIconSize > 0 ? mIconSize : drawable.getIntrinsicHeight();
                drawable.setBounds(0, 0, w, h);
                Drawable[] sides = new Drawable[4];
                sides[Math.max(0, Math.min(3, mIconOrientation))] = drawable;
                title.setCompoundDrawables(sides[0], sides[1], sides[2], sides[3]);
                if (tab.getCustomView() != title) {
                    tab.setCustomView(title);
                }
            }
            if (mOnTabClickListener != null && strip != null && i < strip.getChildCount()) {
                strip.getChildAt(i).setOnClickListener(mOnTabClickListener);
            }
        }
    }
}
