/*
 * Hosts the offer-detail bottom bar as a Roc UI component. createView inflates the layout and
 * keeps its BottomBar widget. Each data change then forwards three things to that widget: the
 * page's offer detail data, the response's data and that data's operation items. The offer detail
 * data comes from the hosting activity through the page context, so the widget gets null when the
 * page is not an OfferDetailActivityDX.
 */
package com.alibaba.wireless.detail_dx.bottombar.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.mro.R;
import com.alibaba.wireless.detail_dx.activity.OfferDetailActivityDX;
import com.alibaba.wireless.detail_dx.bottombar.BottomBar;
import com.alibaba.wireless.detail_dx.bottombar.model.BottomBarModelResponse;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.roc.component.RocUIComponent;

public class BottomBarComponent extends RocUIComponent<BottomBarModelResponse> {

    /**
     * Set only in createView; onDataChange dereferences it, so the view must be created before any
     * data arrives.
     */
    private BottomBar bottomBar;
    private DXOfferDetailData offerDetailData;

    public BottomBarComponent(Context context) {
        super(context);
    }

    @Override
    public Class getTransferClass() {
        return BottomBarModelResponse.class;
    }

    @Override
    protected View createView() {
        // The layout is inflated with a null parent, so the root's own layout attributes are not
        // applied until a container adds it.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.bottom_bar_component_layout, null);
        bottomBar = rootView.findViewById(R.id.bottom_bar);
        return rootView;
    }

    @Override
    protected void onDataChange() {
        super.onDataChange();
        // Assumes mData and mData.data are present; there is no null check before reading
        // operationItems.
        bottomBar.onDataArrived(getOfferDetailData(), mData.data, mData.data.operationItems);
    }

    /**
     * Returns null when the component context, its page context, or an OfferDetailActivityDX base
     * context is missing. The bottom bar must accept that null.
     */
    private DXOfferDetailData getOfferDetailData(){
        if (null == mComponentContext || null == mComponentContext.getPageContext()) {
            return null;
        }
        // The page context's base context is tested, not the page context itself.
        Context context = mComponentContext.getPageContext().getBaseContext();
        if (!(context instanceof OfferDetailActivityDX)) {
            return null;
        }
        OfferDetailActivityDX offerDetailActivityDX = ((OfferDetailActivityDX) context);
        return offerDetailActivityDX.getOfferDetailData();
    }
}
