/*
 * Wraps a platform Dialog built from a fixed layout with title, content, custom area, icon,
 * confirm, cancel and close views. The constructor inflates the layout and gives the close, cancel
 * and confirm views a default listener that only dismisses. A caller who replaces a listener
 * therefore takes over dismissing too. Instance setters fill in text, sizes and visibility. The
 * static factories build a two-button or confirm-only dialog, route clicks to a DialogCallback,
 * and show the dialog unless the activity is finishing.
 */
package com.alibaba.wireless.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mro.R;

public class CustomDialog {
    protected Context context;
    protected Dialog dialog;
    protected ImageView dialogIcon;
    protected TextView title;
    protected TextView content;
    protected TextView sureBtn;
    protected TextView cancleBtn;
    /**
     * setCustomView only appends to this container; nothing removes earlier children.
     */
    protected ViewGroup customView;
    protected ImageView closeBtn;

    public void setContent(CharSequence content) {
        this.content.setText(content);
    }

    /**
     * Both methods are empty, so a subclass overrides only the outcome it cares about.
     */
    public static class DialogCallback {
        public void onPositive() {
            // do nothing
        }

        public void onNegative() {
            // do nothing
        }
    }

    /**
     * initViews must run before initDataAndListeners, which dereferences the views that initViews
     * looks up.
     */
    public CustomDialog(Context context) {
        this.context = context;
        initViews();
        initDataAndListeners();
    }

