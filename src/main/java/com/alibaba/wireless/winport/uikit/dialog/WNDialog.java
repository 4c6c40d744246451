/*
 * Base AlertDialog that subclasses complete by supplying a content view and wiring their listeners
 * in onCreate. It defaults to a fixed theme and can be cancelled with back but not by an outside
 * touch. It swallows exceptions from show and dismiss, and it sizes its window once, on the first
 * show.
 */
package com.alibaba.wireless.winport.uikit.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.StyleRes;

import com.alibaba.mro.R;
import com.alibaba.wireless.windvane.forwing.util.ConvertHelper;

public abstract class WNDialog extends AlertDialog {
    private boolean mIsSetWidth;
    private int mWidth;
    private final int MARGIN_LEFT = 50; // dp

    public WNDialog(Context context) {
        this(context, R.style.style_wn_home_dialog);
    }
    public WNDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);
        // Screen width minus 50 dp on each side. If dpToPx turns 50 into 150, a 1080-pixel screen
        // gives 1080 − 300 = 780 pixels.
        mWidth = context.getResources().getDisplayMetrics().widthPixels - ConvertHelper.dpToPx(context, MARGIN_LEFT) * 2;
    }

    @Override
    public void dismiss() {
        try {
            // Any exception from the base dismiss is caught and dropped, so callers never see it.
            super.dismiss();
        } catch (Exception e) {

        }
    }

    @Override
    public void show() {
        if (this.isShowing()) {
            return;
        }
        try {
            if (!this.isShowing()) {
                super.show();
            }
            // Runs only after the first show that does not throw; later shows keep whatever window
            // attributes are in place then.
            if (!mIsSetWidth) {
                mIsSetWidth = true;
                setDialogDisplayWidth();
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getContentView();
        if (view != null) {
            this.setContentView(getContentView());
        }
        // Called after setContentView, so lookups done by subclasses find views in the installed
        // layout.
        findViewAndRegisterListener();
    }

    public abstract void onDestroy();

    public abstract View getContentView();

    public abstract void findViewAndRegisterListener();

    public void setDialogDisplayWidth() {
        WindowManager.LayoutParams param = this.getWindow().getAttributes();
        param.width = mWidth;
        param.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.getWindow().setAttributes(param);
    }
}
