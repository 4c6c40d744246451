/*
 * Roc UI component that shows an AliPublicAd view. createView inflates the layout and keeps the ad
 * view, and bindData later asks that view to load ad content for the data's key.
 */
package com.alibaba.wireless.search.dynamic.component.adv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.mro.R;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.v5.ad.AliPublicAd;

public class SearchAdvComponent extends RocUIComponent<SearchAdvPOJO> {

    private AliPublicAd aliPublicAd;

    public SearchAdvComponent(Context context) {
        super(context);
    }


    @Override
    public Class<SearchAdvPOJO> getTransferClass() {
        return SearchAdvPOJO.class;
    }

    @Override
    protected View createView() {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.v8_search_adv_component, null, false);
        aliPublicAd = (AliPublicAd) convertView.findViewById(R.id.v8_search_adv_view);
        // The ad view found inside the inflated layout is returned as the component view, not the
        // layout's root.
        return aliPublicAd;
    }

    @Override
    public void bindData(Object data) {
        super.bindData(data);
        // aliPublicAd is assigned only in createView, so bindData needs the view to exist already;
        // missing data or a null key skips the load.
        if (null != mData && null != mData.key) {
            aliPublicAd.initAdDataByTag(mData.key);
        }
    }
}
