/*
 * Shows a themed progress dialog with an optional message. The static show factory sets the
 * layout, message and cancelability, and shows the dialog unless the activity is finishing.
 * dismiss is skipped unless the stored context is an Activity that is not finishing.
 */
package com.alibaba.wireless.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mro.R;

public class LoadingDialog extends Dialog {

    private Context context;

    public LoadingDialog(Context context, int theme){
        super(context,theme);
        this.context = context;
    }

    public LoadingDialog(Context context){
        super(context);
        this.context = context;
    }

    /**
     * Must be called after setContentView, because it looks up the message view. Null or empty
     * text leaves the view's current text and visibility.
     */
    public void setMessage(CharSequence message) {
        if(message != null && message.length() > 0) {
            findViewById(R.id.message).setVisibility(View.VISIBLE);
            TextView txt = (TextView) findViewById(R.id.message);
            txt.setText(message);
            txt.invalidate();
        }
    }

    /**
     * 弹出自定义ProgressDialog
     *
     * @param activity
     *            宿主Activity
     * @param msg
     *            提示
     * @param cancelable
     *            是否可以按返回键取消
     * @return 创建的LoadingDialog
     */
    public static LoadingDialog show(Activity activity, String msg, boolean cancelable) {
        LoadingDialog loadingDialog = new LoadingDialog(activity, R.style.CustomProgressDialog);
        loadingDialog.setContentView(R.layout.widget_loading_dialog_layout);
        // A null or empty message hides the message view entirely.
        if(msg == null || msg.length() == 0) {
            loadingDialog.findViewById(R.id.message).setVisibility(View.GONE);
        }else {
            TextView txt = (TextView) loadingDialog.findViewById(R.id.message);
            txt.setText(msg);
        }
        // Decides whether the back key cancels the dialog.
        loadingDialog.setCancelable(cancelable);
        if(!activity.isFinishing()) {
            loadingDialog.show();
        }
        return loadingDialog;
    }

    @Override
    public void dismiss() {
        // A dismiss with a non-Activity context, or while the activity is finishing, is dropped
        // and the dialog stays shown.
        if(context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
            super.dismiss();
        }
    }
}
