/*
 * Serializable bean of extra display data for a share: the sharer's avatar and login id, an
 * activity flag, the second template's shop, price, stock, time, custom image and tag fields, and
 * a content type used for tracking. Fields are reached only through their getters and setters, and
 * nothing is derived.
 */
package com.alibaba.wireless.share.model;

import java.io.Serializable;
import java.util.List;

public class ShareExtraInfo implements Serializable {

    /** titleImage */
    private String avatar;
    private String loginId;

    /**
     * The accessors isActivity and setActivity follow the JavaBeans boolean pattern for a property
     * named activity, not isActivity.
     */
    private boolean isActivity;
    /** 模板二背景图 */
    private String activityBGUrl;
    /** 模板二店铺名称 */
    private String shopName;
    /** 模板二价格前缀 */
    private String priceName;
    /** 模板二价格 */
    private String price;
    /** 模板二划线价格 */
    private String fakePrice;
    /** 模板二剩余数量 */
    private String remainCount;
    /** 模板二剩余时间 */
    private String remainTime;
    /** 模板二自定义配图 */
    private String bgActivityImageUrl;
    /** 模板二自定义配图跳转链接 */
    private String bgActivityActionUrl;
    /** 模板二标签 */
    private List<TagInfo> tags;

    /** 分享类型，用于打点 */
    private String shareContentType;// String类型的

    public boolean isActivity() {
        return isActivity;
    }

    public void setActivity(boolean isActivity) {
        this.isActivity = isActivity;
    }

    public void setActivityBGUrl(String activityBGUrl) {
        this.activityBGUrl = activityBGUrl;
    }

    public String getActivityBGUrl() {
        return activityBGUrl;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShareContentType() {
        return shareContentType;
    }

    public void setShareContentType(String shareContentType) {
        this.shareContentType = shareContentType;
    }

    public String getBgActivityImageUrl() {
        return bgActivityImageUrl;
    }

    public void setBgActivityImageUrl(String bgActivityImageUrl) {
        this.bgActivityImageUrl = bgActivityImageUrl;
    }

    public String getBgActivityActionUrl() {
        return bgActivityActionUrl;
    }

    public void setBgActivityActionUrl(String bgActivityActionUrl) {
        this.bgActivityActionUrl = bgActivityActionUrl;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this object.
     */
    public List<TagInfo> getTags() {
        return tags;
    }

    public void setTags(List<TagInfo> tags) {
        this.tags = tags;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getFakePrice() {
        return fakePrice;
    }

    public void setFakePrice(String fakePrice) {
        this.fakePrice = fakePrice;
    }

    public String getPriceName() {
        return priceName;
    }

    public void setPriceName(String priceName) {
        this.priceName = priceName;
    }

    public String getRemainCount() {
        return remainCount;
    }

    public void setRemainCount(String remainCount) {
        this.remainCount = remainCount;
    }

    public String getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(String remainTime) {
        this.remainTime = remainTime;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    /**
     * Tag entry for the tags list. It implements Serializable so that a populated list can go
     * through Java serialization along with its owner.
     */
    public static class TagInfo implements Serializable {
        public String bgColor;
        public String text;
    }
}
