/*
 * Serializable holder for what a share template shows: image list, title, price range,
 * descriptions and SKU layout. Each price setter passes its input through PriceUtil.format, so the
 * price getters return the formatted form rather than the raw value; all other setters store what
 * they are given. The SKU map is a LinkedHashMap, so its keys keep insertion order.
 */
package com.alibaba.wireless.share.micro.share.marketing.model;

import com.alibaba.wireless.share.micro.share.util.PriceUtil;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TemplateModel implements Serializable {
    /**
     * 商品图文的网络地址，多个图文地址之间用逗号隔开
     */
    private String imageList;

    /**
     * 标题
     */
    private String title;

    /**
     * 商品最低合作价-批发价格
     */
    private String suggestMinPrice;

    /**
     * 商品最高合作价-批发价格
     */
    private String suggestMaxPrice;

    /**
     * 商品原价（最低）
     */
    private String originMinPrice;

    /**
     * 商品原价（最高）
     */
    private String originMaxPrice;

    /**
     * Whether the price fields are shown; false until set.
     */
    private boolean showPrice;
    /**
     * 描述
     */
    private String desc1;
    /**
     * Plain counters with no checks on their values; both are 0 until their setters run.
     */
    private int prop1Size;
    private String desc2;
    private int prop2Size;

    /**
     * Declared as LinkedHashMap so iteration follows insertion order; the setter requires that
     * type, while getSkuMap hands back the same instance typed as a plain Map.
     */
    private LinkedHashMap<String, List<SKUTabInfo>> skuMap;

    /**
     * Stored and returned as the given list reference, with no copy made here.
     */
    private List<String> skuTitles;

    /**
     * 是否是skuoffer
     */
    private boolean isSkuOffer;

    /**
     * skuoffer的mapkey是否只有一组grid显示
     */
    private boolean isOneDimension;

    /**
     * 是否需要划分区域显示
     */
    private boolean isSection;

    public void setProp1Size(int prop1Size) {
        this.prop1Size = prop1Size;
    }

    public void setProp2Size(int prop2Size) {
        this.prop2Size = prop2Size;
    }

    public int getProp1Size() {
        return prop1Size;
    }

    public int getProp2Size() {
        return prop2Size;
    }

    public void setDesc1(String desc1) {
        this.desc1 = desc1;
    }

    public String getDesc1() {
        return desc1;
    }

    public void setDesc2(String desc2) {
        this.desc2 = desc2;
    }

    public String getDesc2() {
        return desc2;
    }

    public void setShowPrice(boolean showPrice) {
        this.showPrice = showPrice;
    }

    public boolean isShowPrice() {
        return showPrice;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageList() {
        return imageList;
    }

    public void setImageList(String imageList) {
        this.imageList = imageList;
    }

    public String getSuggestMinPrice() {
        return suggestMinPrice;
    }

    /**
     * Stores PriceUtil.format's result rather than the argument as given; the other three price
     * setters work the same way, so values read back may differ from what was passed in.
     */
    public void setSuggestMinPrice(String suggestMinPrice) {
        this.suggestMinPrice = PriceUtil.format(suggestMinPrice);
    }

    public String getSuggestMaxPrice() {
        return suggestMaxPrice;
    }

    public void setSuggestMaxPrice(String suggestMaxPrice) {
        this.suggestMaxPrice = PriceUtil.format(suggestMaxPrice);
    }

    public String getOriginMinPrice() {
        return originMinPrice;
    }

    public void setOriginMinPrice(String originMinPrice) {
        this.originMinPrice = PriceUtil.format(originMinPrice);
    }

    public String getOriginMaxPrice() {
        return originMaxPrice;
    }

    public void setOriginMaxPrice(String originMaxPrice) {
        this.originMaxPrice = PriceUtil.format(originMaxPrice);
    }

    public boolean isSkuOffer() {
        return isSkuOffer;
    }

    public void setSkuOffer(boolean isSkuOffer) {
        this.isSkuOffer = isSkuOffer;
    }


    public boolean isOneDimension() {
        return isOneDimension;
    }

    public void setOneDimension(boolean isOneDimension) {
        this.isOneDimension = isOneDimension;
    }

    public List<String> getSkuTitles() {
        return skuTitles;
    }

    public void setSkuTitles(List<String> skuTitles) {
        this.skuTitles = skuTitles;
    }

    public Map<String, List<SKUTabInfo>> getSkuMap() {
        return skuMap;
    }

    public void setSkuMap(LinkedHashMap<String, List<SKUTabInfo>> skuMap) {
        this.skuMap = skuMap;
    }

    public boolean isSection() {
        return isSection;
    }

    public void setSection(boolean section) {
        isSection = section;
    }
}
