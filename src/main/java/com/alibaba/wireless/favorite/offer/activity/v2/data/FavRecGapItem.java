package com.alibaba.wireless.favorite.offer.activity.v2.data;

/**
 * Row between the favorites and the recommendations: bottom banner and the empty-list notice;
 * item type 3.
 */
public class FavRecGapItem extends FavBaseItem {

    private int showBottomBannerImg;
    private String bottomBannerImg;
    private int showEmptyTxt;
    private String emptyTxt;
    private int emptyImgResId;

    public FavRecGapItem() {
        type = 3;
    }

    public int getShowBottomBannerImg() {
        return showBottomBannerImg;
    }

    public void setShowBottomBannerImg(int showBottomBannerImg) {
        this.showBottomBannerImg = showBottomBannerImg;
    }

    public String getBottomBannerImg() {
        return bottomBannerImg;
    }

    public void setBottomBannerImg(String bottomBannerImg) {
        this.bottomBannerImg = bottomBannerImg;
    }

    public int getShowEmptyTxt() {
        return showEmptyTxt;
    }

    public void setShowEmptyTxt(int showEmptyTxt) {
        this.showEmptyTxt = showEmptyTxt;
    }

    public String getEmptyTxt() {
        return emptyTxt;
    }

    public void setEmptyTxt(String emptyTxt) {
        this.emptyTxt = emptyTxt;
    }

    public int getEmptyImgResId() {
        return emptyImgResId;
    }

    public void setEmptyImgResId(int emptyImgResId) {
        this.emptyImgResId = emptyImgResId;
    }
}
