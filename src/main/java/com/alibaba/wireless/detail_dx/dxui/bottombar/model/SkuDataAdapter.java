/*
 * Converts a MiniOfferDataModel's offer into a SkuOfferModel for the SKU view by combining its
 * order parameters, bottom bar fields and SKU data. A new model is returned on every path, and it
 * is filled only when the order parameters, bottom bar and SKU data are all present.
 */
package com.alibaba.wireless.detail_dx.dxui.bottombar.model;

import com.alibaba.wireless.detail.netdata.offerdatanet.OfferSaleInfoModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuOfferModel;
import com.alibaba.wireless.detail.util.SkuUtil;
import com.alibaba.wireless.detail_dx.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_dx.dataadapter.OfferSaleInfoModelAdapter;
import com.alibaba.wireless.detail_dx.dataadapter.OrderParamModelAdapter;
import com.alibaba.wireless.detail_dx.model.DXOrderParamModel;

import java.util.List;

public class SkuDataAdapter {
    public static SkuOfferModel update(MiniOfferDataModel dataModel) {
        // dataModel and its offerModel must be non-null, because both are dereferenced before any
        // check.
        MiniOffer offer = dataModel.offerModel;
        SkuOfferModel skuOfferModel = new SkuOfferModel();
        // When order parameters or bottom bar are missing, the caller gets an empty model rather
        // than null.
        if (offer.offerOrderParam == null || offer.bottomBar == null) {
            return skuOfferModel;
        }
        DXOrderParamModel orderParamModel = offer.offerOrderParam;
        // The booked-amount info is adapted once and then used twice: to parse the SKUs and as the
        // result's sale info.
        OfferSaleInfoModel canBookedAmount = new OfferSaleInfoModelAdapter().adapter(orderParamModel.getOrderParam().getCanBookedAmount());
        if (offer.skuModel != null) {
            List<SkuBOModel> skuBOModels = SkuUtil.parseSku(offer.skuModel.getSkuProps(), offer.skuModel.getSkuInfoMap(), canBookedAmount.getCanBookedAmount());
            BottomBarModel bottomBarModel = offer.bottomBar;
            // Long.parseLong throws NumberFormatException if the bottom bar offerId is null or not
            // numeric.
            skuOfferModel.setOfferId(Long.parseLong(bottomBarModel.offerId));
            skuOfferModel.setOfferImg(bottomBarModel.defaultOfferImg);
            skuOfferModel.setSubject(bottomBarModel.offerTitle);
            skuOfferModel.setSkuRangePrice(orderParamModel.getOrderParam().getSkuParam().getSkuRangePrices());
            skuOfferModel.setSkuPriceScale(offer.skuModel.getSkuPriceScale());
            skuOfferModel.setOrderParamModel(new OrderParamModelAdapter().adapter(orderParamModel.getOrderParam()));
            skuOfferModel.setOfferSaleInfoModel(canBookedAmount);
            skuOfferModel.setOfferUnit(bottomBarModel.offerUnit);
            skuOfferModel.setSkuBOModels(skuBOModels);
            skuOfferModel.setSkuButtonList(offer.skuModel.getSkuButtonList());
            // For a plain MiniOfferDataModel this key is "miniOffer".
            skuOfferModel.setBusinessKey(dataModel.getBusinessKey());
            skuOfferModel.setSellerUserId(bottomBarModel.userId);
            skuOfferModel.setCategoryId(bottomBarModel.postCategoryId);
        }
        return skuOfferModel;
    }

}
