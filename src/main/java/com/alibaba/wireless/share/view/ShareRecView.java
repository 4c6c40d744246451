/*
 * Shows the result of recognizing a share token: an optional picture, a title, and confirm and
 * close controls that remove the view and send a tracking click. setData stores the token data and
 * then takes one of two paths. It either starts an asynchronous picture download, whose onResponse
 * posts handleView with or without the picture, or hides the picture and calls handleView at once.
 * handleView reads the stored data, so it must run only after setData. Any key press also removes
 * the view.
 */
package com.alibaba.wireless.share.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.share.mtop.MtopAlibabaChinaActivitySharetokenParseResponseData;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ImageUtil;
import com.alibaba.wireless.widget.view.AlibabaInflateView;

/**
 * 分享口令识别结果视图
 */
public class ShareRecView extends AlibabaInflateView implements ImageDataListener {

    private AlibabaImageView mPicIv;
    private TextView mShareTitle;
    private TextView mConfirmTv;
    private View mCloseIv;
    private View mShareRb;

    /**
     * Set by setData and read by handleView and its click listeners; it must be non-null before
     * handleView runs.
     */
    private MtopAlibabaChinaActivitySharetokenParseResponseData data;
    private boolean isChecked;

    public ShareRecView(Context context) {
        super(context);
    }

    public ShareRecView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishChildInflate() {
        super.onFinishChildInflate();
        mPicIv = (AlibabaImageView) findViewById(R.id.share_back_flow_iv);
        mPicIv.setScaleType(ImageView.ScaleType.FIT_XY);
        mShareTitle = (TextView) findViewById(R.id.share_back_flow_title);
        mConfirmTv = (TextView) findViewById(R.id.share_back_flow_confirm);
        mCloseIv = findViewById(R.id.share_back_flow_close_iv);

        // The view needs focus to receive the key events that the listener below handles.
        setFocusableInTouchMode(true);
        requestFocus();
        // 任意按键都关闭该视图
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The listener runs for both key down and key up. After the first call removes the
                // view, getParent returns null and the second call does nothing. Returning true
                // consumes every key.
                removeItSelf();
                return true;
            }
        });
    }

    private void removeItSelf() {
        // Only a ViewGroup parent can remove the view; with any other parent, or none, this does
        // nothing.
        ViewParent p = getParent();
        if (p instanceof ViewGroup) {
            ((ViewGroup) p).removeView(ShareRecView.this);
        }
    }

    /**
     * 设置数据
     *
     * @param tokenData
     */
    public void setData(MtopAlibabaChinaActivitySharetokenParseResponseData tokenData) {
        this.data = tokenData;
        // tokenData is dereferenced at once, so it must not be null.
        if (!TextUtils.isEmpty(tokenData.getIconLink())) {
            ImageService imageService = ServiceManager.get(ImageService.class);
            // The picture is requested at 250 dp by 250 dp converted to pixels, with this view as
            // the listener whose onResponse finishes the binding.
            imageService.asynDownloadImageData(tokenData.getIconLink(), DisplayUtil.dipToPixel(250),
                                               DisplayUtil.dipToPixel(250), this);
        } else {
            mPicIv.setVisibility(GONE);
            handleView();
        }
    }

    @Override
    protected int onCreateView() {
        return R.layout.share_back_flow_layout;
    }

    @Override
    public void onResponse(byte[] imgBytes, boolean isNeedBitmapData) {
        // Every branch ends by posting handleView, so the title and buttons are bound even when
        // the bytes are empty, cannot be decoded, or throw during conversion.
        if (imgBytes != null && imgBytes.length > 0) {
            try {
                Bitmap bitmap = ImageUtil.convertBytesToBitmap(imgBytes);
                final BitmapDrawable imgDrawable = new BitmapDrawable(bitmap);
                // Bounds are set only for a decoded bitmap; a null bitmap still yields a drawable
                // that is passed to the image view.
                if (bitmap != null) {
                    imgDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                }
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        mPicIv.setImageDrawable(imgDrawable);
                        handleView();
                    }
                });
            } catch (Exception e) {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        handleView();
                    }
                });
            }

        } else {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    handleView();
                }
            });
        }
    }

    private void handleView() {
        mShareTitle.setText(data.getContent());
        if (!TextUtils.isEmpty(data.getRightBtnText())) {
            mConfirmTv.setText(data.getRightBtnText());
        }
        // A null source becomes an empty string, so the tracking names end without a suffix
        // instead of with the text null.
        String source = data.getSource() == null ? "" : data.getSource();
        mConfirmTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty link the tap does nothing and the view stays; otherwise the view
                // removes itself, tracks the click, then navigates.
                if (!TextUtils.isEmpty(data.getRightBtnLink())) {
                    removeItSelf();
                    // Picture tokens and text tokens use different tracking names; for example, a
                    // picture token with source wx sends alicodepic_susccess_goto_1688_android_wx.
                    if (data.isPicToken()) {
                        DataTrack.getInstance().viewClick("Page_ShareTokenRecDialog",
                                                          "alicodepic_susccess_goto_1688_android_" + source);
                    } else {
                        DataTrack.getInstance().viewClick("Page_ShareTokenRecDialog",
                                                          "alicode_susccess_goto_1688_android_" + source);
                    }
                    Intent intent = new Intent();
                    intent.putExtra("notOpenMiniApp", true);
                    Nav.from(null).to(Uri.parse(data.getRightBtnLink()), intent);
                }
            }
        });
        mCloseIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing always removes the view and tracks the click, with the same picture or
                // text split as the confirm button.
                removeItSelf();
                if (data.isPicToken()) {
                    DataTrack.getInstance().viewClick("Page_ShareTokenRecDialog",
                                                      "alicodepic_susccess_cancle_1688_android_" + source);
                } else {
                    DataTrack.getInstance().viewClick("Page_ShareTokenRecDialog",
                                                      "alicode_susccess_cancle_1688_android_" + source);
                }
            }
        });
    }
}
