/*
 * Collects SKU quantities for one offer of one seller and turns them into the nested CartsData
 * shape: one CartCompany holding one CartOffer with every added spec.
 */
package com.alibaba.wireless.detail.netdata.cartdata;

import java.util.ArrayList;
import java.util.List;

public class CartDataBuilder {
    String sellerId = null;
    String offerId = null;
    private List<CartSpec> specs = new ArrayList<CartSpec>();

    public CartDataBuilder(String sellerId, String offerId) {
        this.sellerId = sellerId;
        this.offerId = offerId;
    }

    public CartDataBuilder addNonBiz(long amount) {
        // Items without SKUs use the literal spec id NONSKU.
        return addSkuBiz("NONSKU", amount);
    }

    public CartDataBuilder addSkuBiz(String skuId, long amount) {
        CartSpec spec = new CartSpec();
        spec.setSpecId(skuId);
        spec.setAmount(amount);
        specs.add(spec);
        return this;
    }

    /**
     * Empties the specs so the builder can be reused for the same seller and offer.
     */
    public CartDataBuilder cleanup() {
        this.specs.clear();
        return this;
    }

    /**
     * Even with no specs added, the result holds one company and one offer with an empty spec
     * list.
     */
    public CartsData build() {
        CartsData data = new CartsData();
        List<CartCompany> company = new ArrayList<CartCompany>();
        CartCompany companyItem = new CartCompany();
        companyItem.setSellerId(sellerId);
        List<CartOffer> offer = new ArrayList<CartOffer>();
        CartOffer offerItem = new CartOffer();
        offerItem.setSpecIds(specs);
        offerItem.setOfferId(offerId);
        offer.add(offerItem);
        companyItem.setOfferArray(offer);
        company.add(companyItem);
        data.setDataJson(company);
        return data;
    }

}
