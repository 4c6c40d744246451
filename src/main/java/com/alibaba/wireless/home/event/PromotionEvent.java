/*
 * Holds a promotion button's image and link with a type code; TYPE_NONE (0) and TYPE_ROC (1) are
 * the defined codes.
 */
package com.alibaba.wireless.home.event;

public class PromotionEvent implements Event{
    public static final int TYPE_NONE = 0;

    public static final int TYPE_ROC = 1;


    private String mBtnImg;
    private String mBtnLink;
    /**
     * Starts at TYPE_NONE, so an event from the no-argument constructor reports no type until
     * setType is called.
     */
    private int mType = TYPE_NONE;

    public PromotionEvent() {
    }

    public PromotionEvent(int type,String btnImg,String btnLink) {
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
