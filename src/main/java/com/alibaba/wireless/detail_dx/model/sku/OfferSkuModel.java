/*
 * Collects the SKU data of an offer: a SkuInfoModel map with its price scale, a second map and
 * scale with the Original suffix, sample SKUs as both a list and a map, button info, a button
 * display type and the SkuModel property list. No code here links the paired fields, so setting
 * skuInfoMap leaves skuInfoMapOriginal as it was, and setting sampleSku leaves sampleSkuMap as it
 * was. Getters return the stored Map and List references themselves, so changes made through them
 * reach every holder of this model.
 */
package com.alibaba.wireless.detail_dx.model.sku;

import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuButtonInfo;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuInfoModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuModel;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferSkuModel implements Serializable, IMTOPDataObject {
    /**
     * Keyed by String; nothing in this class builds or checks the keys, so their format is
     * whatever the caller put in.
     */
    private Map<String, SkuInfoModel> skuInfoMap;
    private String skuPriceScale;
    private Map<String, SkuInfoModel> sampleSkuMap;
    /**
     * Stored alongside skuInfoMap rather than derived from it; when both are needed, each must be
     * set on its own.
     */
    private Map<String, SkuInfoModel> skuInfoMapOriginal;
    private String skuPriceScaleOriginal;
    private List<SkuButtonInfo> skuButtonList;
    private List<SkuBOModel> sampleSku;
    /**
     * An int, so it reads 0 until setSkuBtnDisType is called.
     */
    private int skuBtnDisType;
    private List<SkuModel> skuProps;

    public List<SkuModel> getSkuProps() {
        return skuProps;
    }

    public void setSkuProps(List<SkuModel> skuProps) {
        this.skuProps = skuProps;
    }

    public String getSkuPriceScale() {
        return skuPriceScale;
    }

    public void setSkuPriceScale(String skuPriceScale) {
        this.skuPriceScale = skuPriceScale;
    }

    public String getSkuPriceScaleOriginal() {
        return skuPriceScaleOriginal;
    }

    public void setSkuPriceScaleOriginal(String skuPriceScaleOriginal) {
        this.skuPriceScaleOriginal = skuPriceScaleOriginal;
    }

    public List<SkuButtonInfo> getSkuButtonList() {
        return skuButtonList;
    }

    public void setSkuButtonList(List<SkuButtonInfo> skuButtonList) {
        this.skuButtonList = skuButtonList;
    }

    public int getSkuBtnDisType() {
        return skuBtnDisType;
    }

    public void setSkuBtnDisType(int skuBtnDisType) {
        this.skuBtnDisType = skuBtnDisType;
    }

    public Map<String, SkuInfoModel> getSkuInfoMap() {
        return skuInfoMap;
    }

    public void setSkuInfoMap(Map<String, SkuInfoModel> skuInfoMap) {
        this.skuInfoMap = skuInfoMap;
    }

    public Map<String, SkuInfoModel> getSampleSkuMap() {
        return sampleSkuMap;
    }

    public void setSampleSkuMap(Map<String, SkuInfoModel> sampleSkuMap) {
        this.sampleSkuMap = sampleSkuMap;
    }

    public List<SkuBOModel> getSampleSku() {
        return sampleSku;
    }

    public void setSampleSku(List<SkuBOModel> sampleSku) {
        this.sampleSku = sampleSku;
    }

    public Map<String, SkuInfoModel> getSkuInfoMapOriginal() {
        return skuInfoMapOriginal;
    }

    public void setSkuInfoMapOriginal(Map<String, SkuInfoModel> skuInfoMapOriginal) {
        this.skuInfoMapOriginal = skuInfoMapOriginal;
    }
}
