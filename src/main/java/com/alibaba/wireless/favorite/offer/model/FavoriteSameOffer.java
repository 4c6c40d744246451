/*
 * Holds bindable data for one offer, its id, image, title and price stored as given, together with
 * a list of detail entries. The fromPurchase flag decides whether a price is displayed and which
 * list background color is used. Both setList and setFromPurchase copy the flag into every entry,
 * so the entries agree with it whichever setter runs last. getName and getPrice substitute fixed
 * text when their fields are empty.
 */
package com.alibaba.wireless.favorite.offer.model;

import android.text.TextUtils;

import com.alibaba.wireless.favorite.offer.mtop.FavoriteOfferMoreDetailResponse;
import com.alibaba.wireless.mvvm.util.UIField;

import java.util.List;

public class FavoriteSameOffer {

    @UIField
    private String id;

    @UIField
    private String headUrl;

    private String name;

    private String price;

    /**
     * Copied into each list entry by setFromPurchase and setList, and read by displayPrice and
     * listBackgroundColor.
     */
    private boolean fromPurchase;

    /**
     * Set only through setFounds; it is not derived from the length of list.
     */
    private int founds;

    @UIField
    private List<FavoriteOfferMoreDetailResponse> list;

    @UIField(bindKey = "displayPrice")
    public boolean displayPrice(){
        return !fromPurchase;
    }

    @UIField(bindKey = "listBackgroundColor")
    public String listBackgroundColor(){
        // White when fromPurchase is true, light gray otherwise.
        return fromPurchase ? "#FFFFFF" : "#F5F5F5" ;
    }

    @UIField
    public String getName() {
        // A null or empty name shows a fixed placeholder title instead.
        return TextUtils.isEmpty(name) ? "标题" : name ;
    }

    public void setName(String name) {
        this.name = name;
    }

    @UIField
    public String getPrice() {
        // Adds a yuan sign, so "12.5" shows as ￥12.5, while a null or empty price shows ￥0.00.
        return TextUtils.isEmpty(price) ? "￥0.00" : "￥" + price ;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public boolean isFromPurchase() {
        return fromPurchase;
    }

    public void setFromPurchase(boolean fromPurchase) {
        this.fromPurchase = fromPurchase;
        if(this.list != null && !this.list.isEmpty()) {
            for (FavoriteOfferMoreDetailResponse response : this.list) {
                response.setFromPurchase(fromPurchase);
            }
        }
    }

    public List<FavoriteOfferMoreDetailResponse> getList() {
        return list;
    }

    public void setList(List<FavoriteOfferMoreDetailResponse> list) {
        this.list = list;
        // Entries get the flag as it is at this moment; a later setFromPurchase call updates them
        // again.
        if(this.list != null && !this.list.isEmpty()){
            for(FavoriteOfferMoreDetailResponse response : this.list){
                response.setFromPurchase(fromPurchase);
            }
        }
    }

    public int getFounds() {
        return founds;
    }

    public void setFounds(int founds) {
        this.founds = founds;
    }
}
