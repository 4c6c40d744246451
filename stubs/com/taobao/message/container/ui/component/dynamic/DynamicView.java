// Stand-in for the message container's dynamic view (com.taobao.message.container.ui.component.dynamic.DynamicView):
// only its gradient builder.
package com.taobao.message.container.ui.component.dynamic;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.taobao.message.container.common.model.Style;

public class DynamicView {

    /**
     * A linear gradient through the colours at the angle (rounded to the nearest 45 degrees; 0 is
     * left to right, counter-clockwise); with a gradient type other than 0 a radial one. Null
     * without two colours or with one that does not parse.
     */
    public static GradientDrawable style2Gradient(Style.BgGradientColor color, int type, float[] cornerRadii) {
        if (color == null || color.colorArr == null || color.colorArr.size() < 2) {
            return null;
        }
        int[] colors = new int[color.colorArr.size()];
        try {
            for (int i = 0; i < colors.length; i++) {
                colors[i] = Color.parseColor(color.colorArr.get(i));
            }
        } catch (IllegalArgumentException e) {
            return null;
        }
        GradientDrawable.Orientation[] orientations = {GradientDrawable.Orientation.LEFT_RIGHT, GradientDrawable.Orientation.BL_TR,
                GradientDrawable.Orientation.BOTTOM_TOP, GradientDrawable.Orientation.BR_TL, GradientDrawable.Orientation.RIGHT_LEFT,
                GradientDrawable.Orientation.TR_BL, GradientDrawable.Orientation.TOP_BOTTOM, GradientDrawable.Orientation.TL_BR};
        int index = Math.round((((color.direct % 360) + 360) % 360) / 45f) % 8;
        GradientDrawable drawable = new GradientDrawable(orientations[index], colors);
        drawable.setGradientType(type == 0 ? GradientDrawable.LINEAR_GRADIENT : GradientDrawable.RADIAL_GRADIENT);
        if (cornerRadii != null) {
            drawable.setCornerRadii(cornerRadii);
        }
        return drawable;
    }
}
