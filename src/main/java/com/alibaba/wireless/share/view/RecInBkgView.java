/*
 * Shows a shared item as a picture with text that can be tapped. bindDatas copies the model into
 * the inflated children and keeps the share URL as the view's tag.
 */
package com.alibaba.wireless.share.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.share.model.ShareModel;

public class RecInBkgView extends RelativeLayout {
    private AlibabaImageView imageView;
    private TextView textView;

    private void initViews(Context context) {
        // Inflating with this as root attaches the layout to this view, so the lookups below
        // search the new children.
        View root = inflate(context, R.layout.recognize_background, this);
        imageView = (AlibabaImageView) root.findViewById(R.id.imageview2);
        textView = (TextView)root.findViewById(R.id.textview2);
    }

    public RecInBkgView(Context context) {
        super(context);
        initViews(context);
    }
    public RecInBkgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }
    public void bindDatas(ShareModel data) {
        // A null model, or any null field, leaves the earlier tag, image or text in place.
        if (data != null) {
            if (data.getShareUrl() != null) {
                this.setTag(data.getShareUrl());
            }
            if (data.getSharePicUrl() != null) {
                imageView.setImageUrl(data.getSharePicUrl());
            }
            if (data.getShareContent() != null) {
                textView.setText(data.getShareContent());
            }
        }

    }
    public void setOnClickNavTo(View.OnClickListener onClickNavTo) {

        // A null listener is ignored, so any listener set before remains.
        if (onClickNavTo != null) {
            this.setOnClickListener(onClickNavTo);
        }
    }
}
