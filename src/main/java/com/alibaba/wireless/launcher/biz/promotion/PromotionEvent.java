/*
 * Plain mutable holder for a promotion button: an int type code plus the image and link strings
 * for the button. Values are set through the three-argument constructor or the setters and read
 * back through the getters.
 */
package com.alibaba.wireless.launcher.biz.promotion;

public class PromotionEvent {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_ROC = 1;

    /**
     * Starts as TYPE_NONE (0) when the no-argument constructor is used; TYPE_ROC (1) is the only
     * other type constant declared here.
     */
    private int mType = TYPE_NONE;
    private String mBtnImg;
    private String mBtnLink;

    public PromotionEvent() {
    }

    public PromotionEvent(int type, String btnImg, String btnLink) {
        mType = type;
        mBtnImg = btnImg;
        mBtnLink = btnLink;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public String getBtnImg() {
        return mBtnImg;
    }

    public void setBtnImg(String btnImg) {
        mBtnImg = btnImg;
    }

    public String getBtnLink() {
        return mBtnLink;
    }

    public void setBtnLink(String btnLink) {
        mBtnLink = btnLink;
    }
}
