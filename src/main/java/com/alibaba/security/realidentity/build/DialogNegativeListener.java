/*
 * Negative-button listener for the take-photo confirm dialog: it only dismisses the dialog and
 * leaves the activity as it is.
 */
package com.alibaba.security.realidentity.build;

import android.app.Dialog;

import com.alibaba.security.realidentity.activity.RPTakePhotoActivity;

/**
 * 拍照对话框Negative监听
 */
public class DialogNegativeListener implements ConfirmDialog.OnNegativeListener {
    @Override
    public void onNegative(Dialog dlg) {
        dlg.dismiss();
    }

    public DialogNegativeListener(RPTakePhotoActivity activity) {
        this.activity = activity;
    }

    public final RPTakePhotoActivity activity;
}
