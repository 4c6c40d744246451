/*
 * Shows a profile's name, round avatar and QR code image, all taken from extras of the launching
 * Intent. onCreate sets the layout first, since the setContentView of WWBaseActivity finds the
 * title bar that initView and bindData use, then reads the extras, looks up the views and binds
 * only the values that are non-empty.
 */
package com.alibaba.wireless.wangwang.ui2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.wangwang.util.BitmapConvertorCenter;
import com.alibaba.wireless.wangwang.util.WWAliUtil;
import com.alibaba.wireless.widget.ConverterImageView;

public class QrActivity extends WWBaseActivity {
    private String title;
    private String profileName;
    private String profileUrl;
    private String profileQr;

    private TextView mProfileName;
    private ConverterImageView mProfileImage;
    private AlibabaImageView mProfileQr;

    private ImageService mImageService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wave_wx_qr);

        mImageService = ServiceManager.get(ImageService.class);

        // Order matters: initData fills the fields bindData reads, and initView must find the
        // views before bindData touches them.
        initData();
        initView();
        bindData();
    }

    private void initData() {
        Intent intent = getIntent();
        // With no Intent all four fields stay null, so bindData skips every view and the fixed
        // title from initView stays.
        if (intent != null) {
            title = intent.getStringExtra("titlebar_title");
            profileName = intent.getStringExtra("profile_name");
            profileUrl = intent.getStringExtra("profile_pic");
            profileQr = intent.getStringExtra("profile_qr");
        }
    }

    private void initView() {
        titleView.setTitle("群二维码");
        mProfileName = (TextView) findViewById(R.id.profile_nick);
        mProfileImage = (ConverterImageView) findViewById(R.id.profile_pic);
        // The convertor from BitmapConvertorCenter is set here, before bindData binds the avatar.
        mProfileImage.setConvertor(BitmapConvertorCenter.getConvertCricle());
        mProfileQr = (AlibabaImageView) findViewById(R.id.profile_qr);
    }

    private void bindData() {
        if (!TextUtils.isEmpty(title)) {
            titleView.setTitle(title);
        }
        if (!TextUtils.isEmpty(profileName)) {
            // The name is passed through WWAliUtil.getName before display rather than shown as
            // received.
            mProfileName.setText(WWAliUtil.getName(profileName));
        }
        if (!TextUtils.isEmpty(profileUrl)) {
            // Sizes are given in dp and converted to pixels: 65 dp for the avatar, 210 dp for the
            // QR code.
            mImageService.bindImage(mProfileImage,profileUrl,
                    DisplayUtil.dipToPixel(65), DisplayUtil.dipToPixel(65));
        }
        if (!TextUtils.isEmpty(profileQr)) {
            mImageService.bindImage(mProfileQr,profileQr,
                    DisplayUtil.dipToPixel(210), DisplayUtil.dipToPixel(210));
        }
    }
}
