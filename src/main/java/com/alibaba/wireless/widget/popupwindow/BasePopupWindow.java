package com.alibaba.wireless.widget.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A focusable pop-up over a content view, shown and hidden with the given animation style; a touch
 * outside it closes it.
 */
public class BasePopupWindow extends PopupWindow {

    public BasePopupWindow(Context context, View contentView, int animationStyle, int width, int height) {
        super(contentView, width, height, true);
        setAnimationStyle(animationStyle);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }
}
