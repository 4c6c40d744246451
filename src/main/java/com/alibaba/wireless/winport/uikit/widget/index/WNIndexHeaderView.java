/*
 * Shop header combining a logo view and a follow view; it looks both up once after inflating and
 * fans data out to them. displayWNFlag feeds the icon bean to both children, displayWNSign feeds
 * the sign bean to the logo only, and setMemberIdWithCompanyId passes the ids on so the follow
 * button can act. The image service is fetched once from ServiceManager and handed to the logo
 * view on each call.
 */
package com.alibaba.wireless.winport.uikit.widget.index;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.winport.mtop.index.model.base.shop.WNIcon;
import com.alibaba.wireless.winport.mtop.index.model.base.shop.WNSign;

public class WNIndexHeaderView extends LinearLayout {

    private WNIndexLogoView mLogoView;
    private WNIndexConcernView mConcernView;
    private ImageService mImageService;

    public WNIndexHeaderView(Context context) {
        super(context);
        init(context);
    }

    public WNIndexHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WNIndexHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Children are not clipped to this view's bounds, so content they draw outside it stays
        // visible.
        setClipChildren(false);
        mImageService = ServiceManager.get(ImageService.class);
        LayoutInflater.from(context).inflate(R.layout.widget_wn_index_header_layout, this, true);
        findAllViewsByIds();
    }

    private void findAllViewsByIds() {
        mLogoView = (WNIndexLogoView) findViewById(R.id.widget_wn_index_header_logo);
        mConcernView = (WNIndexConcernView) findViewById(R.id.widget_wn_index_header_concern);
    }

    /**
     * 赋值wn flag
     */
    public void displayWNFlag(WNIcon bean) {
        if (bean == null) {
            return;
        }
        long companyId = 0L;
        try {
            companyId = Long.parseLong(bean.getCompanyId());
        } catch (Exception e) {

        }
        // Only a positive parsed company id shows the follow view; a bad id still updates the logo
        // but leaves the follow view's visibility as it was.
        if (companyId > 0L && mConcernView != null) {
            mConcernView.setVisibility(VISIBLE);
            mConcernView.justifyConcernStatusWithIconBean(bean);
        }
        if (mLogoView != null) {
            mLogoView.setWnFlagIcon(mImageService, bean);
        }

        // Pop layer data is handed over whatever the company id, and after the status update; the
        // follow view reads it only when a later follow succeeds.
        if (mConcernView != null) {
            mConcernView.setPoplayers(bean.getPoplayers());
        }
    }

    /**
     * 赋值wn sign
     */
    public void displayWNSign(WNSign bean) {
        if (bean == null) {
            return;
        }
        if (mLogoView != null) {
            mLogoView.setLogo(mImageService, bean);
        }
    }

    public void setMemberIdWithCompanyId(String memberId, String companyId) {
        if (null != mLogoView) {
            mLogoView.setMemberId(memberId);
        }
        if (null != mConcernView) {
            mConcernView.setMemberIdWithCompanyId(memberId, companyId);
        }
    }

    public WNIndexLogoView getLogoView() {
        return mLogoView;
    }

    public WNIndexConcernView getConcernView() {
        return mConcernView;
    }
}
