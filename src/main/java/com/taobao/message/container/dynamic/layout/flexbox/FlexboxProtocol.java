/*
 * Translates a JSON layout description written with CSS flexbox keywords into settings for a
 * FlexboxLayout and its children. The JSON is read either in one call by parse or piecewise by
 * parseContainer and parseItem into the plain holder classes below. setContainerInfo then pushes
 * the container keywords onto an existing layout, and convertItemInfo builds LayoutParams for a
 * child. Keyword strings pass through the parseX switches to integer codes, while width and height
 * strings pass through convertSizeValue. Fields left null, empty or equal to their default
 * constant are skipped, so the target keeps whatever value it already had.
 */
package com.taobao.message.container.dynamic.layout.flexbox;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.flexbox.FlexboxLayout;
import com.taobao.message.container.dynamic.util.SizeUtil;

public class FlexboxProtocol {

    /**
     * Pairs container-level and item-level settings; parse fills both from the top-level container
     * and item JSON objects.
     */
    public static class FlexboxInfo {
        public FlexboxContainerInfo container;
        public FlexboxItemInfo item;
    }

    /**
     * Keeps the raw CSS keyword strings until setContainerInfo converts each through its parseX
     * method; a null field means the attribute is not set.
     */
    public static class FlexboxContainerInfo {
        public String flexDirection;
        public String justifyContent;
        public String alignItems;
        public String alignContent;
        public String flexWrap;

        @Override
        public String toString() {
            return "FlexboxContainerInfo{" +
                    "flexDirection='" + flexDirection + '\'' +
                    ", justifyContent='" + justifyContent + '\'' +
                    ", alignItems='" + alignItems + '\'' +
                    ", alignContent='" + alignContent + '\'' +
                    ", flexWrap='" + flexWrap + '\'' +
                    '}';
        }
    }

    public static class FlexboxItemInfo {
        /**
         * These constants are the sentinels convertItemInfo compares against: a field still equal
         * to its constant causes no setter call.
         */
        public static final float FLEX_GROW_DEFAULT = 0f;
        public static final float FLEX_SHRINK_DEFAULT = 1f;
        public static final float FLEX_BASIS_PERCENT_DEFAULT = -1f;
        public static final int ORDER_DEFAULT = 1;
        public String alignSelf;
        public float flexGrow = FLEX_GROW_DEFAULT;// 0
        public float flexShrink = FLEX_SHRINK_DEFAULT;//1
        public float flexBasisPercent = FLEX_BASIS_PERCENT_DEFAULT;
        public int order = ORDER_DEFAULT;
        /**
         * Width and height stay strings, either "N%" or a plain number, and are resolved later by
         * convertSizeValue.
         */
        public String width;
        public String height;

        @Override
        public String toString() {
            return "FlexboxItemInfo{" +
                    "alignSelf='" + alignSelf + '\'' +
                    ", flexGrow=" + flexGrow +
                    ", flexShrink=" + flexShrink +
                    ", flexBasisPercent=" + flexBasisPercent +
                    ", order=" + order +
                    ", width='" + width + '\'' +
                    '}';
        }
    }


    /**
     * Does nothing when either argument is null. Only non-empty fields are applied, so a key
     * missing from the parsed JSON leaves the layout's current value. An unrecognised keyword
     * still calls the setter, with the fallback code of the matching parse method.
     */
    public static void setContainerInfo(FlexboxLayout flexboxLayout, FlexboxContainerInfo flexboxContainerInfo) {
        if (flexboxContainerInfo == null || flexboxLayout == null) {
            return;
        }
        if (!TextUtils.isEmpty(flexboxContainerInfo.flexDirection)) {
            flexboxLayout.setFlexDirection(parseFlexDirection(flexboxContainerInfo.flexDirection));
        }
        if (!TextUtils.isEmpty(flexboxContainerInfo.justifyContent)) {
            flexboxLayout.setJustifyContent(parseJustifyContent(flexboxContainerInfo.justifyContent));
        }
        if (!TextUtils.isEmpty(flexboxContainerInfo.alignItems)) {
            flexboxLayout.setAlignItems(parseAlignItems(flexboxContainerInfo.alignItems));
        }
        if (!TextUtils.isEmpty(flexboxContainerInfo.alignContent)) {
            flexboxLayout.setAlignContent(parseAlignContent(flexboxContainerInfo.alignContent));
        }
        if (!TextUtils.isEmpty(flexboxContainerInfo.flexWrap)) {
            flexboxLayout.setFlexWrap(parseFlexWrap(flexboxContainerInfo.flexWrap));
        }
    }

