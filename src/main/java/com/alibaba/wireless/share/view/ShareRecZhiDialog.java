/*
 * Builds a custom dialog for a share token with a picture, a title, a sure and a close button, and
 * three content panels of which one is shown at a time. initViews creates the Dialog and finds its
 * views, which every other method then uses. The show methods switch the panels and the
 * sure-button label. The set methods bind text, the picture and DialogCallback handlers. A
 * radio-style image toggles a flag that is written to shared preferences under isShowMyToken.
 */
package com.alibaba.wireless.share.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.share.SharedPrefsUtil;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.widget.dialog.CustomDialog;

public class ShareRecZhiDialog extends CustomDialog {
    private AlibabaImageView zhiImageView;
    private LinearLayout shareContentNormal;
    private LinearLayout shareContentReaload;
    private LinearLayout shareContentReloadFail;
    private LinearLayout shareShowItself;
    private ImageView shareImageView;
    private ImageView loadImage;
    /**
     * Starts false on every new dialog; only the toggle below changes it.
     */
    private boolean isChecked = false;
    /**
     * Looked up once when the dialog object is created, and used by setDialogInfo to load the
     * picture.
     */
    private ImageService imageService = ServiceManager.get(ImageService.class);
    private View.OnClickListener onClickListener;

    public ShareRecZhiDialog(Context context) {
        super(context);
    }

