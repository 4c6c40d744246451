/*
 * Base dialog for the live-room popups, closed by a touch outside. The constructor builds the
 * content through the subclass's onCreateContentView, then positions the window through
 * layoutParams, which subclasses may override. show skips display while the owning Activity is
 * finishing.
 */
package com.alibaba.wireless.livecore.view.popwindow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.mro.R;

public abstract class BasePopupWindow extends Dialog {
    protected Context mContext;
    protected boolean mbPopFromRight = false;

    public BasePopupWindow(Context context) {
        this(context, R.style.base_pop, false);
    }

    public BasePopupWindow(Context context, int theme, boolean isPopFromRight) {
        super(context, theme);
        // Both fields are set before onCreateContentView runs, so subclasses can read them while
        // building content. Subclass field initializers have not run yet at that point.
        mContext = context;
        mbPopFromRight = isPopFromRight;

        setContentView(onCreateContentView());

        WindowManager.LayoutParams params = getWindow().getAttributes();
        layoutParams(context, params, isPopFromRight);
        getWindow().setAttributes(params);

        setCanceledOnTouchOutside(true);
    }

    public void layoutParams(Context context, WindowManager.LayoutParams params, boolean isPopFromRight) {
        DisplayMetrics dm = new DisplayMetrics();
        // An Activity context gives the metrics of its window's display; any other context falls
        // back to resource metrics.
        if (context instanceof Activity) {
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        } else {
            dm = context.getResources().getDisplayMetrics();
        }

        if (isPopFromRight) {
            params.gravity = Gravity.TOP | Gravity.RIGHT;
            // The right-side window takes its width from the display's heightPixels value.
            params.width = dm.heightPixels;
        } else {
            params.gravity = Gravity.BOTTOM | Gravity.LEFT;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
        }
    }

    @Override
    public void show() {
        // Showing a dialog for a finishing Activity is skipped; non-Activity contexts always reach
        // super.show().
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            if (activity.isFinishing()) {
                return;
            }
        }

        super.show();
    }

    public abstract View onCreateContentView();

}
