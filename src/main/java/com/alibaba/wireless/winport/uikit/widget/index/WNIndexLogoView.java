/*
 * Shows a shop's company name, a flag icon and a logo image, and opens a member info page when the
 * name or the logo is tapped. The bind calls are independent of each other. setWnFlagIcon fills
 * the name and the flag, setLogo loads the logo, and setMemberId stores the id that onClick
 * appends to the info URL. setMemberId therefore has to run before a tap is expected to reach the
 * right page. Click listeners are attached once in init and cleared again in onDetachedFromWindow.
 */
package com.alibaba.wireless.winport.uikit.widget.index;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.mro.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.windvane.forwing.util.ForwardHelper;
import com.alibaba.wireless.winport.helper.WNImageUrlHelper;
import com.alibaba.wireless.winport.model.WNPageSpm;
import com.alibaba.wireless.winport.mtop.index.model.base.shop.WNIcon;
import com.alibaba.wireless.winport.mtop.index.model.base.shop.WNSign;

/**
 * 签馆view
 */

public class WNIndexLogoView extends LinearLayout implements View.OnClickListener {
    private TextView mName;
    private AlibabaImageView mImageView;
    private WNIndexIconFlagView mIconFlagView;
    /**
     * Id appended to the info page URL on click. It stays null until setMemberId runs.
     */
    private String mMemberId;

    public WNIndexLogoView(Context context) {
        super(context);
        init(context);
    }

    public WNIndexLogoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WNIndexLogoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Removes the listeners that init set on the name and the logo, so those children no longer
     * call back into this view after it leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (mName != null) {
            mName.setOnClickListener(null);
        }

        if (mImageView != null) {
            mImageView.setOnClickListener(null);
        }

        super.onDetachedFromWindow();
    }

    /**
     * Inflates the layout into this view itself, because attachToRoot is true, and then looks up
     * the children. The casts assume the layout ids refer to those widget types. The name and the
     * logo both send their clicks to this onClick.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_wn_index_logo_layout, this, true);
        mName = (TextView) findViewById(R.id.widget_wn_index_logo_name);
        mImageView = (AlibabaImageView) findViewById(R.id.widget_wn_index_logo_logo);
        mIconFlagView = (WNIndexIconFlagView) findViewById(R.id.widget_wn_index_logo_flag);
        mName.setOnClickListener(this);
        mImageView.setOnClickListener(this);
    }

    /**
     * Sets the name from the icon's company name and passes the icon to the flag view. If either
     * argument is null, both are left as they were.
     */
    public void setWnFlagIcon(ImageService imageService, WNIcon wnIcon) {
        if (wnIcon == null) {
            return;
        }

        if (imageService == null) {
            return;
        }

        mName.setText(wnIcon.getCompanyName());
        mIconFlagView.displayWNFlag(imageService, wnIcon);
    }

    /**
     * Converts the sign's logo URL through createTargetUrlWithUrl, passing false, and binds the
     * result through the image service. Nothing is loaded when either argument is null.
     */
    public void setLogo(ImageService imageService, WNSign wnSign) {
        if (wnSign == null) {
            return;
        }

        if (imageService == null) {
            return;
        }

        String targetUrl = WNImageUrlHelper.createTargetUrlWithUrl(wnSign.getLogo(), false);
        imageService.bindImage(mImageView, targetUrl);
    }

    @Override
    public void onClick(View v) {
        // The target is the info page base string followed by the member id, tagged with a fixed
        // spm value before forwarding. The clicked view is not checked, so the name and the logo
        // lead to the same page.
        ForwardHelper.forwardWithUrl(null,
            WNPageSpm.getUrlWithSpmValue(getContext().getString(R.string.wn_common_info_url) + mMemberId, "a262gh.10415722.0.0"));
    }

    public void setMemberId(String memberId) {
        mMemberId = memberId;
    }
}
