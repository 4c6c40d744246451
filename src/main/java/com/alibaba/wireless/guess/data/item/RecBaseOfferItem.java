/*
 * Offer card data with display helpers. Price is shown with two decimals, and a detail URL is
 * built from offerId when none is set. The quantity color falls back to grey, and the sales label
 * abbreviates counts of ten thousand or more with 万. Availability also needs price, image, monthly
 * sales and subject, and the scope is fixed to offer.
 */
package com.alibaba.wireless.guess.data.item;

import android.text.TextUtils;

import java.util.List;

/**
 * 推荐卡片offer父类，主要用于各类卡片中涉及公共offer的部分信息
 */
public class RecBaseOfferItem extends RecBaseUrlItem {

    private static final String SALE_PREFIX = "已售";
    private static final String DETAIL_PREFIX = "https://detail.1688.com/offer/";
    private static final String DETAIL_SUFFIX = ".html";

    /**
     * 商品id
     */
    public String offerId;

    /**
     * 商品主图
     */
    public String offerImgUrl;

    /**
     * 商品标题
     */
    public String subject;

    /**
     * 价格
     */
    public String price;
    public String priceUnit;

    //价格文案
    public String newPriceStr;

    /**
     * 销量
     */
    public String quantitySumMonth;
    /**
     * 销量单位
     */
    public String quantityUnit;

    //全量销量文案
    public String quantitySumMonthFullStr;

    //销量文案
    public String newQuantitySumMonthStr;

    //小角标
    public String cornerTagUrl;

    //标签
    public List<OfferTag> offerTag;

    public static class OfferTag {
        public String tagKey;
        public String tagTxt;
        //标签类型
        public String tagType;
    }

    public static final String AD_TYPE_1 = "advTxt";
    public static final String AD_TYPE_2 = "hotTxt";
    public static final String AD_TYPE_3 = "hotIcon";

    //商品标签
    public List<String> offerIcon;

    public String eUrl;

    //风格样式
    public String styleType;

    //标题前的品牌
    public String offerBrand;

    public String quantityColor;

    //叶子类目ID
    public String leafCateId;

    //叶子类目名称
    public String leafCateName;

    /**
     * Holds the cached abbreviated sales text. It stays empty below ten thousand, so
     * getSaleQuantity parses again on each call in that case.
     */
    private String millonSum = "";

    //查找相似
    public String similarUrl;

    public String sameUrl;

    @Deprecated
    // 供老api使用
    public String getDisplayPrice() {
        // Example: price 12.5 becomes 12.50.
        if (TextUtils.isEmpty(price)) {
            return "";
        }
        //保留两位小数
        return String.format("%.2f", Double.parseDouble(price));
    }

    @Override
    public String getDetailUrl() {
        // An explicit detailUrl wins. Otherwise the URL is the detail prefix, then offerId, then
        // .html.
        if (!TextUtils.isEmpty(detailUrl)){
            return detailUrl;
        }
        return DETAIL_PREFIX + offerId + DETAIL_SUFFIX;
    }

    /**
     * 返回Quantity的颜色
     */
    public String getQuantityColor(){
        String color = "#888888";
        // Only values that start with # are accepted. A blank or unprefixed value falls back to
        // #888888.
        if (!TextUtils.isEmpty(quantityColor) && quantityColor.startsWith("#")){
           color = quantityColor;
        }
        return color;
    }

    /**
     * 返回全量销量文案
     */
    public String getSaleQuantityNew() {
        return quantitySumMonthFullStr;
    }

    /**
     * 获取商品的带格式的销售量文字
     * 例如：
     * 已售132个
     * 已售1.2万个
     */
    @Deprecated
    public String getSaleQuantity() {
        // Example: 15000 gives 15000/10000f = 1.5, so the label is 已售1.5万 plus quantityUnit, while
        // 132 is shown as is. On a parse failure the error is printed and the raw value is used.
        if (TextUtils.isEmpty(millonSum) && !TextUtils.isEmpty(quantitySumMonth)) {
            try {
                long millon = Long.parseLong(quantitySumMonth);
                if (millon >= 10000) {
                    millonSum = String.format("%.1f", millon / 10000f) + "万";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return SALE_PREFIX + (TextUtils.isEmpty(millonSum) ? quantitySumMonth : millonSum) + quantityUnit;
    }

    @Override
    public boolean isAvailable() {
        // Needs the base's non-empty cardType plus all four display fields.
        return super.isAvailable() && !TextUtils.isEmpty(price) && !TextUtils.isEmpty(offerImgUrl) &&
                !TextUtils.isEmpty(quantitySumMonth) && !TextUtils.isEmpty(subject);
    }

    @Override
    public String getScope() {
        return "offer";
    }
}
