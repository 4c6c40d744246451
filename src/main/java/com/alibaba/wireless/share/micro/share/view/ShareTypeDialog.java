package com.alibaba.wireless.share.micro.share.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.alibaba.mro.R;

/**
 * Asks how the pictures of a share are sent: on a marketing template ("type_marketing") or as
 * they are ("type_img"), with a box to keep the choice for later shares.
 */
public class ShareTypeDialog extends Dialog {

    public static final String TYPE_MARKETING = "type_marketing";
    public static final String TYPE_IMG = "type_img";

    public interface OnDelClickListener {
        void onDelClick();
    }

    public interface OnItemClickListener {
        void onItemClick(String type);
    }

    private OnDelClickListener onDelClickListener;
    private OnItemClickListener onItemClickListener;
    private CheckBox notAgain;

    public ShareTypeDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_type_dialog_layout);
        notAgain = (CheckBox) findViewById(R.id.share_type_not_again);
        findViewById(R.id.share_type_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onDelClickListener != null) {
                    onDelClickListener.onDelClick();
                }
            }
        });
        findViewById(R.id.share_type_marketing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(TYPE_MARKETING);
            }
        });
        findViewById(R.id.share_type_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(TYPE_IMG);
            }
        });
    }

    private void choose(String type) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(type);
        }
    }

    public boolean doNotShowAgain() {
        return notAgain != null && notAgain.isChecked();
    }

    public void setOnDelClickListener(OnDelClickListener listener) {
        onDelClickListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }
}
