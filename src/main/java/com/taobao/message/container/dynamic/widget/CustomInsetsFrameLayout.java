package com.taobao.message.container.dynamic.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Root of an immersive message page: it lays its children out under the status bar too.
 */
public class CustomInsetsFrameLayout extends FrameLayout {
    public CustomInsetsFrameLayout(Context context) {
        super(context);
        setFitsSystemWindows(false);
    }
}
