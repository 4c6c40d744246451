/*
 * Plain holder for a category background: a color, an image URL and a white-style flag. All three
 * are strings, exposed both as public fields and through matching getters and setters.
 */
package com.alibaba.wireless.home.v9.network;

public class CategoryConfig {
    public String bgImageColor;
    public String bgImageUrl;
    /**
     * Kept as a String here, while SearchBarStaticData stores its flag as a boolean.
     */
    public String isWhiteStyle;

    public String getBgImageColor() {
        return bgImageColor;
    }

    public void setBgImageColor(String bgImageColor) {
        this.bgImageColor = bgImageColor;
    }

    public String getBgImageUrl() {
        return bgImageUrl;
    }

    public void setBgImageUrl(String bgImageUrl) {
        this.bgImageUrl = bgImageUrl;
    }

    public String getIsWhiteStyle() {
        return isWhiteStyle;
    }

    public void setIsWhiteStyle(String isWhiteStyle) {
        this.isWhiteStyle = isWhiteStyle;
    }
}
