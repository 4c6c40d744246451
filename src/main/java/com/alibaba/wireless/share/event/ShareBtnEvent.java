package com.alibaba.wireless.share.event;

/**
 * Posted when a page asks to change the close button of the share panel: shown or not, its
 * offsets and its image.
 */
public class ShareBtnEvent {
    private boolean show;
    private int top;
    private int right;
    private String img;

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
