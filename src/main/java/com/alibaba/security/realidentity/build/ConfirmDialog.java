// Stand-in for the real-person verification SDK (com.alibaba.security), which can't be had:
// its confirm dialog's listeners.
package com.alibaba.security.realidentity.build;

import android.app.Dialog;

public class ConfirmDialog {
    public interface OnPositiveListener {
        void onPositive(Dialog dialog);
    }

    public interface OnNegativeListener {
        void onNegative(Dialog dialog);
    }
}
