package com.taobao.qui.component.titlebar;

import android.content.Context;
import android.view.View;

/**
 * One item of a title bar: it builds its own view, with the bar's side paddings.
 */
public abstract class Action {

    /** dp on each side of an action */
    private static final float PADDING_DP = 12.0f;

    protected boolean visible = true;

    public abstract View getView();

    protected abstract View buildContentView(Context ctx);

    public static float leftPadding(Context ctx) {
        return PADDING_DP;
    }

    public static float rightPadding(Context ctx) {
        return PADDING_DP;
    }

    /** gives the built view an id of its own, so that the bar can place and find it */
    protected void setResourceId(Context ctx) {
        View view = getView();
        if (view != null && view.getId() == View.NO_ID) {
            view.setId(View.generateViewId());
        }
    }
}
