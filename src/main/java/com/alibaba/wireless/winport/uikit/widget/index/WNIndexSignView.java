/*
 * Shows a banner background image under a dimming mask. bindSignBackground converts the URL and
 * gets the shared image service from ServiceManager. Only after both steps succeed does it show
 * the mask at 0.42 alpha and load the image. An empty URL or a missing service leaves the view
 * unchanged, mask included.
 */
package com.alibaba.wireless.winport.uikit.widget.index;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.winport.helper.WNImageUrlHelper;

/**
 * 签馆banner信息
 */

public class WNIndexSignView extends LinearLayout {
    /**
     * Overlay view whose visibility and alpha are set only when a background is bound.
     */
    private View mMask;
    private AlibabaImageView mBackground;

    public WNIndexSignView(Context context) {
        super(context);
        init(context);
    }

    public WNIndexSignView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WNIndexSignView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_wn_index_sign_layout, this, true);
        mMask = findViewById(R.id.widget_wn_index_sign_effect);
        mBackground = (AlibabaImageView) findViewById(R.id.widget_wn_index_sign_background);
    }

    public void bindSignBackground(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        String targetUrl  = WNImageUrlHelper.createTargetUrlWithUrl(url, true);
        ImageService imageService = ServiceManager.get(ImageService.class);
        if (imageService == null) {
            return;
        }

        // The mask is turned on only when loading is about to start, so a bind that returns early
        // leaves the mask in its layout state.
        mMask.setVisibility(VISIBLE);
        ViewCompat.setAlpha(mMask, 0.42f);
        imageService.bindImage(mBackground, targetUrl);
    }
}
