/*
 * Row model for one supplier, with plain fields filled from the response and getters that supply
 * bound text. Several getters also set observable fields as a side effect, so isShowGradeName and
 * the four colour fields change only when their matching getter is called. Each count getter
 * builds a label from the count and sets its colour field from whether the count is positive.
 */
package com.alibaba.wireless.favorite.supplier.model;

import android.text.TextUtils;

import com.alibaba.mro.R;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.util.AppUtil;

public class SupplierListModel  {
    public String sellerId;
    public String companyName;
    public String iconUrl;
    public String discount;
    public String winportUrl;
    public String wirelessWinportUrl;
    public String gradeName;
    public int profitOfferCount;
    public int newOfferCount;
    public int specialOfferCount;
    public int privateOfferCount;

    /**
     * Set by getGradeName: true when gradeName is non-empty.
     */
    public OBField<Boolean> isShowGradeName = new OBField<Boolean>();

    /**
     * Each colour field holds a resolved colour int, read from the application's resources by its
     * count getter.
     */
    public OBField<Integer> profitOfferColor = new OBField<Integer>();
    public OBField<Integer> newOfferColor = new OBField<Integer>();
    public OBField<Integer> privateOfferColor = new OBField<Integer>();
    public OBField<Integer> specialOfferColor = new OBField<Integer>();

    /**
     * Reading the grade name also refreshes isShowGradeName, so the two stay in step on every
     * bind.
     */
    @UIField(bindKey = "gradeName")
    public String getGradeName() {
        isShowGradeName.set(!TextUtils.isEmpty(gradeName));
        return gradeName;
    }

    public String getSellerId() {
        return sellerId;
    }

    public String getWirelessWinportUrl() {
        return wirelessWinportUrl;
    }

    @UIField(bindKey = "companyName")
    public String getCompanyName() {
        return companyName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    @UIField(bindKey = "discount")
    public String getDiscount() {
        return discount;
    }

    /**
     * Example: profitOfferCount 3 yields "优惠(3)" with color_666666; a count of 0 or below yields
     * color_999999. The other three count getters follow the same rule for their own count and
     * field.
     */
    public String getProfitOfferCount() {
        profitOfferColor.set(AppUtil.getApplication().getBaseContext().getResources().getColor(profitOfferCount > 0 ? R.color.color_666666 : R.color.color_999999));

        return "优惠("+profitOfferCount+")";
    }

    public String getNewOfferCount() {
        newOfferColor.set(AppUtil.getApplication().getBaseContext().getResources().getColor(newOfferCount > 0 ? R.color.color_666666 : R.color.color_999999));

        return "上新("+newOfferCount+")";
    }

    public String getSpecialOfferCount() {
        specialOfferColor.set(AppUtil.getApplication().getBaseContext().getResources().getColor(specialOfferCount > 0 ? R.color.color_666666 : R.color.color_999999));

        return "特供商品("+specialOfferCount+")";
    }

    public String getPrivateOfferCount() {
        privateOfferColor.set(AppUtil.getApplication().getBaseContext().getResources().getColor(privateOfferCount > 0 ? R.color.color_666666 : R.color.color_999999));

        return "私密货品("+privateOfferCount+")";
    }
}
