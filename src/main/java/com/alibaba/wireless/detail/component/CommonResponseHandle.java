/*
 * Turns a server AlertModel into UI. Type "toast" shows a toast, type "alert" shows a warning
 * dialog with one or two buttons, and any other type is ignored. Button clicks go to
 * handleDialogButtonClick, which here acts only on "linkUrl" by opening the button's URL.
 * Subclasses override it to add more button types. handleResponse stores the activity in mContext,
 * which later toasts and dialogs read, so it must run before showToast or showDialog.
 */
package com.alibaba.wireless.detail.component;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.mro.R;
import com.alibaba.wireless.detail.model.AlertModel;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.dialog.CustomDialog;

import java.util.List;

public class CommonResponseHandle implements IResponseHandle {
    protected Activity mContext;

    /**
     * Null or empty text shows nothing.
     */
    public void showToast(String toast) {
        if (TextUtils.isEmpty(toast)) {
            return;
        }
        ToastUtil.show(mContext, toast);
    }

    @Override
    public void handleResponse(Activity context, final AlertModel alertModel) {
        if (alertModel == null) {
            return;
        }

        // Stored before anything is shown, because showToast and showDialog both read this field.
        mContext = context;

        if ("toast".equals(alertModel.getType())) {
            showToast(alertModel.getContent());
        } else if ("alert".equals(alertModel.getType())) {
            // On the main thread the dialog is shown directly; off the main thread it is posted
            // to Handler_.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                showDialog(alertModel.getContent(), alertModel.getButtonList());
            } else {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        showDialog(alertModel.getContent(), alertModel.getButtonList());
                    }
                });
            }
        }
    }

    /**
     * Needs non-empty content and exactly one or two buttons; any other button count shows
     * nothing. A single button becomes the positive action under a fixed title, and with two, the
     * first is negative and the second is positive.
     */
    public void showDialog(String content, final List<AlertModel.AlertButtonModel> buttons) {
        if (TextUtils.isEmpty(content) || buttons == null || buttons.size() == 0) {
            return;
        }

        if (buttons.size() == 1) {
            final AlertModel.AlertButtonModel button = buttons.get(0);
            CustomDialog.showSingleButtonDialogWithTitle(mContext, "温馨提示", content, button.getName(), new CustomDialog.DialogCallback() {
                @Override
                public void onPositive() {
                    super.onPositive();
                    handleDialogButtonClick(button);
                }

                @Override
                public void onNegative() {
                    // Dismissing the single-button dialog runs no button handler.
                    super.onNegative();
                }
            }).setIcon(R.drawable.dialog_icon_warn);
        } else if (buttons.size() == 2) {
            // Order matters: the first entry is wired to the negative action and the second to the
            // positive action.
            final AlertModel.AlertButtonModel cancel = buttons.get(0);
            final AlertModel.AlertButtonModel ok = buttons.get(1);
            CustomDialog.showDialogWithTitle(mContext,"无法分销该商品", content, cancel.getName(), ok.getName(), new CustomDialog.DialogCallback() {
                @Override
                public void onPositive() {
                    super.onPositive();
                    handleDialogButtonClick(ok);
                }

                @Override
                public void onNegative() {
                    super.onNegative();
                    handleDialogButtonClick(cancel);
                }
            }).setIcon(R.drawable.dialog_icon_warn);

        }

    }

    public void handleDialogButtonClick(AlertModel.AlertButtonModel model) {
        // "close" and unknown types need no work here.
        if ("close".equals(model.getType())) {
            // closing needs no further action
        } else if ("linkUrl".equals(model.getType())) {
            if (!TextUtils.isEmpty(model.getUrl())) {
                // Navigation goes through Nav with no source context, and only when the URL is
                // non-empty.
                Nav.from(null).to(Uri.parse(model.getUrl()));
            }
        }
    }
}