    /**
     * Width is resolved against the screen width and height against the screen height, and the
     * params are built from each result's realSize. Numeric fields are applied only when they
     * differ from their FlexboxItemInfo constant, so for example flexGrow 0 or order 1 makes no
     * setter call.
     */
    public static FlexboxLayout.LayoutParams convertItemInfo(@NonNull FlexboxItemInfo flexboxItemInfo) {
        SizeUtil convertWidthValue = convertSizeValue(flexboxItemInfo.width, SizeUtil.getScreenWidth());
        SizeUtil convertHeightValue = convertSizeValue(flexboxItemInfo.height, SizeUtil.getScreenHeight());
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(convertWidthValue.realSize, convertHeightValue.realSize);
        if (flexboxItemInfo.flexGrow != FlexboxItemInfo.FLEX_GROW_DEFAULT) {
            layoutParams.setFlexGrow(flexboxItemInfo.flexGrow);
        }
        if (flexboxItemInfo.flexShrink != FlexboxItemInfo.FLEX_SHRINK_DEFAULT) {
            layoutParams.setFlexShrink(flexboxItemInfo.flexShrink);
        }
        if (flexboxItemInfo.order != FlexboxItemInfo.ORDER_DEFAULT) {
            layoutParams.setOrder(flexboxItemInfo.order);
        }
        if (flexboxItemInfo.flexBasisPercent != FlexboxItemInfo.FLEX_BASIS_PERCENT_DEFAULT) {
            layoutParams.setFlexBasisPercent(flexboxItemInfo.flexBasisPercent);
        }
        // An alignSelf keyword that parseAlignSelf does not know is passed on as -1.
        if (!TextUtils.isEmpty(flexboxItemInfo.alignSelf)) {
            layoutParams.setAlignSelf(parseAlignSelf(flexboxItemInfo.alignSelf));
        }
        return layoutParams;
    }

    /**
     * 将百分比转换为真实数值，-1为match_parent
     */
    public static SizeUtil convertSizeValue(String sizeStr, int screenWidth) {
        // The screenWidth parameter is only the upper bound for plain numbers; convertItemInfo
        // passes the screen height here when it converts height. A null or empty string returns
        // the new SizeUtil untouched.
        SizeUtil widthSize = new SizeUtil();
        if (!TextUtils.isEmpty(sizeStr)) {
            if (sizeStr.contains("%")) {
                // The last character is taken to be "%". "50%" gives "50" and then 0.5. A
                // fractional value such as "12.5%" gives 0.125.
                String percent = sizeStr.substring(0, sizeStr.length() - 1);
                // Float.valueOf throws NumberFormatException if what remains after dropping the
                // last character is not a number.
                float newPercent = Float.valueOf(percent) / 100f;
                // Exactly 100% becomes -1. Any other positive fraction goes to percentSize,
                // including values above 1 such as "150%", which gives 1.5. 0% or a negative
                // percentage sets neither field.
                if (newPercent == 1) {
                    widthSize.realSize = -1;
                } else if (newPercent > 0) {
                    widthSize.percentSize = newPercent;
                }
            } else {
                // A plain number is first rounded to an int, so "12.6" is scaled as 13, and is
                // then converted by getRealPxByWidth. A result larger than the bound is replaced
                // by -1 rather than kept as an oversized pixel size.
                Float realPxByWidth = SizeUtil.getRealPxByWidth(Math.round(Float.parseFloat(sizeStr)));
                if (realPxByWidth > screenWidth) {
                    widthSize.realSize = -1;
                } else {
                    widthSize.realSize = realPxByWidth.intValue();
                }
            }
        }
        return widthSize;
    }

