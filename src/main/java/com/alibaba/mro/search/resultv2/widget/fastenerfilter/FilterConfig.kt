/*
 * Holds the styling of a filter bar and its pop-up. Text and line colors are hex strings,
 * backgrounds and an icon are drawable resource ids, and triangle images are URL strings.
 * FilterConfig is a plain mutable holder whose fields start at fixed defaults, so a bare
 * FilterConfig() is already usable. FilterConfigBuilder keeps its own copy of the same defaults.
 * Callers chain setters, each of which overwrites one private field and returns the same builder.
 * They then call build(), which copies all nineteen values into a fresh FilterConfig.
 */
package com.alibaba.mro.search.resultv2.widget.fastenerfilter

import androidx.annotation.DrawableRes
import com.alibaba.mro.R

/**
 * Every field is a public var, so a config can still be changed after build() returns, and readers
 * see whatever value is current when they read it.
 */
class FilterConfig {
    /**
     * Normal and selected text share the same default color, so selection is not shown by text
     * color unless setFilterTextSelectColor gives it a different value.
     */
    var filterTextNormalColor = "#222222"
    var filterTextSelectColor = "#222222"
    /**
     * Drawable fields hold Int resource ids taken from R at compile time; nothing here checks
     * them, so any Int assigned later is kept as given.
     */
    var filterTitleNormalBg = R.drawable.shape_fastener_filter_title_nromal_bg
    var filterTitleSelectBg = R.drawable.mro_shape_fastener_filter_title_select_bg
    var filterTitleHaveChildBg = R.drawable.mro_shape_fastener_filter_title_select_blue_bg
    var filterPopOnlyTxtNormalBg = R.drawable.mro_shape_pop_fastener_text_normal_bg
    var filterPopOnlyTxtSelectBg = R.drawable.mro_shape_pop_fastener_text_select_bg
    var filterPopImageAndTxtNormalBg = R.drawable.mro_shape_pop_fastener_image_and_text_normal_bg
    var filterPopImageAndTxtSelectBg = R.drawable.mro_shape_pop_fastener_image_and_text_select_bg
    /**
     * By default the reset button's text color "#ffffff" differs from the sure button's "#222222",
     * so the two buttons get distinct text colors.
     */
    var filterPopResetBtnTxtColor = "#ffffff"
    var filterPopResetBtnBg = R.drawable.mro_shape_pop_fastener_reset_btn_bg
    var filterPopSureBtnTxtColor = "#222222"
    var filterPopSureBtnBg = R.drawable.mro_shape_pop_fastener_sure_btn_bg
    var filterPopItemTxtColor = "#555555"
    var filterLineColor = "#eeeeee"
    /**
     * The three triangle fields are plain strings; nothing in this class checks that they are
     * well-formed or reachable, and loading them is left to whatever code reads the config.
     */
    var filterTitleNormalInvTriangleUrl =
        "https://img.assets.example/imgextra/i2/O1CN012ERhKW1rAj4vgN4ji_!!6000000005591-2-tps-26-14.png"
    var filterTitleHaveChildRegTriangleUrl =
        "https://img.assets.example/imgextra/i2/O1CN01ivhCkp1uDseQWh2dc_!!6000000006004-2-tps-26-14.png"
    var filterTitleHaveChildInvTriangleUrl =
        "https://img.assets.example/imgextra/i3/O1CN01MRozRG1ddfUB6k7UH_!!6000000003759-2-tps-26-14.png"
    /**
     * Like the other drawable fields, this holds an Int id rather than a loaded image.
     */
    var filterSelectIcon = R.drawable.icon_select_bottom

