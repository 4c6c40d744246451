package com.alibaba.wireless.livecore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.mro.R;

/**
 * The live room's pop canvas: layers are stacked by level, a higher level drawn above a lower one.
 */
public class CanvasLayout extends FrameLayout {

    public CanvasLayout(Context context) {
        super(context);
    }

    public CanvasLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds the view above every layer of a lower or equal level; replace first drops the layers of that level. */
    public void addViewByLevel(View view, int level, boolean replace) {
        if (view == null) {
            return;
        }
        if (view.getParent() == this) {
            removeView(view);
        }
        int index = 0;
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            int childLevel = levelOf(child);
            if (replace && childLevel == level) {
                removeViewAt(i);
            }
        }
        while (index < getChildCount() && levelOf(getChildAt(index)) <= level) {
            index++;
        }
        view.setTag(R.id.live_canvas_level, level);
        addView(view, index);
    }

    public void removeCanvasChildView(View view) {
        if (view != null && view.getParent() == this) {
            removeView(view);
        }
    }

    private static int levelOf(View child) {
        Object level = child.getTag(R.id.live_canvas_level);
        return level instanceof Integer ? (Integer) level : 0;
    }
}
