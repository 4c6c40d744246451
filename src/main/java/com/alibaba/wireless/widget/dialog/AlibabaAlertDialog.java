package com.alibaba.wireless.widget.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

/**
 * The app's alert dialog: built by chained setters like Android's AlertDialog.Builder and shown as
 * an AlibabaCommonBaseDialog pop-up; it is the DialogInterface its listeners receive.
 */
public class AlibabaAlertDialog implements DialogInterface {

    private final Activity activity;
    private final AlibabaCommonBaseDialog dialog;

    public AlibabaAlertDialog(Activity activity) {
        this.activity = activity;
        this.dialog = new AlibabaCommonBaseDialog(activity, this, -1);
    }

    public AlibabaAlertDialog setTitle(int titleId) {
        return setTitle(activity.getString(titleId));
    }

    public AlibabaAlertDialog setTitle(CharSequence title) {
        dialog.setTitle(title);
        return this;
    }

    public AlibabaAlertDialog setMessage(int messageId) {
        return setMessage(activity.getString(messageId));
    }

    public AlibabaAlertDialog setMessage(CharSequence message) {
        dialog.setMessage(message);
        return this;
    }

    public AlibabaAlertDialog setPositiveButton(int textId, OnClickListener listener) {
        return setPositiveButton(activity.getString(textId), listener);
    }

    public AlibabaAlertDialog setPositiveButton(CharSequence text, OnClickListener listener) {
        dialog.setPositiveButton(text, listener);
        return this;
    }

    public AlibabaAlertDialog setNegativeButton(int textId, OnClickListener listener) {
        return setNegativeButton(activity.getString(textId), listener);
    }

    public AlibabaAlertDialog setNegativeButton(CharSequence text, OnClickListener listener) {
        dialog.setNegativeButton(text, listener);
        return this;
    }

    public AlibabaAlertDialog setView(View view) {
        dialog.setView(view);
        return this;
    }

    public AlibabaAlertDialog setOutsideTouchable(boolean touchable) {
        dialog.setOutsideTouchable(touchable);
        return this;
    }

    public AlibabaAlertDialog setCloseButtonSrc(int resId) {
        dialog.setCloseButtonSrc(resId);
        return this;
    }

    public AlibabaAlertDialog setContentLayoutParams(int top, int bottom) {
        dialog.setContentLayoutParams(top, bottom);
        return this;
    }

    public AlibabaAlertDialog hiddenButtons() {
        dialog.hiddenButtons();
        return this;
    }

    public AlibabaAlertDialog show() {
        dialog.show();
        return this;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    @Override
    public void cancel() {
        dialog.dismiss();
    }

    @Override
    public void dismiss() {
        dialog.dismiss();
    }
}
