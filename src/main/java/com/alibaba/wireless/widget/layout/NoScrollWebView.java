/*
 * Web view measured with an AT_MOST height bound of Integer.MAX_VALUE >> 2, the largest
 * MeasureSpec size, so it sizes to its content; the width spec is unchanged.
 */
package com.alibaba.wireless.widget.layout;

import android.content.Context;
import android.util.AttributeSet;

public class NoScrollWebView extends SafeWebView{

    public NoScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
