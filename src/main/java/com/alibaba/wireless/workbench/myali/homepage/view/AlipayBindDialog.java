/*
 * Shows a modal dialog with a title, a message and an OK button. Callers store the title and
 * content through the setters, and onCreate inflates the layout, finds the three text views and
 * copies the stored text into them. Clicking OK dismisses the dialog. The copy happens only in
 * onCreate, so text set after the dialog has first been shown is stored but never displayed.
 */
package com.alibaba.wireless.workbench.myali.homepage.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mro.R;

public class AlipayBindDialog extends AlertDialog implements View.OnClickListener{

    private TextView contentText;
    private TextView titleText;
    private TextView okButton;
    private CharSequence content;
    private CharSequence title;


    /**
     * Uses the dialog's own style resource instead of a theme supplied by the caller.
     */
    public AlipayBindDialog(Context context) {
        super(context, R.style.alipay_bind_dialog);
    }

    public AlipayBindDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected AlipayBindDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alipay_bind_dialog_layout);

        contentText = (TextView) findViewById(R.id.content_text);
        titleText = (TextView) findViewById(R.id.title_text);
        okButton = (TextView) findViewById(R.id.btn_ok);

        okButton.setOnClickListener(this);
        // A touch outside the window does not close the dialog.
        setCanceledOnTouchOutside(false);

        showData();
    }

    public void setContentText(String content){
        this.content = content;
    }

    public void setTitleText(String title){
        this.title = title;
    }

    private void showData(){
        // Skips the copy if either text view was not found in the inflated layout.
        if (contentText != null && titleText != null){
            contentText.setText(content);
            titleText.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok){
            dismiss();
        }
    }
}
