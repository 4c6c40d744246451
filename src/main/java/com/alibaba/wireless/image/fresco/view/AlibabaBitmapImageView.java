/*
 * Image view that, through the beforeInit hook, makes fitCenter the default scale type for loaded
 * images. The default applies only in the constructors that take attributes, and an
 * actualImageScaleType attribute still overrides it.
 */
package com.alibaba.wireless.image.fresco.view;

import android.content.Context;
import android.util.AttributeSet;

public class AlibabaBitmapImageView extends AlibabaImageView{
    public AlibabaBitmapImageView(Context context) {
        super(context);
        addListener();
    }

    public AlibabaBitmapImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addListener();
    }

    public AlibabaBitmapImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addListener();
    }

    @Override
    protected void beforeInit() {
        super.beforeInit();
        actualImageScaleType = "fitCenter";
    }

    private void addListener() {

    }

}
