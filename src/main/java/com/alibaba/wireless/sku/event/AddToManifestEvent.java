/*
 * Holds a business key and a list of SkuBOModel together in one object. It is a mutable holder
 * with no checks, so either value may be null, and the constructor and setter keep the list
 * reference as passed instead of copying it.
 */
package com.alibaba.wireless.sku.event;

import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOModel;

import java.util.List;

public class AddToManifestEvent {
    private String businessKey;
    private List<SkuBOModel> skuBOModel;

    public AddToManifestEvent(String businessKey, List<SkuBOModel> skuBOModel) {
        this.businessKey = businessKey;
        this.skuBOModel = skuBOModel;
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
