/*
 * Holds one company's header data and offer list for the more-offers screen, filled from a server
 * JSON array by one of two parsers. setOffers(JSONArray) reads the full offer fields, including
 * tags. setSupplierInterestsOffers reads fewer fields under different keys and marks pictures and
 * prices as authorized. Both clear and refill the same internal list and then publish it through
 * setOffers(List), so getOffers returns the same list object across parses and its contents change
 * on the next parse. The shop tag chooses the section label shown with totalCount.
 */
package com.alibaba.wireless.favorite.supplier.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.favorite.offer.mtop.FavoriteOfferTagResponse;
import com.alibaba.wireless.mvvm.util.UIField;

import java.util.ArrayList;
import java.util.List;

public class FavoriteCompany {
    /**
     * Same values as the fragment's shop tags; showShopTagCount maps each one to a label.
     */
    public static final int SUPPLIER_INTERESTS_PRIVILLEGE_OFFER = 1001;
    public static final int SUPPLIER_INTERESTS_NEW_OFFER = 1002;
    public static final int SUPPLIER_INTERESTS_PRIVATE_OFFER = 1003;
    public static final int SUPPLIER_INTERESTS_SPECIAL_OFFER = 1004;
    public static final int SHOP_NEW_OFFER = 1;    //判断是否属于店铺上新

    @UIField
    private String headUrl;
    private String name;
    private int pageIndex;
    private int totalCount;
    private int count;
    //标记tag类型
    private int shopTag;

    @UIField
    private List<FavoriteCompanyOffer> offers;
    private List<FavoriteCompanyOffer> list = new ArrayList<FavoriteCompanyOffer>();

    @UIField(bindKey = "showShopTagCount")
     public String showShopTagCount(){
        // For example, shopTag 1002 with totalCount 8 gives the new-offers label followed by
        // "(8)". SHOP_NEW_OFFER shares that label, and any other tag, including 0 when no tag was
        // set, gets the shop-discount label.
        switch (shopTag) {
            case SUPPLIER_INTERESTS_PRIVILLEGE_OFFER:
                return "店铺优惠" + "(" + totalCount + ")";
            case SUPPLIER_INTERESTS_NEW_OFFER:
                return "店铺上新" + "(" + totalCount + ")";
            case SUPPLIER_INTERESTS_PRIVATE_OFFER:
                return  "私密货品" + "(" + totalCount + ")";
            case SUPPLIER_INTERESTS_SPECIAL_OFFER:
                return  "特供货品" + "(" + totalCount + ")";
            case SHOP_NEW_OFFER:
                return "店铺上新" + "(" + totalCount + ")";
            default:
                return "店铺优惠" + "(" + totalCount + ")";
        }
     }


    @UIField
    public String getName() {
        // Falls back to a placeholder title when the name is null or empty.
        return TextUtils.isEmpty(name) ? "标题" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<FavoriteCompanyOffer> getOffers() {
        return offers;
    }

    public void setOffers(JSONArray offers) {
        // A null array leaves the current offers unchanged instead of clearing them.
        if (offers == null) {
            return;
        }
        list.clear();
        for (int index = 0; index < offers.size(); index++) {
            FavoriteCompanyOffer child = new FavoriteCompanyOffer();
            JSONObject item = offers.getJSONObject(index);

            child.setPrice(item.getString("price"));
            child.setProPrice(item.getString("proPrice"));

            // Missing boolean keys read as false, which the offer then shows as a hidden picture
            // or price.
            child.setPriceAuth(item.getBooleanValue("priceAuth"));
            child.setImage(item.getString("image"));
            child.setOfferId(item.getString("offerId"));
            child.setName(item.getString("name"));
            child.setUnit(item.getString("unit"));
            child.setPicAuth(item.getBooleanValue("picAuth"));
            child.setSellerMemberId(item.getString("sellerMemberId"));
            // Tags are set only when the key exists and holds a non-null array; otherwise
            // offerTags stays null and the offer shows no tag.
            if (item.containsKey("offerTags")){
                JSONArray offerTags = item.getJSONArray("offerTags");
                if (offerTags != null) {
                    List<FavoriteOfferTagResponse> tagResponses = new ArrayList<>();
                    for (int j = 0; j < offerTags.size(); j++) {
                        JSONObject offerTag = offerTags.getJSONObject(j);
                        FavoriteOfferTagResponse e = new FavoriteOfferTagResponse();
                        e.setName(offerTag.getString("name"));
                        e.setStyleId(offerTag.getString("styleId"));
                        tagResponses.add(e);
                    }
                    child.setOfferTags(tagResponses);
                }
            }



            list.add(child);
        }
        // Resolves to the List overload, so offers now refers to the shared list field.
        setOffers(list);
    }

    /**
     * 处理供应商权益商品数据
     */
    public void setSupplierInterestsOffers(JSONArray offers) {
        if (offers == null) {
            return;
        }
        list.clear();
        for (int i = 0; i < offers.size(); i++){
            FavoriteCompanyOffer offer = new FavoriteCompanyOffer();
            JSONObject item = offers.getJSONObject(i);
            // The price comes from "priceFriendly" and no proPrice is set, so showPrice uses this
            // value; unit, seller id and tags stay unset.
            offer.setPrice(item.getString("priceFriendly"));
            offer.setImage(item.getString("imageUrl"));
            offer.setOfferId(item.getString("offerId"));
            offer.setName(item.getString("title"));
            //不做图片和价格的鉴权
            offer.setPicAuth(true);
            offer.setPriceAuth(true);

            list.add(offer);
        }
        setOffers(list);

    }

    public void setOffers(List<FavoriteCompanyOffer> offers) {
        this.offers = offers;
    }

    public int getShopTag() {
        return shopTag;
    }

    public void setShopTag(int shopTag) {
        this.shopTag = shopTag;
    }
}
