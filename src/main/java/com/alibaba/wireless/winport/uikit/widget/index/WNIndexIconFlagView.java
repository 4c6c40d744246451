/*
 * Row of shop credential badges driven by one WNIcon bean: displayWNFlag shows each badge whose
 * data is present. It fills the year text from a format resource and loads the logo images through
 * the passed ImageService after WNImageUrlHelper rewrites their URLs. Each branch only turns views
 * on and nothing here sets a view back to hidden, so repeated calls on the same instance keep
 * badges shown for earlier beans.
 */
package com.alibaba.wireless.winport.uikit.widget.index;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.mro.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.winport.helper.WNImageUrlHelper;
import com.alibaba.wireless.winport.mtop.index.model.base.shop.WNIcon;

public class WNIndexIconFlagView  extends LinearLayout {

    /**
     * Shown together, and only when at least one of the auth or import seller logos is present.
     */
    private View mOneLine;
    private View mTwoLine;
    private TextView mYear;
    private ImageView mShiLi;
    private ImageView mHonesty;
    private AlibabaImageView mAuth;
    private AlibabaImageView mRate;
    private AlibabaImageView mSeller;

    public WNIndexIconFlagView(Context context) {
        super(context);
        init(context);
    }

    public WNIndexIconFlagView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WNIndexIconFlagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_wn_index_icon_flag_layout, this, true);
        mOneLine = findViewById(R.id.widget_wn_index_flag_icon_one_line);
        mTwoLine = findViewById(R.id.widget_wn_index_flag_icon_two_line);
        mYear = findViewById(R.id.widget_wn_index_flag_icon_year);
        mShiLi = findViewById(R.id.widget_wn_index_flag_icon_shi_li);
        mHonesty = findViewById(R.id.widget_wn_index_flag_icon_honesty);
        mAuth = findViewById(R.id.widget_wn_index_flag_icon_auth);
        mRate = findViewById(R.id.widget_wn_index_flag_icon_rate);
        mSeller = findViewById(R.id.widget_wn_index_flag_icon_seller);
    }

    /**
     * The bean must be non-null, as it is dereferenced right away.
     */
    public void displayWNFlag(ImageService imageService, WNIcon bean) {
        //1. 实力商家
        if (bean.isShili()) {
            mShiLi.setVisibility(VISIBLE);
        }
        //2. 诚信通
        if (!bean.isEmptyTpYear()) {
            // The year text and its badge appear together, with the year format resource filled
            // from the bean's tpYear.
            mYear.setVisibility(VISIBLE);
            mHonesty.setVisibility(VISIBLE);
            final String yearTip = getResources().getString(R.string.wn_year_tip);
            mYear.setText(String.format(yearTip, bean.getTpYear()));
        }
        //3. 创业信用
        if (!TextUtils.isEmpty(bean.getRateLogoUrl())) {
            mRate.setVisibility(VISIBLE);
            // Remote badge URLs go through WNImageUrlHelper before binding, here and for the two
            // logos below.
            final String url = WNImageUrlHelper.createTargetUrlWithUrl(bean.getRateLogoUrl(), false);
            imageService.bindImage(mRate, url);
        }

        // Either logo alone is enough to show both line views; each logo then gets its own check,
        // so a missing one stays hidden.
        if (!TextUtils.isEmpty(bean.getFacAuthLogo()) || !TextUtils.isEmpty(bean.getImportSellerLogo())) {
            mOneLine.setVisibility(VISIBLE);
            mTwoLine.setVisibility(VISIBLE);
            //4. 1688质量认证
            if (!TextUtils.isEmpty(bean.getFacAuthLogo())) {
                mAuth.setVisibility(VISIBLE);
                final String url = WNImageUrlHelper.createTargetUrlWithUrl(bean.getFacAuthLogo(), false);
                imageService.bindImage(mAuth, url);
            }
            //5. 信任通
            if (!TextUtils.isEmpty(bean.getImportSellerLogo())) {
                mSeller.setVisibility(VISIBLE);
                final String url = WNImageUrlHelper.createTargetUrlWithUrl(bean.getImportSellerLogo(), false);
                imageService.bindImage(mSeller, url);
            }
        }
    }
}
