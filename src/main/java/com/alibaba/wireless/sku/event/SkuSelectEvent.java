/*
 * Holds a business key, a SkuBOModel list and a SkuCreditInstallmentModel together, all filled by
 * the single constructor. The key and the list have setters, but the installment model can only be
 * read after the event is created.
 */
package com.alibaba.wireless.sku.event;

import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuCreditInstallmentModel;

import java.util.List;

public class SkuSelectEvent {
    private String businessKey;
    private List<SkuBOModel> skuBOModel;

    /**
     * There is no setter, so the value given to the constructor, null included, stays for the
     * whole life of the event.
     */
    private SkuCreditInstallmentModel creditInstallmentModel;


    public SkuSelectEvent(String businessKey, List<SkuBOModel> skuBOModel, SkuCreditInstallmentModel creditInstallmentModel) {
        this.businessKey = businessKey;
        this.skuBOModel = skuBOModel;
        this.creditInstallmentModel = creditInstallmentModel;
    }

    public SkuCreditInstallmentModel getCreditInstallmentModel() {
        return creditInstallmentModel;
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
}
