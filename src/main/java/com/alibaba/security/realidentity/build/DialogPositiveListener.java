/*
 * Positive-button listener for the take-photo confirm dialog: it dismisses the dialog and then
 * lets RPTakePhotoActivity act on the stored activity.
 */
package com.alibaba.security.realidentity.build;

import android.app.Dialog;

import com.alibaba.security.realidentity.activity.RPTakePhotoActivity;

/**
 * 拍照对话框Positive监听
 */
public class DialogPositiveListener implements ConfirmDialog.OnPositiveListener {
    @Override
    public void onPositive(Dialog dlg) {
        // Dismissal comes first, so the dialog is already closing when onDialogPositive runs.
        dlg.dismiss();
        RPTakePhotoActivity.onDialogPositive(this.activity);
    }

    public DialogPositiveListener(RPTakePhotoActivity activity) {
        this.activity = activity;
    }

    public final RPTakePhotoActivity activity;
}
