/*
 * Pairs a skuPriceType string with a list of PriceModel range prices; the getter returns the same
 * list reference the setter stored.
 */
package com.alibaba.wireless.detail_dx.model.sku;

import com.alibaba.wireless.detail.netdata.offerdatanet.price.PriceModel;

import java.util.List;

public class SkuParam {
    private String skuPriceType;
    private List<PriceModel> skuRangePrices;

    public void setSkuPriceType(String skuPriceType) {
        this.skuPriceType = skuPriceType;
    }

    public String getSkuPriceType() {
        return this.skuPriceType;
    }

    public void setSkuRangePrices(List<PriceModel> skuRangePrices) {
        this.skuRangePrices = skuRangePrices;
    }

    public List<PriceModel> getSkuRangePrices() {
        return this.skuRangePrices;
    }

    /**
     * String concatenation calls the list's own toString for skuRangePrices, and a null list or
     * type prints as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "SkuParam{" +
                "skuPriceType = '" + skuPriceType + '\'' +
                ",skuRangePrices = '" + skuRangePrices + '\'' +
                "}";
    }
}
