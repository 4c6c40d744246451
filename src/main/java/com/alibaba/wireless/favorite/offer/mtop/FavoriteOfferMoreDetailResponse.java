/*
 * Carries the detail record of one offer from JSON and turns it into bound display values: price
 * text, booked count, freight, up to two tags and a background color. fromPurchase and isSelected
 * are left out of JSON and set by the caller. fromPurchase hides the select button and switches
 * the container to white. isSelected is held in an OBField but is exposed through a plain boolean
 * getter and setter.
 */
package com.alibaba.wireless.favorite.offer.mtop;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.wireless.favorite.util.PriceUtil_v2;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FavoriteOfferMoreDetailResponse implements IMTOPDataObject {
    private String id;
    @UIField
    private String offerPicUrl;
    @UIField
    private String simpleSubject;
    /**
     * The price is a double, so the two price bindings print it using Double.toString.
     */
    private double price;
    private String quantityBegin;
    private int bookedCount;
    private boolean showPicTag;
    private boolean tpMember;
    private String tpYear;
    private boolean factoryInspection;
    private boolean businessInspection;
    /**
     * Only the first two tags are shown, through the privilege 1 and 2 bindings.
     */
    private List<FavoriteOfferTagResponse> offerTags;
    private String freight;

    /**
     * Not parsed from JSON, so it stays false unless setFromPurchase is called.
     */
    @JSONField(serialize = false, deserialize = false)
    private boolean fromPurchase;
    @JSONField(serialize = false, deserialize = false)
    private OBField<Boolean> isSelected = new OBField<>();

    public FavoriteOfferMoreDetailResponse() {
        isSelected.set(false);
        isSelected.setDoubbleBinding(true);
    }

    @UIField(bindKey = "displayPriceText")
    public String displayPriceText() {
        return "\uffe5" + price;
    }

    @UIField(bindKey = "displayPriceTextV2")
    public CharSequence displayPriceTextV2() {
        // This passes the same Double.toString text as displayPriceText, so a price of 12 arrives
        // as "12.0".
        return PriceUtil_v2.formatPriceWithRelativeSize(0.8f, String.valueOf(price));
    }

    @UIField(bindKey = "bookedcount")
    public String displayBookedCountText() {
        // The count is placed between the two fixed words, so 5 gives "成交5笔".
        return "成交" + bookedCount + "笔";
    }

    @UIField(bindKey = "displayFreight")
    public boolean displayFreight() {
        // Only a non-empty freight string turns the freight text on.
        return !TextUtils.isEmpty(freight);
    }

    @UIField(bindKey = "displayFreightText")
    public String displayFreightText() {
        // Freight is parsed as a whole number and divided by 100 using integer division, so "1250"
        // gives 12 and reads " | 运费12元起". Null or empty input gives 0. Text that Integer.valueOf
        // cannot parse throws NumberFormatException out of this method.
        return " | 运费" + String.valueOf((TextUtils.isEmpty(freight)) ? 0 : Integer.valueOf(freight) / 100) + "元起";
    }

    /**
     * When the offer is shown in the purchase context, the select button is hidden.
     */
    @UIField(bindKey = "displaySelectBtn")
    public boolean displaySelectBtn() {
        return !fromPurchase;
    }

    @UIField(bindKey = "displayPrivilege1Text")
    public String displayPrivilege1Text() {
        // The first tag's name is used, or "" when the list is null or empty.
        if (offerTags != null && !offerTags.isEmpty()) {
            return offerTags.get(0).getName();
        }
        return "";
    }

    @UIField(bindKey = "displayPrivilege1Background")
    public int displayPrivilege1Background() {
        // It starts at 0 and stays 0 when there are no tags or the style id cannot be parsed,
        // because the NumberFormatException is caught and ignored.
        int backgroundColor = 0;
        if (offerTags != null && !offerTags.isEmpty()) {
            try {
                backgroundColor = Integer.valueOf(offerTags.get(0).getStyleId());
            } catch (NumberFormatException e) {

            }
        }
        return backgroundColor;
    }

    @UIField(bindKey = "displayPrivilege2Text")
    public String displayPrivilege2Text() {
        // size() > 1 is required before reading index 1, so a single-tag list gives "".
        if (offerTags != null && offerTags.size() > 1) {
            return offerTags.get(1).getName();
        }
        return "";
    }

    @UIField(bindKey = "displayPrivilege2Background")
    public int displayPrivilege2Background() {
        // The second tag's style id follows the same rule: it returns early on a successful parse
        // and falls through to 0 on a missing tag or a parse failure.
        if (offerTags != null && offerTags.size() > 1) {
            try {
                return Integer.valueOf(offerTags.get(1).getStyleId());
            } catch (NumberFormatException e) {
            }
        }
        return 0;
    }

    @UIField(bindKey = "containerColor")
    public String containerColor() {
        // White is used in the purchase context and light grey otherwise, matching the select
        // button being hidden there.
        return (fromPurchase) ? "#FFFFFF" : "#F5F5F5";
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOfferPicUrl() {
        return offerPicUrl;
    }

    public void setOfferPicUrl(String offerPicUrl) {
        this.offerPicUrl = offerPicUrl;
    }

    public String getSimpleSubject() {
        return simpleSubject;
    }

    public void setSimpleSubject(String simpleSubject) {
        this.simpleSubject = simpleSubject;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getQuantityBegin() {
        return quantityBegin;
    }

    public void setQuantityBegin(String quantityBegin) {
        this.quantityBegin = quantityBegin;
    }

    public int getBookedCount() {
        return bookedCount;
    }

    public void setBookedCount(int bookedCount) {
        this.bookedCount = bookedCount;
    }

    public boolean isShowPicTag() {
        return showPicTag;
    }

    public void setShowPicTag(boolean showPicTag) {
        this.showPicTag = showPicTag;
    }

    public boolean isTpMember() {
        return tpMember;
    }

    public void setTpMember(boolean tpMember) {
        this.tpMember = tpMember;
    }

    public String getTpYear() {
        return tpYear;
    }

    public void setTpYear(String tpYear) {
        this.tpYear = tpYear;
    }

    public boolean isFactoryInspection() {
        return factoryInspection;
    }

    public void setFactoryInspection(boolean factoryInspection) {
        this.factoryInspection = factoryInspection;
    }

    public boolean isBusinessInspection() {
        return businessInspection;
    }

    public void setBusinessInspection(boolean businessInspection) {
        this.businessInspection = businessInspection;
    }

    public List<FavoriteOfferTagResponse> getOfferTags() {
        return offerTags;
    }

    public void setOfferTags(List<FavoriteOfferTagResponse> offerTags) {
        this.offerTags = offerTags;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public boolean isFromPurchase() {
        return fromPurchase;
    }

    public void setFromPurchase(boolean fromPurchase) {
        this.fromPurchase = fromPurchase;
    }

    /**
     * Unboxing never meets null here, since the constructor stores false and setIsSelected takes
     * only a primitive.
     */
    public boolean isSelected() {
        return isSelected.get();
    }

    public void setIsSelected(boolean test) {
        this.isSelected.set(test);
    }
}
