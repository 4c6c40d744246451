/*
 * Bundles a business key and a SkuBOModel list with an optional SkuCreditInstallmentInfo and an
 * int order type. Four constructors cover the combinations. A field a constructor does not take
 * keeps its Java default, which is null for info and 0 for orderType, so an explicit 0 cannot be
 * told apart from an order type that was never given.
 */
package com.alibaba.wireless.sku.event;

import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuCreditInstallmentInfo;

import java.util.List;

public class BuyNowEvent {
    private String businessKey;
    private List<SkuBOModel> skuBOModel;

    /**
     * Only the constructors set this field, because there is no setter, so it cannot change after
     * the event is built.
     */
    private SkuCreditInstallmentInfo info;
    /**
     * This stays 0 when the event is built with either constructor that takes no orderType
     * argument, unless setOrderType is called later.
     */
    private int orderType;

    public BuyNowEvent(String businessKey, List<SkuBOModel> skuBOModel) {
        this.businessKey = businessKey;
        this.skuBOModel = skuBOModel;
    }

    public BuyNowEvent(String businessKey, List<SkuBOModel> skuBOModel, int orderType) {
        this.businessKey = businessKey;
        this.skuBOModel = skuBOModel;
        this.orderType = orderType;
    }

    public BuyNowEvent(String businessKey, List<SkuBOModel> skuBOModel, SkuCreditInstallmentInfo info) {
        this.businessKey = businessKey;
        this.skuBOModel = skuBOModel;
        this.info = info;
    }

    public BuyNowEvent(String businessKey, List<SkuBOModel> skuBOModel, SkuCreditInstallmentInfo info, int orderType) {
        this.businessKey = businessKey;
        this.skuBOModel = skuBOModel;
        this.info = info;
        this.orderType = orderType;
    }

    public List<SkuBOModel> getSkuBOModel() {
        return skuBOModel;
    }

    public void setSkuBOModel(List<SkuBOModel> skuBOModel) {
        this.skuBOModel = skuBOModel;
    }

    public String getBusinessKey() {
        return businessKey;
    }

    public void setBusinessKey(String businessKey) {
        this.businessKey = businessKey;
    }

    public SkuCreditInstallmentInfo getInfo() {
        return info;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }
}
