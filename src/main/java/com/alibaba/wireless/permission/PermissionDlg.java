/*
 * Builds and shows a dialog asking the user to grant permissions, taking its layout, texts,
 * cancellability and button color from PermissionHelper. With a custom layout, that layout's own
 * buttons are wired; otherwise the rationale text and the builder's buttons are used. Confirming
 * requests the permissions on the activity with PERMISSION_REQUEST. Declining reports an empty
 * result to PermissionHelper and closes the dialog. The dialog is kept in a static field so the
 * custom button handlers can dismiss it.
 */
package com.alibaba.wireless.permission;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.alibaba.mro.R;

public class PermissionDlg {

    /**
     * Holds the most recently created dialog. The custom-layout handlers clear it after
     * dismissing, but the builder's buttons leave it set.
     */
    public static AlertDialog alertDialog;

    public static Dialog requestCustomPermission(final Activity activity, final String[] permissions, final String rational) {

        View view = null;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.permission_dialog);

        // The back key cannot close the dialog, so the user has to pick one of the buttons.
        builder.setCancelable(false);

        // A value of -1 means no custom layout is configured, so the builder's standard message
        // and buttons are used instead.
        int customView = PermissionHelper.getCustomView();

        if (customView != -1) {

            view = View.inflate(activity, PermissionHelper.getCustomView(), null);
            builder.setView(view);
            TextView textView = view.findViewById(R.id.per_text);
            textView.setText(PermissionHelper.getDesc());

            TextView textView2 = view.findViewById(R.id.per_text2);
            textView2.setText(PermissionHelper.getDesc2());

            TextView negtiveBtn = view.findViewById(R.id.negtive_btn);

            if (PermissionHelper.getCancellable()) {
                negtiveBtn.setVisibility(View.VISIBLE);
                negtiveBtn.setText("\u518d\u60f3\u60f3");
                negtiveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The decline is reported through onRequestPermissionsResult with code 0
                        // and an empty grant array.
                        PermissionHelper.onRequestPermissionsResult(0,
                                permissions, new int[]{});
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                        alertDialog = null;
                        // Only a PermissionAskActivity is finished here, whereas the builder's
                        // negative button finishes any activity.
                        if (activity instanceof PermissionAskActivity) {
                            ((PermissionAskActivity) activity).finish();
                        }
                    }
                });

            } else {
                negtiveBtn.setVisibility(View.GONE);
            }

        } else {
            builder.setMessage(rational);
            builder.setPositiveButton("\u53bb\u5141\u8bb8 >", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // The permissions are requested on the passed activity before this dialog
                    // closes.
                    ActivityCompat.requestPermissions(activity, permissions, PermissionHelper.PERMISSION_REQUEST);

                    dialog.dismiss();
                }
            });

            if (PermissionHelper.getCancellable()) {
                builder.setNegativeButton("\u518d\u60f3\u60f3", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionHelper.onRequestPermissionsResult(0,
                                permissions, new int[]{});
                        dialog.dismiss();
                        activity.finish();
                    }
                });
            }

        }

        // The dialog is created only after every builder option is set, so the finished dialog
        // includes the view, message and buttons configured above.
        alertDialog = builder.create();

        if (view != null) {
            // Only custom layouts reach this point. positive_btn requests the permissions and then
            // clears the static reference.
            view.findViewById(R.id.positive_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityCompat.requestPermissions(activity, permissions, PermissionHelper.PERMISSION_REQUEST);
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }
                    alertDialog = null;
                }
            });
        }


        // Showing is skipped on a finishing activity, but the dialog is still created and
        // returned.
        if (!activity.isFinishing()) {
            alertDialog.show();
        }



        // A value of -1 means no color is configured. With a custom layout the builder adds no
        // positive button, so getButton returns null and the color is left unchanged.
        if (PermissionHelper.getButtonColor() != -1) {
            // buttons only exist once the dialog has been shown
            Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            if (positiveButton != null) {
                positiveButton.setTextColor(PermissionHelper.getButtonColor());
            }
        }

        return alertDialog;

    }
}
