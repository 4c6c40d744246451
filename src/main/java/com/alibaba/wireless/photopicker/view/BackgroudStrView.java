/*
 * A plain View that adds one call for setting its background from a color string, such as
 * "#RRGGBB", instead of a packed int color.
 */
package com.alibaba.wireless.photopicker.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

public class BackgroudStrView extends View {

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BackgroudStrView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public BackgroudStrView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BackgroudStrView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackgroudStrView(Context context) {
        super(context);
    }

    /**
     * Null or empty input returns early and leaves the current background unchanged. A non-empty
     * string that Color.parseColor cannot read throws IllegalArgumentException out of this method.
     */
    public void setBackgroundColorStr(String hexColor){
        if(TextUtils.isEmpty(hexColor)){
            return;
        }
        super.setBackgroundColor(Color.parseColor(hexColor));
    }

}
