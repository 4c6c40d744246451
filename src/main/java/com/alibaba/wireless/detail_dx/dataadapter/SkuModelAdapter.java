package com.alibaba.wireless.detail_dx.dataadapter;

import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuOfferModel;
import com.alibaba.wireless.detail.util.SkuUtil;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.detail_dx.model.DXTempModel;
import com.alibaba.wireless.detail_dx.model.sku.OfferSkuModel;
import com.alibaba.wireless.detail_dx.model.sku.OrderParamModel;

/**
 * Turns the offer detail data into the model the SKU picker reads: the regular SKUs (parsed once
 * into the data's selection, so counts chosen in the picker stay on the page) or, for a sample
 * order, the sample SKUs.
 */
public class SkuModelAdapter {

    private SkuModelAdapter() {
    }

    public static SkuOfferModel update(DXOfferDetailData data, boolean sample) {
        SkuOfferModel model = new SkuOfferModel();
        if (data == null) {
            return model;
        }
        DXTempModel temp = data.getTempModel();
        OfferSkuModel sku = data.getSkuModel();
        if (temp != null) {
            try {
                model.setOfferId(Long.parseLong(temp.getOfferId()));
            } catch (NumberFormatException e) {
                // no numeric offer id: the picker shows the offer without one
            }
            model.setSubject(temp.getOfferTitle());
            model.setOfferImg(temp.getDefaultOfferImg());
            model.setOfferUnit(temp.getOfferUnit());
            model.setSellerUserId(temp.getSellerUserId());
            model.setCategoryId(temp.getPostCategoryId());
        }
        OrderParamModel orderParam = data.getOrderParamModel() == null ? null : data.getOrderParamModel().getOrderParam();
        if (orderParam != null) {
            // as the mini offer's SkuDataAdapter does, so the limit and mix rules reach the picker's check
            model.setOrderParamModel(new OrderParamModelAdapter().adapter(orderParam));
            if (orderParam.getSkuParam() != null) {
                // the range prices the check totals a mixed batch by, as SkuDataAdapter sets them
                model.setSkuRangePrice(orderParam.getSkuParam().getSkuRangePrices());
            }
        }
        int canBooked = orderParam == null ? 0 : orderParam.getCanBookedAmount();
        // the picker's check reads the bookable amount from the sale info, as the mini offer's SkuDataAdapter sets it
        model.setOfferSaleInfoModel(new OfferSaleInfoModelAdapter().adapter(canBooked));
        model.setBusinessKey(data.getBusinessKey());
        if (sku != null) {
            model.setSkuProps(sku.getSkuProps());
            if (sample) {
                model.setSampleSkuMap(sku.getSampleSkuMap());
                model.setSkuBOModels(sku.getSampleSku());
            } else {
                if (data.getSelectedSku() == null || data.getSelectedSku().isEmpty()) {
                    data.setSelectedSku(SkuUtil.parseSku(sku.getSkuProps(), sku.getSkuInfoMap(), canBooked));
                }
                model.setSkuBOModels(data.getSelectedSku());
                model.setSkuPriceScale(sku.getSkuPriceScale());
                model.setSkuButtonList(sku.getSkuButtonList());
            }
        }
        return model;
    }
}
