/*
 * Describes one button shown for an offer: its label, colour, image, a display type, an action
 * type and a grey flag. The type and display type getters return an empty string instead of null,
 * so a caller can compare them against the public constants without a null check.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet.sku;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SkuButtonInfo implements Serializable, IMTOPDataObject {

    private String backColor;

    private String displayType;

    private String imgUrl;

    private String name;

    private String type;

    private boolean isGrey;

    public String getBackColor() {
        return backColor;
    }

    public void setBackColor(String backColor) {
        this.backColor = backColor;
    }

    public String getDisplayType() {
        return displayType == null ? "" : displayType;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isGrey() {
        return isGrey;
    }

    public void setGrey(boolean grey) {
        isGrey = grey;
    }

    /**
     * These are candidate values for the action type. The setter does not restrict type to them,
     * so an unknown value simply matches none.
     */
    public static final String TYPE_BUTTON_NONE = "noOperate";   //商品按钮不显示
    public static final String TYPE_BUTTON_ADD = "addCart"; //添加购物车
    public static final String TYPE_BUTTON_BUY = "order"; //去购买
    public static final String TYPE_BUTTON_PRE_SALE = "presale"; //预售
    public static final String TYPE_BUTTON_DX = "dxOrder"; //dx下单
    public static final String TYPE_BUTTON_CONTINUOUSBUY = "continuousbuy"; //继续验证下单
    public static final String TYPE_BUTTON_COLLECT = "collect"; //收藏
    public static final String TYPE_BUTTON_REMIND = "remind"; //用于商品失效状态提醒

    /**
     * These are candidate values for the display type, kept apart from the action type constants
     * above.
     */
    public static final String DISPLAY_TYPE_TEXT = "text";

    public static final String DISPLAY_TYPE_IMG = "img";


}
