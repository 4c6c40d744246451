package com.alibaba.wireless.im.util;

import android.app.Activity;
import android.view.View;

import com.alibaba.mro.R;
import com.alibaba.wireless.im.init.login.LoginInit;
import com.alibaba.wireless.im.ui.widget.ReloginDialog;

/**
 * Offers an IM account that was kicked off or is offline a relogin over the given activity;
 * confirming signs that account in to IM again. One dialog at a time.
 */
public class ReloginDialogManager {
    private static final ReloginDialogManager instance = new ReloginDialogManager();
    private ReloginDialog dialog;

    public static ReloginDialogManager getInstance() {
        return instance;
    }

    public void showForceLogoutDialog(Activity activity, String identifier, String identify) {
        show(activity, activity == null ? null : activity.getString(R.string.wxsdk_logout_by_other),
                identifier, identify, null);
    }

    public void showOfflineDialog(Activity activity, String userId, View.OnClickListener cancelListener) {
        show(activity, activity == null ? null : activity.getString(R.string.wave_relogin_offline),
                userId, userId, cancelListener);
    }

    private void show(Activity activity, String content, final String identifier, final String identify,
                      View.OnClickListener cancelListener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        final ReloginDialog current = new ReloginDialog(activity);
        dialog = current;
        current.setTitle(activity.getString(R.string.wave_relogin_title));
        current.setContent(content);
        current.setLeftButton(activity.getString(R.string.wave_relogin_cancel));
        current.setRightButton(activity.getString(R.string.wave_relogin_sure));
        current.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                current.dismiss();
                LoginInit.getInstance().loginBc(identifier, identify);
            }
        });
        if (cancelListener != null) {
            current.setOnCancelClickListener(cancelListener);
        }
        current.show();
    }
}
