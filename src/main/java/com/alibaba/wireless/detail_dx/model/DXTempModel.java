/*
 * Flat holder for assorted offer fields: title, seller ids, images, scene and activity keys,
 * price, coupon and page URLs, and several flags. DXOfferDetailData.getBusinessKey reads offerId
 * from this model to build its key. Each member is a plain field with a getter and setter and no
 * validation or derivation; the default-image setter is declared apart from its getter.
 */
package com.alibaba.wireless.detail_dx.model;

import com.alibaba.wireless.detail.netdata.offerdatanet.OfferImg;
import com.alibaba.wireless.detail.netdata.offerdatanet.tab.OfferSceneModel;

import java.util.List;

public class DXTempModel {
    private String offerTitle;//标题
    private String companyName;//公司名称
    /**
     * The seller user id, member id and login id are three independent strings, each set on its
     * own with no cross-check between them.
     */
    private String sellerUserId;
    private String sellerMemberId;
    private String offerUnit;//单位
    private String defaultOfferImg;//默认图片
    private List<OfferImg> offerImgList;//轮播图
    private String jzCouponId;//津贴券id
    private OfferSceneModel offerSceneModel;//scene埋点数据
    /**
     * Read by DXOfferDetailData.getBusinessKey. When it is null, that key starts with the text
     * null.
     */
    private String offerId;
    private String sk;
    /**
     * postCategoryId and topCategoryId are separate strings; nothing here keeps them consistent
     * with each other.
     */
    private String postCategoryId;//topBar上传的categoryId
    private String sellerLoginId;
    private String topCategoryId;//上传埋点的所属类目ID
    private String addCartUrl;//购物车需要的url

    //收藏相关
    private String saledCountStr;//几人购买
    /**
     * Booleans default to false, so a model built without this value reads as false.
     */
    private boolean collectActivity;

    /**
     * scene相关
     */
    private String sceneKey;//默认key
    /**
     * sceneKey, selectedScene and activityId are set independently; this class does not check that
     * the selected scene relates to the default key.
     */
    private String selectedScene;//选中scene
    private String activityId;//scene所属活动

    /**
     * Held as text; this class does no arithmetic or formatting on it.
     */
    private String price;//计算价格
    private boolean saleOut;//是否下架
    private String applyCouponUrl;//领取优惠券
    /**
     * False until setChtOffer is called; read it through isChtOffer.
     */
    private boolean chtOffer;
    private String chtChannelUrl;
    private String winportUrl;

    /**
     * Like the other flags, this stays false unless its setter is called.
     */
    private boolean canApplyChtCoupon;
    /**
     * Free-form string; no allowed values are checked here.
     */
    private String businessType;

    public boolean isChtOffer() {
        return chtOffer;
    }

    public void setChtOffer(boolean chtOffer) {
        this.chtOffer = chtOffer;
    }

    public boolean isSaleOut() {
        return saleOut;
    }

    public void setSaleOut(boolean saleOut) {
        this.saleOut = saleOut;
    }

    public String getSceneKey() {
        return sceneKey;
    }

    public void setSceneKey(String sceneKey) {
        this.sceneKey = sceneKey;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getSelectedScene() {
        return selectedScene;
    }

    public void setSelectedScene(String selectedScene) {
        this.selectedScene = selectedScene;
    }

    public String getPostCategoryId() {
        return postCategoryId;
    }

    public void setPostCategoryId(String postCategoryId) {
        this.postCategoryId = postCategoryId;
    }

    public String getSellerMemberId() {
        return sellerMemberId;
    }

    public void setSellerMemberId(String sellerMemberId) {
        this.sellerMemberId = sellerMemberId;
    }

    public String getAddCartUrl() {
        return addCartUrl;
    }

    public void setAddCartUrl(String addCartUrl) {
        this.addCartUrl = addCartUrl;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getApplyCouponUrl() {
        return applyCouponUrl;
    }

    public void setApplyCouponUrl(String applyCouponUrl) {
        this.applyCouponUrl = applyCouponUrl;
    }

    public String getJzCouponId() {
        return jzCouponId;
    }

    public void setJzCouponId(String jzCouponId) {
        this.jzCouponId = jzCouponId;
    }

    public String getChtChannelUrl() {
        return chtChannelUrl;
    }

    public void setChtChannelUrl(String chtChannelUrl) {
        this.chtChannelUrl = chtChannelUrl;
    }

    public String getWinportUrl() {
        return winportUrl;
    }

    public void setWinportUrl(String winportUrl) {
        this.winportUrl = winportUrl;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    /**
     * This setter is declared apart from getDefaultOfferImg further down, but both use the same
     * field.
     */
    public void setDefaultOfferImg(String defaultOfferImg) {
        this.defaultOfferImg = defaultOfferImg;
    }

    public OfferSceneModel getOfferSceneModel() {
        return offerSceneModel;
    }

    public void setOfferSceneModel(OfferSceneModel offerSceneModel) {
        this.offerSceneModel = offerSceneModel;
    }

    /**
     * Returns the stored list itself, so changes made by one caller are visible to every other
     * reader of this model.
     */
    public List<OfferImg> getOfferImgList() {
        return offerImgList;
    }

    public void setOfferImgList(List<OfferImg> offerImgList) {
        this.offerImgList = offerImgList;
    }

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public String getSk() {
        return sk;
    }

    public void setSk(String sk) {
        this.sk = sk;
    }

    public String getDefaultOfferImg() {
        return defaultOfferImg;
    }

    public String getTopCategoryId() {
        return topCategoryId;
    }

    public void setTopCategoryId(String topCategoryId) {
        this.topCategoryId = topCategoryId;
    }

    public String getSaledCountStr() {
        return saledCountStr;
    }

    public void setSaledCountStr(String saledCountStr) {
        this.saledCountStr = saledCountStr;
    }

    public boolean isCollectActivity() {
        return collectActivity;
    }

    public void setCollectActivity(boolean collectActivity) {
        this.collectActivity = collectActivity;
    }

    public String getSellerLoginId() {
        return sellerLoginId;
    }

    public void setSellerLoginId(String sellerLoginId) {
        this.sellerLoginId = sellerLoginId;
    }

    public String getOfferUnit() {
        return offerUnit;
    }

    public void setOfferUnit(String offerUnit) {
        this.offerUnit = offerUnit;
    }

    public String getOfferTitle() {
        return offerTitle;
    }

    public void setOfferTitle(String offerTitle) {
        this.offerTitle = offerTitle;
    }

    public String getSellerUserId() {
        return sellerUserId;
    }

    public void setSellerUserId(String sellerUserId) {
        this.sellerUserId = sellerUserId;
    }

    public boolean isCanApplyChtCoupon() {
        return canApplyChtCoupon;
    }

    public void setCanApplyChtCoupon(boolean canApplyChtCoupon) {
        this.canApplyChtCoupon = canApplyChtCoupon;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }
}
