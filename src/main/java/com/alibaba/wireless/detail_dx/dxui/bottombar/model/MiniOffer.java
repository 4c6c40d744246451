package com.alibaba.wireless.detail_dx.dxui.bottombar.model;

import com.alibaba.wireless.detail_dx.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_dx.model.DXOrderParamModel;
import com.alibaba.wireless.detail_dx.model.sku.OfferSkuModel;

/**
 * The offer a mini offer card's bottom bar acts on: the bar's data, the offer's SKUs and its order
 * params.
 */
public class MiniOffer {
    public BottomBarModel bottomBar;
    public OfferSkuModel skuModel;
    public DXOrderParamModel offerOrderParam;
}
