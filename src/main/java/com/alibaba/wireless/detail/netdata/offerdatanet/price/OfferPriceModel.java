/*
 * Holds the pricing data for one offer: current and original prices as lists of PriceModel tiers,
 * flags for promotion and member pricing, a minimum sale price kept as text, and a price type
 * string next to four public string constants of the same kind. Every field is set and read
 * through its own getter and setter, with no checks, defaults or conversion.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet.price;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferPriceModel implements Serializable, IMTOPDataObject {

    /**
     * These keys are plain strings, and setPriceType accepts any value, so nothing here ties
     * priceType to one of them.
     */
    public static final String RANGE_PRICE = "rangePrice";
    public static final String SKU_PRICE = "skuPrice";
    public static final String TAG_SKU_PRICE = "tagSkuPrice";
    public static final String DSKU_PRICE = "dskuPrice";
    private String bannerImgUrl;
    private String priceCornerDesc;
    private String begainUnit;
    private String currentPriceName;
    /**
     * Defaults to zero when never set, which cannot be told apart from a real zero.
     */
    private int availableAmount;
    /**
     * Both price lists stay null until set, and the getters return the stored reference, so
     * callers must check for null before iterating.
     */
    private List<PriceModel> currentPrices;
    /**
     * hasPromPrice and memberPrice default to false when unset.
     */
    private boolean hasPromPrice;
    private boolean memberPrice;
    private List<PriceModel> originalPrices;
    /**
     * Kept as text; unlike PriceModel.getDoublePrice, nothing here parses it, so callers convert
     * it themselves.
     */
    private String minSalePrice;
    private String priceType;
    private String privatePriceDesc;
    private String superTag;

    public String getBannerImgUrl() {
        return bannerImgUrl;
    }

    public void setBannerImgUrl(String bannerImgUrl) {
        this.bannerImgUrl = bannerImgUrl;
    }

    public String getPriceCornerDesc() {
        return priceCornerDesc;
    }

    public void setPriceCornerDesc(String priceCornerDesc) {
        this.priceCornerDesc = priceCornerDesc;
    }

    public String getBegainUnit() {
        return begainUnit;
    }

    public void setBegainUnit(String begainUnit) {
        this.begainUnit = begainUnit;
    }

    public String getCurrentPriceName() {
        return currentPriceName;
    }

    public void setCurrentPriceName(String currentPriceName) {
        this.currentPriceName = currentPriceName;
    }

    public int getAvailableAmount() {
        return availableAmount;
    }

    public void setAvailableAmount(int availableAmount) {
        this.availableAmount = availableAmount;
    }

    public List<PriceModel> getCurrentPrices() {
        return currentPrices;
    }

    public void setCurrentPrices(List<PriceModel> currentPrices) {
        this.currentPrices = currentPrices;
    }

    public boolean isHasPromPrice() {
        return hasPromPrice;
    }

    public void setHasPromPrice(boolean hasPromPrice) {
        this.hasPromPrice = hasPromPrice;
    }

    public boolean isMemberPrice() {
        return memberPrice;
    }

    public void setMemberPrice(boolean memberPrice) {
        this.memberPrice = memberPrice;
    }

    public List<PriceModel> getOriginalPrices() {
        return originalPrices;
    }

    public void setOriginalPrices(List<PriceModel> originalPrices) {
        this.originalPrices = originalPrices;
    }

    public String getPriceType() {
        return priceType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public String getMinSalePrice() {
        return minSalePrice;
    }

    public void setMinSalePrice(String minSalePrice) {
        this.minSalePrice = minSalePrice;
    }

    public String getPrivatePriceDesc() {
        return privatePriceDesc;
    }

    public void setPrivatePriceDesc(String privatePriceDesc) {
        this.privatePriceDesc = privatePriceDesc;
    }

    public String getSuperTag() {
        return superTag;
    }

    public void setSuperTag(String superTag) {
        this.superTag = superTag;
    }
}
