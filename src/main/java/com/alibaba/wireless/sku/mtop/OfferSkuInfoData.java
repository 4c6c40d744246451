/*
 * Turns its raw response sections into one SkuOfferModel. getSkuOfferModel needs baseDataModel,
 * orderParamModel, offerSkuModel and offerTitleModel to be non-null and returns null otherwise. It
 * adapts the bookable amount, parses the SKUs against that amount, and then copies in the title,
 * prices, buttons, live, booking, spm and coupon data. getBusinessKey builds the key stored on the
 * result from the offer id and this object's hashCode.
 */
package com.alibaba.wireless.sku.mtop;

import com.alibaba.wireless.detail.netdata.offerdatanet.OfferSaleInfoModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuOfferModel;
import com.alibaba.wireless.detail.util.SkuUtil;
import com.alibaba.wireless.detail_dx.dataadapter.BookPeriodModelAdapter;
import com.alibaba.wireless.detail_dx.dataadapter.OfferSaleInfoModelAdapter;
import com.alibaba.wireless.detail_dx.dataadapter.OrderParamModelAdapter;
import com.alibaba.wireless.detail_dx.model.CouponInfo;
import com.alibaba.wireless.detail_dx.model.LiveOfferModel;
import com.alibaba.wireless.detail_dx.model.PromotionItem;
import com.alibaba.wireless.detail_dx.model.reserve.ReservePeriodModel;
import com.alibaba.wireless.detail_dx.model.reserve.ReserveScaleModel;
import com.alibaba.wireless.detail_dx.model.sku.OfferSkuModel;
import com.alibaba.wireless.detail_dx.model.sku.OrderParamModel;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 参考mtop.1688.wosc.offerdetailservice.queryOfferSkuInfo
 */
public class OfferSkuInfoData implements Serializable, IMTOPDataObject {
    public BaseDataModel baseDataModel;
    public OrderParamModel orderParamModel;
    public OfferSkuModel offerSkuModel;
    public OfferTitleModel offerTitleModel;
    public List<PromotionItem> promotionItems;
    public ReserveScaleModel reserveScaleModel;
    public ReservePeriodModel reservePeriodModel;
    public BigPromModel bigPromModel;
    public LiveOfferModel liveOfferModel;

    public String mOfferId;
    public String mOfferScene;
    public String spm;

    public CouponInfo couponInfo;//优惠券

    public SkuOfferModel getSkuOfferModel() {
        SkuOfferModel skuOfferModel = new SkuOfferModel();

        OfferSaleInfoModelAdapter adapter = new OfferSaleInfoModelAdapter();
        // The method returns before any field is read, because all three models are used in the
        // steps below.
        if (baseDataModel == null || orderParamModel == null || offerSkuModel == null) {
            return null;
        }

        // The sale info is built first because its bookable amount is what SkuUtil.parseSku
        // receives next.
        OfferSaleInfoModel offerSaleInfoModel = adapter.adapter(orderParamModel.getCanBookedAmount());
        skuOfferModel.setOfferSaleInfoModel(offerSaleInfoModel);
        skuOfferModel.setSkuBOModels(SkuUtil.parseSku(offerSkuModel.getSkuProps(), offerSkuModel.getSkuInfoMap(), offerSaleInfoModel.getCanBookedAmount()));
        skuOfferModel.setOfferId(baseDataModel.getOfferId());
        skuOfferModel.setOfferUnit(baseDataModel.getOfferUnit());
        skuOfferModel.setPromotionItems(promotionItems);
        // This check runs after several fields are already set, but the partly filled model is
        // thrown away because null is returned.
        if (offerTitleModel == null) {
            return null;
        }
        skuOfferModel.setSubject(offerTitleModel.getSubject());
        if (orderParamModel == null) {
            return null;
        }
        skuOfferModel.setSkuRangePrice(orderParamModel.getSkuParam().getSkuRangePrices());
        skuOfferModel.setOrderParamModel(new OrderParamModelAdapter().adapter(orderParamModel));
        if (offerSkuModel == null) {
            return null;
        }
        skuOfferModel.setSkuPriceScale(offerSkuModel.getSkuPriceScale());
        skuOfferModel.setSkuButtonList(offerSkuModel.getSkuButtonList());
        // The key is tied to this instance, because getBusinessKey adds its hashCode.
        skuOfferModel.setBusinessKey(getBusinessKey());
        skuOfferModel.setLiveOfferModel(liveOfferModel);
        // Both reserve models are passed as they are, even when null, because nothing above checks
        // them.
        skuOfferModel.setBookPeriodModel(new BookPeriodModelAdapter().adapter(reserveScaleModel, reservePeriodModel));
        skuOfferModel.setSpmInfo(spm);
        skuOfferModel.setCouponInfo(couponInfo);
        return skuOfferModel;
    }

    public String getBusinessKey() {
        if (baseDataModel != null) {
            // For example, offerId 123 with hash code 456 gives "123456", and a negative hash of
            // -456 gives "123-456". With no baseDataModel only the hash is used.
            return "" + baseDataModel.getOfferId() + hashCode();
        }
        return "" + hashCode();
    }
}