    @Override
    public void initViews() {
        // Fields such as dialog, sureBtn, title, closeBtn and context belong to the base class;
        // here they are filled from this layout.
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.share_rec_zhi_dialog_layout);
        sureBtn = (TextView)dialog.findViewById(R.id.wave_resend_sure);
        title = (TextView)dialog.findViewById(R.id.zhi_offer_title);
        cancleBtn = (TextView)dialog.findViewById(R.id.wave_resend_cancel);
        closeBtn = (ImageView)dialog.findViewById(R.id.wave_resend_close);
        loadImage = (ImageView)dialog.findViewById(R.id.zhi_loading);
        zhiImageView = (AlibabaImageView)dialog.findViewById(R.id.zhi_image);
        shareContentNormal = (LinearLayout)dialog.findViewById(R.id.share_content_normal);
        shareContentReaload = (LinearLayout)dialog.findViewById(R.id.share_content_reload);
        shareContentReloadFail = (LinearLayout)dialog.findViewById(R.id.share_content_reload_fail);
        shareShowItself = (LinearLayout)dialog.findViewById(R.id.share_show_itself_ll);
        shareImageView = (ImageView)dialog.findViewById(R.id.share_radio_button);
        shareImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the flag, swaps the checked or unchecked background and stores
                // the new value; only the change to checked sends a tracking click.
                if (isChecked) {
                    shareImageView.setBackgroundResource(R.drawable.share_radiobutton_nochecked);
                    isChecked = false;
                    SharedPrefsUtil.putBoolean(context, "isShowMyToken", isChecked);
                } else if (!isChecked) {
                    shareImageView.setBackgroundResource(R.drawable.share_radiobutton_checked);
                    isChecked = true;
                    SharedPrefsUtil.putBoolean(context, "isShowMyToken", isChecked);
                    DataTrack.getInstance().viewClick("Page_ShareTokenRecDialog", "alicode_susccess_hidecode_1688_android_");
                }
            }
        });

    }

    public Dialog showDialogWithTitle(Activity activity, String title, CharSequence text) {
        // An empty title or text leaves the layout's text unchanged before the dialog is shown and
        // returned.
        if (!TextUtils.isEmpty(title)) {
            this.title.setText(title);
        }
        if (!TextUtils.isEmpty(text)) {
            content.setText(text);
        }
        if (!TextUtils.isEmpty(title)){
            this.title.setText(title);
        }
        dialog.show();
        return dialog;
    }

    public void setOnButtonClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
    public void showContentNormal() {
        if (shareContentNormal != null){
            // INVISIBLE keeps each panel's space, so switching panels does not shift the dialog's
            // layout.
            shareContentNormal.setVisibility(View.VISIBLE);
        }
        if (shareContentReaload != null){
            shareContentReaload.setVisibility(View.INVISIBLE);
        }
        if (shareContentReloadFail != null){
            shareContentReloadFail.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Like showContent, this shows a single panel and relabels the sure button for reloading;
     * showContentNormal does not restore the label.
     */
    public void showContentReoloadFail(){
        if (shareContentNormal != null){
            shareContentNormal.setVisibility(View.INVISIBLE);
        }
        if (shareContentReaload != null){
            shareContentReaload.setVisibility(View.INVISIBLE);
        }
        if (shareContentReloadFail != null){
            shareContentReloadFail.setVisibility(View.VISIBLE);
        }
        if (sureBtn!= null) {
            sureBtn.setText(R.string.share_to_reload);
        }
    }
    public void showContent(){
        if (shareContentNormal != null){
            shareContentNormal.setVisibility(View.INVISIBLE);
        }
        if (shareContentReaload != null){
            shareContentReaload.setVisibility(View.VISIBLE);
        }
        if (shareContentReloadFail != null){
            shareContentReloadFail.setVisibility(View.INVISIBLE);
        }
        if (sureBtn!= null) {
            sureBtn.setText(R.string.share_to_reload);
        }
    }
    public void shareShowItself() {
        if (shareShowItself != null) {
            shareShowItself.setVisibility(View.VISIBLE);
        }
    }
    public void shareShowItselfInvisiable(){
        if (shareShowItself != null) {
            // GONE, unlike the panel methods, also removes the row's space from the layout.
            shareShowItself.setVisibility(View.GONE);
        }
    }

    private void startAnim() {
        if (loadImage != null) {
            // The background must be an AnimationDrawable, otherwise the cast throws.
            AnimationDrawable ad = (AnimationDrawable) loadImage.getBackground();
            ad.start();
        }
    }
    public void stopAnim() {
        if (loadImage != null) {
            AnimationDrawable ad = (AnimationDrawable) loadImage.getBackground();
            ad.stop();
        }
    }
    public String getConfirmText() {
        // Returns null when the sure button was not found, otherwise its current label, such as
        // the reload text set by the reload states.
        if (sureBtn != null)
            return sureBtn.getText().toString();
        else {
            return null;
        }
    }
    public void setPicDrawable(BitmapDrawable drawable){
        if (zhiImageView != null) {
            // The picture goes in as the background of the image view, not as its image content.
            zhiImageView.setBackgroundDrawable(drawable);
        }
    }

    @Override
    public void setTitle(String title) {
        if (this.title != null) {
            this.title.setText(title);
        }
    }

    public void setContent(String content) {
        if (this.content != null) {
            this.content.setText(content);
        }
    }
    public void setDialogInfo(String title, String picUrl, final DialogCallback callback) {
        // Unlike setTitle, this has no null check, so the views must have been found by initViews.
        this.title.setText(title);

        // An empty URL leaves the image view as it was.
        if(!TextUtils.isEmpty(picUrl)){
            imageService.bindImage(this.zhiImageView, picUrl);
        }
        // setOnClickListener replaces any listener set before, so the latest call with a callback
        // decides what the sure and close buttons do; a null callback keeps the earlier ones.
        if (callback != null) {
            sureBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.onPositive();
                }
            });
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onNegative();
                }
            });
        }
    }

    /**
     * 设置正常情况下通过请求接口信息展示内容
     *
     * @param title 提示标题
     */
    public void setNormalShowInfo(String title, String content,BitmapDrawable bitmapDrawable, final DialogCallback callback) {
        if (this.title != null) {
            this.title.setText(title);
        }
        if (this.content != null) {
            this.content.setText(content);
        }
        // The drawable is used only when both it and its bitmap exist, so a failed decode keeps
        // the previous background.
        if (bitmapDrawable != null && zhiImageView != null) {
            if (bitmapDrawable.getBitmap() != null ) {
                zhiImageView.setBackgroundDrawable(bitmapDrawable);
            }
        }
        if (callback != null) {
            sureBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.onPositive();
                }
            });
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onNegative();
                }
            });
        }

    }

    /**
     * 设置重新加载页面显示效果
     *
     * @param callback 确认和关闭按钮的点击回调
     */
    public void setReloadFail(final DialogCallback callback){
        // Only re-wires the buttons; the panels and label are switched separately, for example by
        // showContentReoloadFail.
        if (callback != null) {
            sureBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.onPositive();
                }
            });
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onNegative();
                }
            });
        }
    }
}
