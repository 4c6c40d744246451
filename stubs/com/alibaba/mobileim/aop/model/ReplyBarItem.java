// Stand-in for the legacy IM SDK's reply bar item (com.alibaba.mobileim.aop.model): one entry of
// the chat's "more" panel, its icon, its icon while new, its label, its id and whether it hides.
package com.alibaba.mobileim.aop.model;

public class ReplyBarItem {
    private int itemImageRes;
    private int itemImageNewRes;
    private String itemLabel;
    private int itemId;
    private boolean needHide;

    public void setItemImageRes(int itemImageRes) {
        this.itemImageRes = itemImageRes;
    }

    public void setItemImageNewRes(int itemImageNewRes) {
        this.itemImageNewRes = itemImageNewRes;
    }

    public void setItemLabel(String itemLabel) {
        this.itemLabel = itemLabel;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setNeedHide(boolean needHide) {
        this.needHide = needHide;
    }
}
