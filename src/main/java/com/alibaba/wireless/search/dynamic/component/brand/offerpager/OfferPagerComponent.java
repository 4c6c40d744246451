/*
 * Roc UI component that shows the brand offer pager. createView builds an OfferPagerView, and
 * bindData passes the whole OfferPagerPOJO to that view after the base class has set mData.
 */
package com.alibaba.wireless.search.dynamic.component.brand.offerpager;

import android.content.Context;
import android.view.View;

import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.search.dynamic.component.brand.OfferPagerPOJO;
import com.alibaba.wireless.search.dynamic.component.brand.offerpager.view.OfferPagerView;
import com.alibaba.wireless.util.CollectionUtil;

public class OfferPagerComponent extends RocUIComponent<OfferPagerPOJO> {

    private OfferPagerView pagerView;

    public OfferPagerComponent(Context context) {
        super(context);
    }

    @Override
    public Class<OfferPagerPOJO> getTransferClass() {
        return OfferPagerPOJO.class;
    }

    @Override
    protected View createView() {
        pagerView = new OfferPagerView(mContext);
        return pagerView;
    }

    @Override
    public void bindData(Object data) {
        super.bindData(data);
        // The view is bound only when the list has at least one item, so an empty or missing list
        // leaves the pager as it was.
        if (null != mData && !CollectionUtil.isEmpty(mData.items)) {
                pagerView.bindData(mData);
        }
    }
}
