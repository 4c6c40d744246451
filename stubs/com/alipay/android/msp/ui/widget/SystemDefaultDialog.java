// Stand-in for the pay SDK's cashier (com.alipay.android.msp), which can't be had:
// its two-button dialog.
package com.alipay.android.msp.ui.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class SystemDefaultDialog {
    public static void showDialog(Activity activity, String message, String positive,
                                  DialogInterface.OnClickListener onPositive, String negative,
                                  DialogInterface.OnClickListener onNegative) {
        new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton(positive, onPositive)
                .setNegativeButton(negative, onNegative)
                .show();
    }
}
