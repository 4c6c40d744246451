/*
 * Holds the style settings for the promotion area that MemberComponentResponse carries: colors,
 * image addresses, a white-style switch and tracking data. Every value is stored exactly as it
 * arrives, and parsing colors or flags is left to whoever reads them.
 */
package com.alibaba.wireless.home.v10.data.net;

/**
 * Top-level class; MemberComponentResponse holds one as staticPromotionConfigBean.
 */
public class StaticPromotionConfigBean {
    /**
     * refreshBgColor : #dfe0e2
     * refreshColor : #22B2F2
     * isWhiteStyle : false
     * separateColor : #DDDDDD
     * trackInfo : {"expoData":"","scm":"","spmd":"","uiTrackInfo":{}}
     * contentImageUrl :
     * displayPurchaseCategoryTextColor : #C2E8FE
     * bgImageColor :
     * contentBgImageUrl :
     * bgImageUrl : https://gw.alicdn.com/tfs/TB1w8CCO7T2gK0jSZJnXXaT1FXa-810-282.png
     * contentTextColor :
     * displayNameTextColor : #FFFFFF
     * __pos__ : 0
     * __track__ :
     */

    public String refreshBgColor;
    /**
     * Colors are hex text such as "#22B2F2" in the sample; nothing here checks the format, so
     * parsing and handling a bad value belong to the reader.
     */
    public String refreshColor;
    /**
     * A String, not a boolean: the sample holds the text "false", so test it with
     * "true".equals(isWhiteStyle) or Boolean.parseBoolean, because a mere non-null check would
     * treat "false" as switched on.
     */
    public String isWhiteStyle;
    public String separateColor;
    /**
     * Null when the payload has no trackInfo key.
     */
    public TrackInfoBean trackInfo;
    public String contentImageUrl;
    public String displayPurchaseCategoryTextColor;
    public String bgImageColor;
    public String contentBgImageUrl;
    /**
     * Image addresses are stored as given, without validation.
     */
    public String bgImageUrl;
    public String contentTextColor;
    public String displayNameTextColor;
    /**
     * Reads 0 when the key is absent.
     */
    public int __pos__;
    public String __track__;

    public String getRefreshBgColor() {
        return refreshBgColor;
    }

    public void setRefreshBgColor(String refreshBgColor) {
        this.refreshBgColor = refreshBgColor;
    }

    public String getRefreshColor() {
        return refreshColor;
    }

    public void setRefreshColor(String refreshColor) {
        this.refreshColor = refreshColor;
    }

    /**
     * Returns the raw text, not a parsed flag.
     */
    public String getIsWhiteStyle() {
        return isWhiteStyle;
    }

    public void setIsWhiteStyle(String isWhiteStyle) {
        this.isWhiteStyle = isWhiteStyle;
    }

    public String getSeparateColor() {
        return separateColor;
    }

    public void setSeparateColor(String separateColor) {
        this.separateColor = separateColor;
    }

    public TrackInfoBean getTrackInfo() {
        return trackInfo;
    }

    public void setTrackInfo(TrackInfoBean trackInfo) {
        this.trackInfo = trackInfo;
    }

    public String getContentImageUrl() {
        return contentImageUrl;
    }

    public void setContentImageUrl(String contentImageUrl) {
        this.contentImageUrl = contentImageUrl;
    }

    public String getDisplayPurchaseCategoryTextColor() {
        return displayPurchaseCategoryTextColor;
    }

    public void setDisplayPurchaseCategoryTextColor(String displayPurchaseCategoryTextColor) {
        this.displayPurchaseCategoryTextColor = displayPurchaseCategoryTextColor;
    }

    public String getBgImageColor() {
        return bgImageColor;
    }

    public void setBgImageColor(String bgImageColor) {
        this.bgImageColor = bgImageColor;
    }

    public String getContentBgImageUrl() {
        return contentBgImageUrl;
    }

    public void setContentBgImageUrl(String contentBgImageUrl) {
        this.contentBgImageUrl = contentBgImageUrl;
    }

    public String getBgImageUrl() {
        return bgImageUrl;
    }

    public void setBgImageUrl(String bgImageUrl) {
        this.bgImageUrl = bgImageUrl;
    }

    public String getContentTextColor() {
        return contentTextColor;
    }

    public void setContentTextColor(String contentTextColor) {
        this.contentTextColor = contentTextColor;
    }

    public String getDisplayNameTextColor() {
        return displayNameTextColor;
    }

    public void setDisplayNameTextColor(String displayNameTextColor) {
        this.displayNameTextColor = displayNameTextColor;
    }

    public int get__pos__() {
        return __pos__;
    }

    public void set__pos__(int __pos__) {
        this.__pos__ = __pos__;
    }

    public String get__track__() {
        return __track__;
    }

    public void set__track__(String __track__) {
        this.__track__ = __track__;
    }

    /**
     * Groups the expoData, scm and spmd strings with a uiTrackInfo object; all values are stored
     * exactly as received.
     */
    public static class TrackInfoBean {
        /**
         * expoData :
         * scm :
         * spmd :
         * uiTrackInfo : {}
         */

        public String expoData;
        public String scm;
        public String spmd;
        /**
         * Null when absent; when present it is an instance of the empty class below.
         */
        public UiTrackInfoBean uiTrackInfo;

        public String getExpoData() {
            return expoData;
        }

        public void setExpoData(String expoData) {
            this.expoData = expoData;
        }

        public String getScm() {
            return scm;
        }

        public void setScm(String scm) {
            this.scm = scm;
        }

        public String getSpmd() {
            return spmd;
        }

        public void setSpmd(String spmd) {
            this.spmd = spmd;
        }

        public UiTrackInfoBean getUiTrackInfo() {
            return uiTrackInfo;
        }

        public void setUiTrackInfo(UiTrackInfoBean uiTrackInfo) {
            this.uiTrackInfo = uiTrackInfo;
        }

        /**
         * Declares no fields, so keys inside uiTrackInfo have no field to bind to and are not
         * kept; fields must be added here to read them.
         */
        public static class UiTrackInfoBean {
        }
    }
}
