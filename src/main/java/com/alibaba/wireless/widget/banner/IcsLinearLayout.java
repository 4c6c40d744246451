package com.alibaba.wireless.widget.banner;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The row that holds a tab bar's tabs, styled (dividers included) by the theme attribute given.
 */
public class IcsLinearLayout extends LinearLayout {

    public IcsLinearLayout(Context context, int themeAttr) {
        super(context, null, themeAttr);
    }
}
