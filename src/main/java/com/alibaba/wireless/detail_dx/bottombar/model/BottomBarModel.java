/*
 * Plain data holder for the bottom bar: offer and seller fields, coupon and shop links, sale
 * flags, plus lists of icon entries and operation buttons. It has no logic, so its fields are read
 * and written directly.
 */
package com.alibaba.wireless.detail_dx.bottombar.model;

import java.util.List;

public class BottomBarModel {
    public String defaultOfferImg;
    public String offerTitle;
    public String price;
    public String saledCount;
    public String offerUnit;

    public String winportUrl;
    public String jzCouponId;
    public String applyCouponUrl;

    public boolean isCHTOffer;

    public String loginId;
    public String userId;
    public String bizScene;
    public String sceneKey;
    public String offerId;
    public String sellerMemberId;
    public String postCategoryId;

    public List<IconItemModel> iconBtnItems;
    /**
     * Each entry matches what ButtonView.bindData consumes.
     */
    public List<ButtonItemModel> operationItems;

    public int operationRadius;
    public int operationGap;

    public String activityId;
    public boolean isCollectActivity;
    public boolean isSaleOut;
}
