/*
 * Bundles the look of the filter bar and its popup. Text colors are "#RRGGBB" strings, shape
 * backgrounds are drawable resource ids, and arrow images are remote image addresses. Each field
 * starts with a default and has only a getter. Because the fields are private,
 * SNFilterConfigBuilder is the only way to change them, and it writes them directly from the
 * nested class. Nothing here parses colors or checks ids, so an invalid value reaches whatever
 * view code reads it.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.sn.view;

import androidx.annotation.DrawableRes;

import com.alibaba.mro.R;

public class SNFilterConfig {
    //filter title text normal color
    private String filterTextNormalColor = "#222222";

    //filter title text select color
    private String filterTextSelectColor = "#FF2900";

    //filter title normal background
    @DrawableRes
    private int filterTitleNormalBg = R.drawable.shape_fastener_filter_title_normal_bg;

    //filter title select background
    @DrawableRes
    private int filterTitleSelectBg = R.drawable.shape_fastener_filter_title_select_bg;

    //filter title sub filter layout background
    @DrawableRes
    private int filterTitleHaveChildBg = R.drawable.shape_fastener_filter_title_select_title_bg;

    //filter pop only text normal background
    @DrawableRes
    private int filterPopOnlyTxtNormalBg = R.drawable.shape_pop_fastener_text_normal_bg;

    //filter pop only text select background
    @DrawableRes
    private int filterPopOnlyTxtSelectBg = R.drawable.shape_pop_fastener_text_select_bg;

    //filter pop reset button text color
    private String filterPopResetBtnTxtColor = "#ff4000";

    //filter pop reset button background
    @DrawableRes
    private int filterPopResetBtnBg = R.drawable.shape_pop_fastener_reset_btn_bg;

    //filter pop sure button text color
    private String filterPopSureBtnTxtColor = "#ffffff";

    //filter pop sure button background
    @DrawableRes
    private int filterPopSureBtnBg = R.drawable.shape_pop_fastener_sure_btn_bg;

    //filter pop option item text color
    private String filterPopItemTxtColor = "#555555";

    //filter separator color
    private String filterLineColor = "#eeeeee";

    //filter title normal inv triangle
    private String filterTitleNormalInvTriangleUrl = "https://img.alicdn.com/tfs/TB1Mu2slmslXu8jSZFuXXXg7FXa-13-7.png";

    //filter title have filter reg triangle
    private String filterTitleHaveChildRegTriangleUrl = "https://img.alicdn.com/tfs/TB1hMWw2eL2gK0jSZFmXXc7iXXa-13-7.png";

    //filter title have filter inv triangle
    private String filterTitleHaveChildInvTriangleUrl = "https://img.alicdn.com/tfs/TB1gTec2eL2gK0jSZPhXXahvXXa-13-7.png";

    /**
     * Color getters return the stored text, for example "#222222", not a packed int, so callers
     * convert it before passing it to Android color APIs.
     */
    public String getFilterTextNormalColor() {
        return filterTextNormalColor;
    }

    public String getFilterTextSelectColor() {
        return filterTextSelectColor;
    }

    @DrawableRes
    public int getFilterTitleNormalBg() {
        return filterTitleNormalBg;
    }

    @DrawableRes
    public int getFilterTitleSelectBg() {
        return filterTitleSelectBg;
    }

    @DrawableRes
    public int getFilterTitleHaveChildBg() {
        return filterTitleHaveChildBg;
    }

    @DrawableRes
    public int getFilterPopOnlyTxtNormalBg() {
        return filterPopOnlyTxtNormalBg;
    }

    @DrawableRes
    public int getFilterPopOnlyTxtSelectBg() {
        return filterPopOnlyTxtSelectBg;
    }

    public String getFilterPopResetBtnTxtColor() {
        return filterPopResetBtnTxtColor;
    }

    @DrawableRes
    public int getFilterPopResetBtnBg() {
        return filterPopResetBtnBg;
    }

    public String getFilterPopSureBtnTxtColor() {
        return filterPopSureBtnTxtColor;
    }

    @DrawableRes
    public int getFilterPopSureBtnBg() {
        return filterPopSureBtnBg;
    }

    public String getFilterPopItemTxtColor() {
        return filterPopItemTxtColor;
    }

    public String getFilterLineColor() {
        return filterLineColor;
    }

    /**
     * The three triangle getters return image addresses rather than resource ids, so showing them
     * needs an image loader instead of a resource lookup.
     */
    public String getFilterTitleNormalInvTriangleUrl() {
        return filterTitleNormalInvTriangleUrl;
    }

    public String getFilterTitleHaveChildRegTriangleUrl() {
        return filterTitleHaveChildRegTriangleUrl;
    }

    public String getFilterTitleHaveChildInvTriangleUrl() {
        return filterTitleHaveChildInvTriangleUrl;
    }

    /**
     * Builds by mutating a single SNFilterConfig created along with the builder. Each setter
     * returns the builder for chaining, and fields never set keep their defaults.
     */
    public static class SNFilterConfigBuilder {

        private SNFilterConfig snFilterConfig = new SNFilterConfig();

        /**
         * Returns the same instance every time, so setters called after build() also change a
         * config already handed out, and two build() calls share state.
         */
        public SNFilterConfig build() {
            return snFilterConfig;
        }

        /**
         * Color setters store the text unchecked; a null or malformed value only surfaces when
         * view code tries to use it.
         */
        public SNFilterConfigBuilder setFilterTextNormalColor(String textColor) {
            snFilterConfig.filterTextNormalColor = textColor;
            return this;
        }

        public SNFilterConfigBuilder setFilterTextSelectColor(String textColor) {
            snFilterConfig.filterTextSelectColor = textColor;
            return this;
        }

        /**
         * Background setters accept any int; nothing here checks that the id names an existing
         * drawable.
         */
        public SNFilterConfigBuilder setFilterTitleNormalBg(@DrawableRes int bg) {
            snFilterConfig.filterTitleNormalBg = bg;
            return this;
        }

        public SNFilterConfigBuilder setFilterTitleSelectBg(@DrawableRes int bg) {
            snFilterConfig.filterTitleSelectBg = bg;
            return this;
        }

        public SNFilterConfigBuilder setFilterTitleHaveChildBg(@DrawableRes int bg) {
            snFilterConfig.filterTitleHaveChildBg = bg;
            return this;
        }

        public SNFilterConfigBuilder setFilterPopOnlyTxtNormalBg(@DrawableRes int bg) {
            snFilterConfig.filterPopOnlyTxtNormalBg = bg;
            return this;
        }

        public SNFilterConfigBuilder setFilterPopOnlyTxtSelectBg(@DrawableRes int bg) {
            snFilterConfig.filterPopOnlyTxtSelectBg = bg;
            return this;
        }

        /**
         * The reset and sure buttons have separate colors and backgrounds, so changing one leaves
         * the other at its default.
         */
        public SNFilterConfigBuilder setFilterPopResetBtnTxtColor(String textColor) {
            snFilterConfig.filterPopResetBtnTxtColor = textColor;
            return this;
        }

        public SNFilterConfigBuilder setFilterPopResetBtnBg(@DrawableRes int bg) {
            snFilterConfig.filterPopResetBtnBg = bg;
            return this;
        }

        public SNFilterConfigBuilder setFilterPopSureBtnTxtColor(String textColor) {
            snFilterConfig.filterPopSureBtnTxtColor = textColor;
            return this;
        }

        public SNFilterConfigBuilder setFilterPopSureBtnBg(@DrawableRes int bg) {
            snFilterConfig.filterPopSureBtnBg = bg;
            return this;
        }

        public SNFilterConfigBuilder setFilterPopItemTxtColor(String textColor) {
            snFilterConfig.filterPopItemTxtColor = textColor;
            return this;
        }

        /**
         * Only the separator color is configurable; this config holds no thickness for the line.
         */
        public SNFilterConfigBuilder setFilterLineColor(String lineColor) {
            snFilterConfig.filterLineColor = lineColor;
            return this;
        }

        /**
         * Sets the arrow image for a title with no child filter; the two HaveChild setters below
         * set the images for a title that has one.
         */
        public SNFilterConfigBuilder setFilterTitleNormalInvTriangleUrl(String url) {
            snFilterConfig.filterTitleNormalInvTriangleUrl = url;
            return this;
        }

        public SNFilterConfigBuilder setFilterTitleHaveChildRegTriangleUrl(String url) {
            snFilterConfig.filterTitleHaveChildRegTriangleUrl = url;
            return this;
        }

        public SNFilterConfigBuilder setFilterTitleHaveChildInvTriangleUrl(String url) {
            snFilterConfig.filterTitleHaveChildInvTriangleUrl = url;
            return this;
        }
    }
}