    /**
     * Builder defaults repeat the FilterConfig field initializers one for one, so a changed
     * default must be edited in both places. Otherwise configs made with FilterConfig() and with
     * build() will start from different values.
     */
    class FilterConfigBuilder {
        private var filterTextNormalColor = "#222222"
        private var filterTextSelectColor = "#222222"
        private var filterTitleNormalBg = R.drawable.shape_fastener_filter_title_nromal_bg
        private var filterTitleSelectBg = R.drawable.mro_shape_fastener_filter_title_select_bg
        private var filterTitleHaveChildBg = R.drawable.mro_shape_fastener_filter_title_select_blue_bg
        private var filterPopOnlyTxtNormalBg = R.drawable.mro_shape_pop_fastener_text_normal_bg
        private var filterPopOnlyTxtSelectBg = R.drawable.mro_shape_pop_fastener_text_select_bg
        private var filterPopImageAndTxtNormalBg = R.drawable.mro_shape_pop_fastener_image_and_text_normal_bg
        private var filterPopImageAndTxtSelectBg = R.drawable.mro_shape_pop_fastener_image_and_text_select_bg
        private var filterPopResetBtnTxtColor = "#ffffff"
        private var filterPopResetBtnBg = R.drawable.mro_shape_pop_fastener_reset_btn_bg
        private var filterPopSureBtnTxtColor = "#222222"
        private var filterPopSureBtnBg = R.drawable.mro_shape_pop_fastener_sure_btn_bg
        private var filterPopItemTxtColor = "#555555"
        private var filterLineColor = "#eeeeee"
        private var filterTitleNormalInvTriangleUrl =
            "https://img.assets.example/imgextra/i2/O1CN012ERhKW1rAj4vgN4ji_!!6000000005591-2-tps-26-14.png"
        private var filterTitleHaveChildRegTriangleUrl =
            "https://img.assets.example/imgextra/i2/O1CN01ivhCkp1uDseQWh2dc_!!6000000006004-2-tps-26-14.png"
        private var filterTitleHaveChildInvTriangleUrl =
            "https://img.assets.example/imgextra/i3/O1CN01MRozRG1ddfUB6k7UH_!!6000000003759-2-tps-26-14.png"
        private var filterSelectIcon = R.drawable.icon_select_bottom

        /**
         * Each call creates a new FilterConfig and copies every builder field over its initial
         * values. Calling build() twice therefore gives two independent objects, and later setter
         * calls do not touch configs already built. Example:
         * FilterConfigBuilder().setFilterLineColor("#dddddd").build() yields filterLineColor
         * "#dddddd", while both text colors stay "#222222" from the builder's defaults.
         */
        fun build(): FilterConfig {
            val filterConfig = FilterConfig()
            filterConfig.filterTextNormalColor = filterTextNormalColor
            filterConfig.filterTextSelectColor = filterTextSelectColor
            filterConfig.filterTitleNormalBg = filterTitleNormalBg
            filterConfig.filterTitleSelectBg = filterTitleSelectBg
            filterConfig.filterTitleHaveChildBg = filterTitleHaveChildBg
            filterConfig.filterPopOnlyTxtNormalBg = filterPopOnlyTxtNormalBg
            filterConfig.filterPopOnlyTxtSelectBg = filterPopOnlyTxtSelectBg
            filterConfig.filterPopImageAndTxtNormalBg = filterPopImageAndTxtNormalBg
            filterConfig.filterPopImageAndTxtSelectBg = filterPopImageAndTxtSelectBg
            filterConfig.filterPopResetBtnTxtColor = filterPopResetBtnTxtColor
            filterConfig.filterPopResetBtnBg = filterPopResetBtnBg
            filterConfig.filterPopSureBtnTxtColor = filterPopSureBtnTxtColor
            filterConfig.filterPopSureBtnBg = filterPopSureBtnBg
            filterConfig.filterPopItemTxtColor = filterPopItemTxtColor
            filterConfig.filterLineColor = filterLineColor
            filterConfig.filterTitleNormalInvTriangleUrl = filterTitleNormalInvTriangleUrl
            filterConfig.filterTitleHaveChildRegTriangleUrl = filterTitleHaveChildRegTriangleUrl
            filterConfig.filterTitleHaveChildInvTriangleUrl = filterTitleHaveChildInvTriangleUrl
            filterConfig.filterSelectIcon = filterSelectIcon
            return filterConfig
        }

        /**
         * Color setters store the string exactly as passed, with no format check. Each returns
         * this, so calls chain, and when a field is set twice the later call wins.
         */
        fun setFilterTextNormalColor(filterTextNormalColor: String): FilterConfigBuilder {
            this.filterTextNormalColor = filterTextNormalColor
            return this
        }

        fun setFilterTextSelectColor(filterTextSelectColor: String): FilterConfigBuilder {
            this.filterTextSelectColor = filterTextSelectColor
            return this
        }

        fun setFilterTitleNormalBg(@DrawableRes filterTitleNormalBg: Int): FilterConfigBuilder {
            this.filterTitleNormalBg = filterTitleNormalBg
            return this
        }