    /**
     * Reads each container keyword as a string. A missing key leaves its field null, which
     * setContainerInfo then skips.
     */
    public static FlexboxContainerInfo parseContainer(String source) {
        FlexboxContainerInfo containerInfo = new FlexboxContainerInfo();
        JSONObject jsonObject = JSON.parseObject(source);
        containerInfo.alignContent = jsonObject.getString("alignContent");
        containerInfo.alignItems = jsonObject.getString("alignItems");
        containerInfo.flexDirection = jsonObject.getString("flexDirection");
        containerInfo.justifyContent = jsonObject.getString("justifyContent");
        containerInfo.flexWrap = jsonObject.getString("flexWrap");
        return containerInfo;
    }

    public static FlexboxItemInfo parseItem(String source) {
        FlexboxItemInfo itemInfo = new FlexboxItemInfo();
        JSONObject jsonObject = JSON.parseObject(source);
        // getInteger and getFloat return null for a missing key, so a missing numeric key keeps
        // the field's default.
        if (jsonObject.get("order") != null) itemInfo.order = jsonObject.getInteger("order");
        if (jsonObject.get("flexGrow") != null) itemInfo.flexGrow = jsonObject.getFloat("flexGrow");
        if (jsonObject.get("flexShrink") != null) itemInfo.flexShrink = jsonObject.getFloat("flexShrink");
        if (jsonObject.get("flexBasisPercent") != null) itemInfo.flexBasisPercent = jsonObject.getFloat("flexBasisPercent");
        // String fields are copied directly, so a missing key leaves null. convertItemInfo and
        // convertSizeValue treat null as not set.
        itemInfo.alignSelf = jsonObject.getString("alignSelf");
        itemInfo.width = jsonObject.getString("width");
        itemInfo.height = jsonObject.getString("height");
        return itemInfo;
    }

    /**
     * Maps the JSON's container and item objects onto FlexboxInfo by field name in one call,
     * whereas parseContainer and parseItem each read a flat object.
     */
    public static FlexboxInfo parse(String source) {
        FlexboxInfo componentInfo = JSON.parseObject(source, FlexboxInfo.class);
        return componentInfo;
    }

    /**
     * Turns CSS flex-direction keywords into the integer codes passed to setFlexDirection. Any
     * other string falls back to 2, the same code as column.
     */
    public static int parseFlexDirection(@NonNull String flexDirection) {
        switch (flexDirection) {
            case "row-reverse":
                return 1;
            case "row":
                return 0;
            case "column-reverse":
                return 3;
            case "column":
                return 2;
        }
        return 2;
    }

    /**
     * An unknown keyword falls back to 2, the code that center also gets.
     */
    public static int parseJustifyContent(@NonNull String justifyContent) {
        switch (justifyContent) {
            case "flex-start":
                return 0;
            case "flex-end":
                return 1;
            case "center":
                return 2;
            case "space-between":
                return 3;
            case "space-around":
                return 4;
            case "space-evenly":
                return 5;
        }
        return 2;
    }

    /**
     * An unknown keyword falls back to 2, the code that center also gets.
     */
    public static int parseAlignItems(@NonNull String alignItems) {
        switch (alignItems) {
            case "flex-start":
                return 0;
            case "flex-end":
                return 1;
            case "center":
                return 2;
            case "baseline":
                return 3;
            case "stretch":
                return 4;
        }
        return 2;
    }

    /**
     * An unknown keyword falls back to 2, the code that center also gets; stretch is 5 here, not 4
     * as in parseAlignItems.
     */
    public static int parseAlignContent(@NonNull String alignContent) {
        switch (alignContent) {
            case "flex-start":
                return 0;
            case "flex-end":
                return 1;
            case "center":
                return 2;
            case "space-between":
                return 3;
            case "space-around":
                return 4;
            case "stretch":
                return 5;
        }
        return 2;
    }

    /**
     * An unknown string falls back to 0, the same code as nowrap.
     */
    public static int parseFlexWrap(@NonNull String flexWrap) {
        switch (flexWrap) {
            case "nowrap":
                return 0;
            case "wrap":
                return 1;
            case "wrap-reverse":
                return 2;
        }
        return 0;
    }

    /**
     * optional
     */
    public static int parseAlignSelf(@NonNull String alignSelf) {
        // Unlike the container parsers, an unknown keyword yields -1, a code that none of the
        // listed keywords uses.
        switch (alignSelf) {
            case "flex-start":
                return 0;
            case "flex-end":
                return 1;
            case "center":
                return 2;
            case "baseline":
                return 3;
            case "stretch":
                return 4;
        }
        return -1;
    }
}
