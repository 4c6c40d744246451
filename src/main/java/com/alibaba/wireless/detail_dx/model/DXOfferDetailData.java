/*
 * Collects every sub-model of one offer detail response, including SKU, top bar, order parameters,
 * share, reserve and freight data. It is the payload that DXOfferDetailResponse.getData returns.
 * Apart from getBusinessKey, all members are plain accessors with no validation, so any sub-model
 * may be null if it was never set. getBusinessKey is the only method that reads across sub-models:
 * it takes the offer id from tempModel and pairs it with this instance's hash code.
 */
package com.alibaba.wireless.detail_dx.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferFilterTypeModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOModel;
import com.alibaba.wireless.detail_dx.model.industryod.IndustryOfferDetailModelData;
import com.alibaba.wireless.detail_dx.model.reserve.PreSaleModel;
import com.alibaba.wireless.detail_dx.model.reserve.ReservePeriodModel;
import com.alibaba.wireless.detail_dx.model.reserve.ReserveScaleModel;
import com.alibaba.wireless.detail_dx.model.sku.OfferSkuModel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DXOfferDetailData implements IMTOPDataObject {
    private OfferSkuModel skuModel;
    private DXTopBarModel topBarModel;
    private String layoutProtocol;//uri
    private DXDetailModel detailModel;//托底模型
    private DXTempModel tempModel;//临时数据模型
    private DXOrderParamModel orderParamModel;//下单参数需要的数据
    private OfferFilterTypeModel filterModel;//请求分类
    private DXShareModel shareModel;//分享模型
    private IndustryOfferDetailModelData industryOfferDetailModel;//工业详情模型
    /**
     * Kept as a raw fastjson object rather than a typed model, so readers look up its keys by
     * name.
     */
    private JSONObject offerSigns;//offer标签
    private PreSaleModel preSaleModel;
    private ReserveScaleModel reserveScaleModel;
    private ReservePeriodModel reservePeriodModel;
    private OfferFreightInfoModel freightModel;//运费模板信息
    /**
     * This field is public and also has the accessor pair below, so code can read or replace it
     * without going through the getter.
     */
    public List<SkuBOModel> selectedSku;

    public List<SkuBOModel> getSelectedSku() {
        return selectedSku;
    }

    public void setSelectedSku(List<SkuBOModel> selectedSku) {
        this.selectedSku = selectedSku;
    }

    public OfferSkuModel getSkuModel() {
        return skuModel;
    }

    public void setSkuModel(OfferSkuModel skuModel) {
        this.skuModel = skuModel;
    }

    public String getLayoutProtocol() {
        return layoutProtocol;
    }

    public void setLayoutProtocol(String layoutProtocol) {
        this.layoutProtocol = layoutProtocol;
    }

    public DXTopBarModel getTopBarModel() {
        return topBarModel;
    }

    public void setTopBarModel(DXTopBarModel topBarModel) {
        this.topBarModel = topBarModel;
    }

    public DXDetailModel getDetailModel() {
        return detailModel;
    }

    public void setDetailModel(DXDetailModel detailModel) {
        this.detailModel = detailModel;
    }

    public DXTempModel getTempModel() {
        return tempModel;
    }

    public void setTempModel(DXTempModel tempModel) {
        this.tempModel = tempModel;
    }

    public DXOrderParamModel getOrderParamModel() {
        return orderParamModel;
    }

    public void setOrderParamModel(DXOrderParamModel orderParamModel) {
        this.orderParamModel = orderParamModel;
    }

    public OfferFilterTypeModel getFilterModel() {
        return filterModel;
    }

    public void setFilterModel(OfferFilterTypeModel filterModel) {
        this.filterModel = filterModel;
    }

    public DXShareModel getShareModel() {
        return shareModel;
    }

    public void setShareModel(DXShareModel shareModel) {
        this.shareModel = shareModel;
    }

    public IndustryOfferDetailModelData getIndustryOfferDetailModel() {
        return industryOfferDetailModel;
    }

    public void setIndustryOfferDetailModel(IndustryOfferDetailModelData industryOfferDetailModel) {
        this.industryOfferDetailModel = industryOfferDetailModel;
    }

    public JSONObject getOfferSigns() {
        return offerSigns;
    }

    public void setOfferSigns(JSONObject offerSigns) {
        this.offerSigns = offerSigns;
    }

    public ReserveScaleModel getReserveScaleModel() {
        return reserveScaleModel;
    }

    public void setReserveScaleModel(ReserveScaleModel reserveScaleModel) {
        this.reserveScaleModel = reserveScaleModel;
    }

    public ReservePeriodModel getReservePeriodModel() {
        return reservePeriodModel;
    }

    public void setReservePeriodModel(ReservePeriodModel reservePeriodModel) {
        this.reservePeriodModel = reservePeriodModel;
    }

    public PreSaleModel getPreSaleModel() {
        return preSaleModel;
    }

    public void setPreSaleModel(PreSaleModel preSaleModel) {
        this.preSaleModel = preSaleModel;
    }

    public OfferFreightInfoModel getFreightModel() {
        return freightModel;
    }

    public void setFreightModel(OfferFreightInfoModel freightModel) {
        this.freightModel = freightModel;
    }

    /**
     * Builds a per-instance key by appending hashCode to tempModel's offer id, with no separator.
     * hashCode is not overridden here, so two instances holding equal data still get different
     * keys. Example: offer id "123" with hash 456 gives "123456"; without tempModel the key is
     * just "456"; a null offer id gives "null456".
     */
    public String getBusinessKey(){
        if (tempModel != null){
            return tempModel.getOfferId() + hashCode();
        }
        return "" + hashCode();
    }
}
