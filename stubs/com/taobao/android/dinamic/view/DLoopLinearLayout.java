// Stand-in for com.taobao.android.dinamic.view.DLoopLinearLayout (Dinamic renderer, not served): the
// layout that repeats a template node for each item of a list.
package com.taobao.android.dinamic.view;

import android.content.Context;
import android.widget.LinearLayout;

public class DLoopLinearLayout extends LinearLayout {
    public DLoopLinearLayout(Context context) {
        super(context);
    }
}
