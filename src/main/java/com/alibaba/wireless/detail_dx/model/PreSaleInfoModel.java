/*
 * Carries the state of a pre-sale offer: a preSale flag, deposit and final-payment fields, price
 * strings, a countdown and a tiered list of PriceAmount entries. Every accessor reads or writes
 * one field directly, except getRealPrice, which returns originalMaxPrice under a second name.
 * Prices, rates, quantities and times are kept as Strings exactly as set, while countdown is a
 * long and preSale a boolean, defaulting to 0 and false. The list getter and setter pass the same
 * List reference through, so changes made to that list are seen by every holder of it.
 */
package com.alibaba.wireless.detail_dx.model;

import com.alibaba.wireless.roc.data.ComponentData;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * @ Description：预售模型
 */
public class PreSaleInfoModel implements ComponentData, IMTOPDataObject {

    private boolean preSale;
    private String finalPayEndTime;
    private String finalPayStartTime;
    private String currentQuantity;
    private String depositAmount;
    /**
     * The only numeric scalar in the model; it reads 0 until setCountdown is called.
     */
    private long countdown;
    private String originalMaxPrice;
    private String currentPromotionPrice;
    private String promotionHint;
    private String finalMinPrice;
    private String startAmount;
    private String unit;
    private String depositRate;
    private String lv1PriceDecreaseRate;
    /**
     * Null when never set; nothing here sorts the tiers or checks them.
     */
    private List<PriceAmount> priceAmountList;

    public String getOriginalMaxPrice() {
        return originalMaxPrice;
    }

    public void setOriginalMaxPrice(String originalMaxPrice) {
        this.originalMaxPrice = originalMaxPrice;
    }

    public String getPromotionHint() {
        return promotionHint;
    }

    public void setPromotionHint(String promotionHint) {
        this.promotionHint = promotionHint;
    }

    public String getFinalMinPrice() {
        return finalMinPrice;
    }

    public void setFinalMinPrice(String finalMinPrice) {
        this.finalMinPrice = finalMinPrice;
    }

    public long getCountdown() {
        return countdown;
    }

    public void setCountdown(long countdown) {
        this.countdown = countdown;
    }

    public String getCurrentPromotionPrice() {
        return currentPromotionPrice;
    }

    public String getStartAmount() {
        return startAmount;
    }

    public void setStartAmount(String startAmount) {
        this.startAmount = startAmount;
    }

    /**
     * Has no field of its own: it returns originalMaxPrice, so after setOriginalMaxPrice("12.50")
     * both getRealPrice and getOriginalMaxPrice return "12.50".
     */
    public String getRealPrice(){
        return originalMaxPrice;
    }
    public void setCurrentPromotionPrice(String currentPromotionPrice) {
        this.currentPromotionPrice = currentPromotionPrice;
    }

    public String getCurrentQuantity() {
        return currentQuantity;
    }

    public void setCurrentQuantity(String currentQuantity) {
        this.currentQuantity = currentQuantity;
    }

    public String getDepositAmount() {
        return depositAmount;
    }

    public void setDepositAmount(String depositAmount) {
        this.depositAmount = depositAmount;
    }

    public String getFinalPayEndTime() {
        return finalPayEndTime;
    }

    public void setFinalPayEndTime(String finalPayEndTime) {
        this.finalPayEndTime = finalPayEndTime;
    }

    public String getFinalPayStartTime() {
        return finalPayStartTime;
    }

    public void setFinalPayStartTime(String finalPayStartTime) {
        this.finalPayStartTime = finalPayStartTime;
    }

    public String getDepositRate() {
        return depositRate;
    }

    public void setDepositRate(String depositRate) {
        this.depositRate = depositRate;
    }

    public String getLv1PriceDecreaseRate() {
        return lv1PriceDecreaseRate;
    }

    public void setLv1PriceDecreaseRate(String lv1PriceDecreaseRate) {
        this.lv1PriceDecreaseRate = lv1PriceDecreaseRate;
    }

    public boolean isPreSale() {
        return preSale;
    }

    public void setPreSale(boolean preSale) {
        this.preSale = preSale;
    }

    public List<PriceAmount> getPriceAmountList() {
        return priceAmountList;
    }

    public void setPriceAmountList(List<PriceAmount> priceAmountList) {
        this.priceAmountList = priceAmountList;
    }

    public void setUnit(String unit){
        this.unit = unit;
    }
    public String getUnit(){
        return this.unit;
    }

    /**
     * One tier of the price list, with public fields assigned directly; amount and level default
     * to 0, price and label to null, and it implements IMTOPDataObject just as the outer model
     * does.
     */
    public static class PriceAmount implements IMTOPDataObject {
        public int amount;
        public String price;
        public String label;
        public int level;
    }
}
