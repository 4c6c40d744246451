/*
 * Network response data object for a share template, marked with the MTOP IMTOPDataObject
 * interface. It carries an image address string, title, price range, an SKU flag, an SKU map and
 * an SKU property list. Unlike TemplateModel, its price setters keep values exactly as given, with
 * no PriceUtil formatting. Each field is null or false until set.
 */
package com.alibaba.wireless.share.micro.share.marketing.model;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TemplateNetModel implements IMTOPDataObject {
    /**
     * 商品图文的网络地址，多个图文地址之间用逗号隔开
     */
    private String imageURI;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageURI() {
        return imageURI;
    }

    public void setImageURI(String imageURI) {
        this.imageURI = imageURI;
    }

    public String getSuggestMinPrice() {
        return suggestMinPrice;
    }

    /**
     * Stored unformatted, unlike TemplateModel.setSuggestMinPrice, so the getter returns the exact
     * value passed in.
     */
    public void setSuggestMinPrice(String suggestMinPrice) {
        this.suggestMinPrice = suggestMinPrice;
    }

    public String getSuggestMaxPrice() {
        return suggestMaxPrice;
    }

    public void setSuggestMaxPrice(String suggestMaxPrice) {
        this.suggestMaxPrice = suggestMaxPrice;
    }

    public String getOriginMinPrice() {
        return originMinPrice;
    }

    public void setOriginMinPrice(String originMinPrice) {
        this.originMinPrice = originMinPrice;
    }

    public String getOriginMaxPrice() {
        return originMaxPrice;
    }

    public void setOriginMaxPrice(String originMaxPrice) {
        this.originMaxPrice = originMaxPrice;
    }

    /**
     * 是否是skuoffer
     */
    private boolean isSkuOffer;

    /**
     * skuoffer需要用的
     */
    private LinkedHashMap<String,SKUModel> skumap;

    public boolean isSkuOffer() {
        return isSkuOffer;
    }

    public void setSkuOffer(boolean isSkuOffer) {
        this.isSkuOffer = isSkuOffer;
    }

    /**
     * Returns the stored LinkedHashMap itself, typed as Map, so key order follows insertion.
     */
    public Map<String,SKUModel> getSkumap() {
        return skumap;
    }

    /**
     * The setter requires a LinkedHashMap, which is what keeps the key order stable for readers.
     */
    public void setSkumap(LinkedHashMap<String,SKUModel> skumap) {
        this.skumap = skumap;
    }

    /**
     * Returns the SKU property list declared at the bottom of the class; null until setSkuProps
     * runs.
     */
    public List<SKUPropsModel> getSkuProps() {
        return skuProps;
    }

    public void setSkuProps(List<SKUPropsModel> skuProps) {
        this.skuProps = skuProps;
    }

    private List<SKUPropsModel> skuProps;

}
