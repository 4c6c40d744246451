/*
 * Shows the marketing banner card from PickItemPOJO data. A cover click opens the first image's
 * item link, and the component reports one exposure event. The exposure flag kept by the base
 * class stops repeated exposeComponent calls from logging again.
 */
package com.alibaba.wireless.pick.component.marketing;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.mro.R;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.pick.component.PickBaseComponent;
import com.alibaba.wireless.pick.component.PickItemPOJO;
import com.alibaba.wireless.ut.UTLog;

public class MarketingComponent extends PickBaseComponent {


    public static final String COMPONENT_NAME = "pickgoods_marketing";

    public MarketingComponent(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pick_v7_card_marketing_component;
    }


    @Override
    public void onSingleCoverClick(PickItemPOJO pick) {

        if ( getDomainModel().getData() instanceof PickItemPOJO ) {

            PickItemPOJO data = (PickItemPOJO) getDomainModel().getData();
        }

        // Navigation needs at least one image with a non-empty itemUrl; otherwise the click is
        // dropped without tracking.
        if ( pick == null || pick.imageInfos == null || pick.imageInfos.isEmpty()
                || TextUtils.isEmpty(pick.imageInfos.get(0).itemUrl)) {
            return;
        }

        Nav.from(mContext).to(Uri.parse(pick.imageInfos.get(0).itemUrl));

        UTLog.pageButtonClick("tiaohuo_banner__click");


    }

    @Override
    public void exposeComponent() {
        // Logs only once, and only after both the ROC component, which supplies the spmc value,
        // and the data are set.
        if ( !isExposed() && mRocComponent != null && mData != null ) {

            UTLog.viewExposeWithSpm("tiaohuo_banner_exposure", mRocComponent.getSpmc());
            isExposed(true);
        }
    }

    @Override
    public String getScope() {
        return COMPONENT_NAME;
    }
}
