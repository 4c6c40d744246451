/*
 * Groups sku items under one sku name. Items are appended to a lazily created list, their
 * selection counts are summed, and equality and hash code both depend only on the name.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet.sku;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SkuBOModel implements Serializable, IMTOPDataObject {
    private List<SkuBOInfoMap> skuItems;//一个特定商品对应一个 sku
    private String skuName; //sku 的名称
    private SkuValueModel skuValueModel;


    public SkuValueModel getSkuValueModel() {
        return skuValueModel;
    }

    public void setSkuValueModel(SkuValueModel skuValueModel) {
        this.skuValueModel = skuValueModel;
    }

    public String getSkuName() {
        return skuName == null ? "" : skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public List<SkuBOInfoMap> getSkuItems() {
        return skuItems;
    }

    public void setSkuItems(List<SkuBOInfoMap> skuItems) {
        this.skuItems = skuItems;
    }

    //新增每个节点 sku 规格
    public void addSkuItem(SkuBOInfoMap skuBOInfoMap) {
        // The list is created on the first add, so a model that was never given items or a list
        // keeps a null list, and getSkuItems returns null.
        if (this.skuItems == null) {
            this.skuItems = new ArrayList<>();
        }
        this.skuItems.add(skuBOInfoMap);
    }

    public int getTotalSelectedCount() {
        //商品已选中的 sku 个数
        int totalSelectedCount = 0;
        // A null or empty list gives 0. Otherwise each item must carry a non-null SkuInfoModel;
        // for example, items with counts 2 and 3 give 5.
        if (skuItems != null && skuItems.size() != 0) {
            for (SkuBOInfoMap skuBOInfoMap : skuItems) {
                totalSelectedCount += skuBOInfoMap.getSkuInfo().getSelectCount();
            }
        }
        return totalSelectedCount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        SkuBOModel skuDataBean = (SkuBOModel) o;
        // Two models with the same name are equal even if their items differ. Two null names are
        // also equal, which matches hashCode returning 0 for null.
        return skuName != null ? skuName.equals(skuDataBean.skuName) : skuDataBean.skuName == null;
    }

    @Override
    public int hashCode() {
        return skuName != null ? skuName.hashCode() : 0;
    }

}
