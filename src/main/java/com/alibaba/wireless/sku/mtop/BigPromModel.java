/*
 * Plain holder of four values: an add-cart URL string, a nested BpBannerModel, a share icon string
 * and a background colour string. Each has a getter and a setter and no default, so any field
 * never set reads as null.
 */
package com.alibaba.wireless.sku.mtop;

/**
 * MTop返回的大促详情
 */
public class BigPromModel {
    private String addCartUrl;
    /**
     * The object is stored by reference, so changes made through the object that the getter
     * returns show up here too.
     */
    private BpBannerModel bpBannerModel;
    private String shareProIcon;
    private String activityBackColor;

    public void setAddCartUrl(String addCartUrl) {
        this.addCartUrl = addCartUrl;
    }

    public String getAddCartUrl() {
        return addCartUrl;
    }

    public void setBpBannerModel(BpBannerModel bpBannerModel) {
        this.bpBannerModel = bpBannerModel;
    }

    public BpBannerModel getBpBannerModel() {
        return bpBannerModel;
    }

    public String getShareProIcon() {
        return shareProIcon;
    }

    public void setShareProIcon(String shareProIcon) {
        this.shareProIcon = shareProIcon;
    }

    public String getActivityBackColor() {
        return activityBackColor;
    }

    public void setActivityBackColor(String activityBackColor) {
        this.activityBackColor = activityBackColor;
    }
}
