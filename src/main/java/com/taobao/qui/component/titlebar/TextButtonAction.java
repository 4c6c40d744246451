/*
 * Restyles a text action as a compact button. It defaults to size 14 text, then reshapes the view
 * TextAction builds with a drawable background, a fixed 24dp height and 7dp side padding.
 */
package com.taobao.qui.component.titlebar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.mro.R;
import com.taobao.qui.QUI;

public class TextButtonAction extends TextAction {

    public TextButtonAction(int titleResId) {
        this(titleResId,null);
    }

    public TextButtonAction(int titleResId,View.OnClickListener onClickListener) {
        super(titleResId,onClickListener);
        setTextSize(14.0f);
    }

    protected View buildContentView(Context ctx) {
        // Runs after the parent's build, so these params and padding replace the parent's. They
        // are reapplied on every call, even when the view is cached.
        super.buildContentView(ctx);
        textView.setBackgroundResource(R.drawable.qui_shap_bg_action_txtbtn);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, QUI.dp2px(ctx, 24.0f));
        int margin = QUI.dp2px(ctx, Action.leftPadding(ctx));
        params.setMargins(margin, 0, margin, 0);
        int pad = QUI.dp2px(ctx, 7.0f);
        textView.setPadding(pad,0, pad, 0);
        textView.setLayoutParams(params);
        return textView;
    }
}
