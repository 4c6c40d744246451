/*
 * Wraps an Android Dialog that shows a text, a confirm button and a checkbox drawn with a custom
 * drawable. The constructor builds all views at once, so callers can set the content and a confirm
 * listener before calling show.
 */
package com.alibaba.wireless.detail_dx.bottombar.item;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.mro.R;

public class ChatPriceDialog {
    private Context context;
    private Dialog dialog;
    private TextView content;
    private TextView confirm;
    /**
     * Public so callers can read or set the checked state directly.
     */
    public CheckBox checkBox;

    public ChatPriceDialog(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews(){
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.chat_price_dialog_layout);
        content = dialog.findViewById(R.id.content);
        confirm = dialog.findViewById(R.id.confirm);
        checkBox = dialog.findViewById(R.id.checkbox);
        Drawable drawable = context.getResources().getDrawable(R.drawable.video_chat_checkbox_selector);
        // setCompoundDrawables draws a drawable only when its bounds are set, so a 40 by 40 pixel
        // box is given here.
        drawable.setBounds(0, 0, 40, 40);
        checkBox.setCompoundDrawables(drawable, null, null, null);
        // By default confirm just closes the dialog.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Replaces the default dismissing listener, so a supplied listener must call dismiss itself if
     * the dialog should close.
     */
    public void setOnConfirmClickListener(View.OnClickListener listener) {
        confirm.setOnClickListener(listener);
    }

    public void setContent(String value){
        content.setText(value);
    }

    public void show(){
        dialog.show();
    }

    public void dismiss(){
        dialog.dismiss();
    }

}
