/*
 * Gates use of the app on a one-time privacy agreement stored in SharedPreferences, and separately
 * offers a one-button authority dialog. showPrivacyDialog sends the caller straight to the
 * callback once the agreement flag is stored. Otherwise it builds a dialog that embeds a
 * PrivacyWebView and has agree and disagree buttons. Disagreeing leads to a second and then a
 * third confirmation dialog. Choosing to view again in either of these clears the dialog field and
 * reopens the main dialog, while refusing in the third reports onRejectPrivacyProtocol. Agreeing
 * stores the flag, so later calls skip all dialogs.
 */
package com.alibaba.wireless.privacy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.widget.dialog.CustomDialog;

public class PrivacyProtocolWindow {

    /**
     * Used only in the second dialog's title when the one-argument constructor is used.
     */
    private String mAppName = "示例商城";

    private Activity mActivity;
    /**
     * The main agreement dialog. While it is non-null, showPrivacyDialog returns without showing
     * anything, so repeated calls do not stack dialogs. It is only reset to null by the "view
     * again" buttons of the second and third dialogs.
     */
    private CustomDialog dialog;
    private PrivacyWebView mWebView;
    private Dialog authorityDialog;

    public PrivacyProtocolWindow(Activity activity) {
        this.mActivity = activity;
    }

    public PrivacyProtocolWindow(Activity activity, String appName) {
        this.mActivity = activity;
        this.mAppName = appName;
    }

    /**
     * The callback must be non-null. A confirm click dismisses the dialog first and then calls
     * onComfirm.
     */
    public void showApplicationAuthorityDialog(final OnAuthorityCallback callback) {
        authorityDialog = new Dialog(mActivity, R.style.dialog);
        authorityDialog.setContentView(R.layout.application_authority_layout);

        TextView confirmText = authorityDialog.findViewById(R.id.wave_text_confirm);
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                authorityDialog.dismiss();
                callback.onComfirm();
            }
        });
        authorityDialog.show();
    }

    public void showPrivacyDialog(final OnPrivacyResultCallBack callBack) {
        // Once the user has agreed, the callback runs at once and no dialog is built.
        if (getReadStatus()) {
            if (callBack != null) {
                callBack.onComfirmPrivacyProtocol();
            }
            return;
        }
        if (dialog != null) {
            return;
        }
        dialog = new CustomDialog(mActivity);
        dialog.setTitle("温馨提示");
        mWebView = new PrivacyWebView(mActivity);
        // The web content gets full width and a fixed 285dp height, converted to pixels.
        mWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPixel(285.0F)));
        dialog.setCustomView(mWebView);
        dialog.setOnConfirmText("同意");
        dialog.setOnCancelText("不同意");
        // Back-key cancellation is disabled here and in the follow-up dialogs, so the user must
        // choose a button.
        dialog.setCanceledWhenBack(false);
        dialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is stored before the callback runs. A showPrivacyDialog call made from
                // inside the callback therefore takes the early-return path.
                saveReadStatus();
                dialog.dismiss();
                if (callBack != null) {
                    callBack.onComfirmPrivacyProtocol();
                }
            }
        });

        dialog.setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The field is not cleared here, so calls made while the follow-up dialogs are
                // open still do nothing.
                showSecondDialog(callBack);

            }
        });
        dialog.show();
    }

    private void showSecondDialog(final OnPrivacyResultCallBack callBack) {
        // This local variable shadows the field, which keeps referring to the dismissed main
        // dialog.
        final CustomDialog dialog = new CustomDialog(mActivity);
        dialog.setTitle("您需要同意本隐私政策才能继续使用" + mAppName + "应用程序");
        dialog.setContent("若您不同意本隐私政策，很遗憾我们将无法为您提供服务。");
        dialog.setOnConfirmText("查看协议");
        dialog.setOnCancelText("仍不同意");
        dialog.setCanceledWhenBack(false);
        dialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Without this reset, showPrivacyDialog would stop at its dialog != null check and
                // show nothing.
                PrivacyProtocolWindow.this.dialog = null;
                showPrivacyDialog(callBack);
            }
        });

        dialog.setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showThirdDialog(callBack);
            }
        });
        dialog.show();
    }

    private void showThirdDialog(final OnPrivacyResultCallBack callBack) {
        final CustomDialog dialog = new CustomDialog(mActivity);
        dialog.setTitle("亲，要不再想想");
        dialog.setOnConfirmText("再次查看");
        dialog.setOnCancelText("仍不同意，退出应用");
        dialog.setCancelTextSize(14);
        dialog.setCanceledWhenBack(false);
        dialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                PrivacyProtocolWindow.this.dialog = null;
                showPrivacyDialog(callBack);
            }
        });

        dialog.setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callBack != null) {
                    // Only reports the rejection. Closing the app is left to the callback.
                    callBack.onRejectPrivacyProtocol();
                }
            }
        });
        dialog.show();
    }

    private void saveReadStatus() {
        // apply() updates the in-memory preferences at once and writes them to disk in the
        // background.
        SharedPreferences sp = mActivity.getSharedPreferences("privacy_protocol", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("read_status", true);
        editor.apply();
    }


    private boolean getReadStatus() {
        SharedPreferences sp = mActivity.getSharedPreferences("privacy_protocol", Context.MODE_PRIVATE);
        // Defaults to false, so the dialogs show until the user agrees.
        return sp.getBoolean("read_status", false);
    }
}