    public void initViews() {
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.widget_dialog_layout);
        dialogIcon = (ImageView) dialog.findViewById(R.id.dialog_icon);
        title = (TextView) dialog.findViewById(R.id.wave_resend_title);
        customView = (ViewGroup) dialog.findViewById(R.id.wave_custom_view);
        content = (TextView) dialog.findViewById(R.id.wave_resend_content);
        sureBtn = (TextView) dialog.findViewById(R.id.wave_resend_sure);
        cancleBtn = (TextView) dialog.findViewById(R.id.wave_resend_cancel);
        closeBtn = (ImageView) dialog.findViewById(R.id.wave_resend_close);

    }

    public void initDataAndListeners() {
        // Touches outside the dialog never cancel it. Back still cancels unless
        // setCanceledWhenBack(false) has been called.
        dialog.setCanceledOnTouchOutside(false);
        // By default the close, cancel and confirm views all just dismiss. The two
        // setOn*ClickListener methods replace the cancel and confirm defaults outright.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setCanceledWhenBack(boolean can) {
        // Only false installs a listener, and that listener consumes every back event. Passing
        // true later does not remove it.
        if (!can) {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Other keys return false, so the dialog handles them as usual.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        // With a non-Activity context, or once the activity is finishing, the dialog is left
        // showing.
        if (context != null && context instanceof Activity
                && !((Activity) context).isFinishing()) {
            dialog.dismiss();
        }
    }

    public void setOnConfirmClickListener(android.view.View.OnClickListener onConfirmClick) {
        // Replaces the default dismissing listener, so the given listener must dismiss if the
        // dialog should close.
        sureBtn.setOnClickListener(onConfirmClick);
    }

    public void setOnCancelClickListener(android.view.View.OnClickListener onCancelClick) {
        cancleBtn.setOnClickListener(onCancelClick);
    }

    public void setOnCancelText(String cancel) {
        cancleBtn.setText(cancel);
    }

    public void setCancelTextSize(int sp) {
        // The int is widened to a float for setTextSize, which reads it as scaled pixels.
        cancleBtn.setTextSize(sp);
    }

    public void setOnConfirmText(String confirm) {
        sureBtn.setText(confirm);
    }

    public void setConfirmTextSize(int sp) {
        sureBtn.setTextSize(sp);
    }

    /**
     * @param color [eg: #000000]
     */
    public void setOnConfirmTextColor(String color) {
    }

    public void setOnConfirmBg(String bg) {
    }

    public void setIcon(int res) {
        // Zero or negative ids leave the icon view unchanged, including its visibility.
        if (res > 0) {
            dialogIcon.setImageResource(res);
            dialogIcon.setVisibility(View.VISIBLE);
        }
    }

    public void setCustomView(View view) {
        // Appends without clearing, so repeated calls stack views inside the container.
        customView.addView(view);
    }

    public void setTitle(String item) {
        title.setText(item);
        // Null or empty text hides the title row; any other text shows it.
        title.setVisibility(TextUtils.isEmpty(item) ? View.GONE : View.VISIBLE);
    }

    public void showCloseBtn() {
        closeBtn.setVisibility(View.VISIBLE);
    }

    public void dismissCancelbtn() {
        cancleBtn.setVisibility(View.GONE);
    }

    /**
     * Hide the close button at the top right corner.
     *
     * @return CustomDialog for chaining invocations in a single expression.
     */
    public CustomDialog dismissClosebtn() {
        closeBtn.setVisibility(View.GONE);
        return this;
    }

    /**
     * 显示 标准对话框（无标题），左下取消按钮，右下确定按钮
     *
     * @param activity           Activity
     * @param content            dialog content
     * @param leftBtnText        text of left(cancel) button
     * @param rightBtnText       text of right(confirm) button
     * @param callback           callback of user operation
     */
    public static CustomDialog showDialog(Activity activity, CharSequence content,
                                          String leftBtnText, String rightBtnText, DialogCallback callback) {
        // Passes a null title, so the title view ends up hidden.
        final CustomDialog dialog = showDialogWithTitle(activity, null, content, leftBtnText,
                                                        rightBtnText, callback);
        return dialog;
    }

    /**
     * 显示 标准对话框，左下取消按钮，右下确定按钮
     *
     * @param activity           Activity
     * @param titleStr           the text of dialog title
     * @param message            text of dialog content
     * @param leftBtnStr         text of left(cancel) button
     * @param rightBtnStr        text of right(confirm) button
     * @param callback           callback of user operation
     */
    public static CustomDialog showDialogWithTitle(Activity activity, String titleStr,
                                                   CharSequence message, String leftBtnStr, String rightBtnStr,
                                                   final DialogCallback callback) {
        final CustomDialog dialog = new CustomDialog(activity);
        if (!TextUtils.isEmpty(titleStr)) {
            dialog.title.setText(titleStr);
            dialog.title.setVisibility(View.VISIBLE);
        } else {
            dialog.title.setVisibility(View.GONE);
        }
        // An empty message hides the content view instead of leaving a blank text line.
        if (TextUtils.isEmpty(message)) {
            dialog.content.setVisibility(View.GONE);
        } else {
            dialog.setContent(message);
            // center single-line content
            dialog.content.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // This is rechecked on every layout pass. A message that fits on one line is
                    // centred, while a two-line one keeps the layout's gravity. Once set, CENTER
                    // is never reverted, even if the text later wraps.
                    if (dialog.content.getLineCount() == 1) {
                        dialog.content.setGravity(Gravity.CENTER);
                    }
                }
            });
        }

        // Each click reports to the callback first and then dismisses. A null callback just
        // dismisses.
        dialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onPositive();
                }
                dialog.dismiss();
            }
        });

        dialog.setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onNegative();
                }
                dialog.dismiss();
            }
        });

        // The right-hand text goes to the confirm view and the left-hand text goes to the cancel
        // view.
        dialog.setOnConfirmText(rightBtnStr);
        dialog.setOnCancelText(leftBtnStr);
        // If the activity is finishing, the caller still gets back a dialog object that was never
        // shown.
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * 显示 单个按钮的对话框（无标题），只有确定按钮
     *
     * @param activity           Activity
     * @param message            dialog content
     * @param rightBtnStr        text of confirm button
     * @param callback           callback of user operation
     */
    public static CustomDialog showSingleButtonDialog(Activity activity, CharSequence message,
                                                      String rightBtnStr, final DialogCallback callback) {

        final CustomDialog dialog = showSingleButtonDialogWithTitle(activity, null, message,
                                                                    rightBtnStr, callback);
        return dialog;
    }

    /**
     * 显示 单个按钮的对话框，只有确定按钮
     *
     * @param activity           Activity
     * @param title              dialog title
     * @param message            dialog content
     * @param rightBtnStr        text of confirm button
     * @param callback           callback of user operation
     */
    public static CustomDialog showSingleButtonDialogWithTitle(Activity activity, String title,
                                                               CharSequence message, String rightBtnStr, final DialogCallback callback) {

        // getDialog hides the cancel view, so only confirm is visible. The close view keeps its
        // default dismissing listener.
        final CustomDialog dialog = getDialog(activity);
        if (!TextUtils.isEmpty(title)) {
            dialog.title.setText(title);
            dialog.title.setVisibility(View.VISIBLE);
        } else {
            dialog.title.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(message)) {
            dialog.content.setVisibility(View.GONE);
        } else {
            dialog.content.setText(message);
            // center single-line content
            dialog.content.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (dialog.content.getLineCount() == 1) {
                        dialog.content.setGravity(Gravity.CENTER);
                    }
                }
            });
        }

        dialog.setOnConfirmText(rightBtnStr);
        dialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onPositive();
                }
                dialog.dismiss();
            }
        });

        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Builds the confirm-only base: the title is made visible (the caller then hides it for an
     * empty title), and the cancel view is hidden.
     */
    private static CustomDialog getDialog(Activity activity) {
        final CustomDialog dialog = new CustomDialog(activity);
        dialog.title.setVisibility(View.VISIBLE);
        dialog.dismissCancelbtn();
        dialog.setOnConfirmTextColor("#ff7300");
        dialog.setOnConfirmBg("#ffffff");
        return dialog;
    }
}