        fun setFilterTitleSelectBg(@DrawableRes filterTitleSelectBg: Int): FilterConfigBuilder {
            this.filterTitleSelectBg = filterTitleSelectBg
            return this
        }

        fun setFilterTitleHaveChildBg(@DrawableRes filterTitleHaveChildBg: Int): FilterConfigBuilder {
            this.filterTitleHaveChildBg = filterTitleHaveChildBg
            return this
        }

        fun setFilterPopOnlyTxtNormalBg(@DrawableRes filterPopOnlyTxtNormalBg: Int): FilterConfigBuilder {
            this.filterPopOnlyTxtNormalBg = filterPopOnlyTxtNormalBg
            return this
        }

        fun setFilterPopOnlyTxtSelectBg(@DrawableRes filterPopOnlyTxtSelectBg: Int): FilterConfigBuilder {
            this.filterPopOnlyTxtSelectBg = filterPopOnlyTxtSelectBg
            return this
        }

        fun setFilterPopImageAndTxtNormalBg(@DrawableRes filterPopImageAndTxtNormalBg: Int): FilterConfigBuilder {
            this.filterPopImageAndTxtNormalBg = filterPopImageAndTxtNormalBg
            return this
        }

        fun setFilterPopImageAndTxtSelectBg(@DrawableRes filterPopImageAndTxtSelectBg: Int): FilterConfigBuilder {
            this.filterPopImageAndTxtSelectBg = filterPopImageAndTxtSelectBg
            return this
        }

        /**
         * Affects only the reset button's text; its background is set separately through
         * setFilterPopResetBtnBg.
         */
        fun setFilterPopResetBtnTxtColor(filterPopResetBtnTxtColor: String): FilterConfigBuilder {
            this.filterPopResetBtnTxtColor = filterPopResetBtnTxtColor
            return this
        }

        fun setFilterPopResetBtnBg(@DrawableRes filterPopResetBtnBg: Int): FilterConfigBuilder {
            this.filterPopResetBtnBg = filterPopResetBtnBg
            return this
        }

        /**
         * Affects only the sure button's text; its background comes from setFilterPopSureBtnBg.
         */
        fun setFilterPopSureBtnTxtColor(filterPopSureBtnTxtColor: String): FilterConfigBuilder {
            this.filterPopSureBtnTxtColor = filterPopSureBtnTxtColor
            return this
        }

        fun setFilterPopSureBtnBg(@DrawableRes filterPopSureBtnBg: Int): FilterConfigBuilder {
            this.filterPopSureBtnBg = filterPopSureBtnBg
            return this
        }

        /**
         * Sets the color used for pop-up item text, which the builder defaults to "#555555".
         */
        fun setFilterPopItemTxtColor(filterPopItemTxtColor: String): FilterConfigBuilder {
            this.filterPopItemTxtColor = filterPopItemTxtColor
            return this
        }

        /**
         * Sets the single divider color the config carries, defaulting to "#eeeeee".
         */
        fun setFilterLineColor(filterLineColor: String): FilterConfigBuilder {
            this.filterLineColor = filterLineColor
            return this
        }

        /**
         * Replaces the triangle image URL for the normal title state; the string is stored as
         * given, with no check.
         */
        fun setFilterTitleNormalInvTriangleUrl(filterTitleNormalInvTriangleUrl: String): FilterConfigBuilder {
            this.filterTitleNormalInvTriangleUrl = filterTitleNormalInvTriangleUrl
            return this
        }

        /**
         * This and the next setter cover the two triangle images for titles in the have-child
         * state; each is stored independently, so changing one leaves the other at its default.
         */
        fun setFilterTitleHaveChildRegTriangleUrl(filterTitleHaveChildRegTriangleUrl: String): FilterConfigBuilder {
            this.filterTitleHaveChildRegTriangleUrl = filterTitleHaveChildRegTriangleUrl
            return this
        }

        fun setFilterTitleHaveChildInvTriangleUrl(filterTitleHaveChildInvTriangleUrl: String): FilterConfigBuilder {
            this.filterTitleHaveChildInvTriangleUrl = filterTitleHaveChildInvTriangleUrl
            return this
        }

        /**
         * Sets the drawable id copied into filterSelectIcon by build(); like the other resource
         * setters, it keeps the id exactly as passed.
         */
        fun setFilterSelectIcon(@DrawableRes filterSelectIcon: Int): FilterConfigBuilder {
            this.filterSelectIcon = filterSelectIcon
            return this
        }
    }
}
