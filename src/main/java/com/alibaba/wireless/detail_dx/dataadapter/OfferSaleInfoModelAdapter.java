package com.alibaba.wireless.detail_dx.dataadapter;

import com.alibaba.wireless.detail.netdata.offerdatanet.OfferSaleInfoModel;

/** Turns the detail's bookable amount into the sale info the SKU picker reads. */
public class OfferSaleInfoModelAdapter {

    public OfferSaleInfoModel adapter(int canBookedAmount) {
        OfferSaleInfoModel model = new OfferSaleInfoModel();
        model.setCanBookedAmount(canBookedAmount);
        return model;
    }
}
