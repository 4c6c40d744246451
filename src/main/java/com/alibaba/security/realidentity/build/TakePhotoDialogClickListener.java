/*
 * Click listener for a take-photo dialog button that only dismisses the dialog, whichever button
 * was pressed. The activity given to the constructor is kept on a final field.
 */
package com.alibaba.security.realidentity.build;

import android.content.DialogInterface;

import com.alibaba.security.realidentity.activity.RPTakePhotoActivity;

/**
 * 对话框点击监听
 *
 */
public class TakePhotoDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }

    public TakePhotoDialogClickListener(RPTakePhotoActivity activity) {
        this.activity = activity;
    }

    public final RPTakePhotoActivity activity;
}
