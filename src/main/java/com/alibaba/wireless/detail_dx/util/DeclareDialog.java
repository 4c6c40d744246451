/*
 * Shows a confirmation dialog styled by R.style.DeclareDialog. The constructor stores its texts
 * and click handlers, and onCreate applies them to the layout. Empty texts keep whatever the
 * layout supplies, and empty content hides its view. In one-button mode the cancel button and the
 * line view are hidden; otherwise cancel runs its listener or simply dismisses the dialog.
 * setCannotBackPress stops the back key from closing the dialog.
 */
package com.alibaba.wireless.detail_dx.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mro.R;

public class DeclareDialog extends Dialog {
    private static final int SHOW_ONE = 1;
    /**
     * SHOW_ONE means only the confirm button is shown; any other value shows both confirm and
     * cancel.
     */
    private int showFlag = 2;
    private String title;
    private String content;
    private String buttonConfirm;
    private String buttonCancel;
    private View.OnClickListener confirmClickListener;
    private View.OnClickListener cancelClickListener;


    /**
     * This constructor always selects one-button mode, so only the confirm text and listener take
     * effect.
     */
    public DeclareDialog(Context context, String title, String content, String buttonConfirm, View.OnClickListener confirmClickListener) {
        super(context, R.style.DeclareDialog);
        this.title = title;
        this.content = content;
        this.buttonConfirm = buttonConfirm;
        this.confirmClickListener = confirmClickListener;
        this.showFlag = SHOW_ONE;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views below are looked up in this layout, so setContentView must come first.
        setContentView(R.layout.cbu_declaration_dialog_layout);
        TextView dialogTitle = (TextView) findViewById(R.id.dialog_title);
        TextView dialogContent = (TextView) findViewById(R.id.dialog_content);
        TextView dialogConfirm = (TextView) findViewById(R.id.dialog_confirm);
        TextView dialogCancel = (TextView) findViewById(R.id.dialog_cancel);
        View lineView = findViewById(R.id.dialog_line);

        if (!TextUtils.isEmpty(title)) {
            dialogTitle.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            dialogContent.setText(content);
        }else {
            dialogContent.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(buttonConfirm)) {
            dialogConfirm.setText(buttonConfirm);
        }

        if (!TextUtils.isEmpty(buttonCancel)) {
            dialogCancel.setText(buttonCancel);
        }
        if (SHOW_ONE == showFlag) {
            lineView.setVisibility(View.GONE);
            dialogCancel.setVisibility(View.GONE);
            if (null != confirmClickListener) {
                dialogConfirm.setOnClickListener(confirmClickListener);
            }
        } else {
            if (null != confirmClickListener) {
                dialogConfirm.setOnClickListener(confirmClickListener);
            }
            if (null != cancelClickListener) {
                dialogCancel.setOnClickListener(cancelClickListener);
            }else {
                dialogCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
        }
    }

    /**
     * 设置对话框不可返回
     */
    public void setCannotBackPress() {
        setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the key's release is consumed; a dialog acts on back when the key is
                // released, so this keeps it open while the press still goes through the default
                // handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    return true;
                }
                return false;
            }
        });
    }
}
