package com.alibaba.wireless.windvane.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

/**
 * The native title bar over a web page.
 */
public class CommonNativeHeaderView extends AlibabaTitleBarView {

    public CommonNativeHeaderView(Context context) {
        super(context);
    }

    public CommonNativeHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
