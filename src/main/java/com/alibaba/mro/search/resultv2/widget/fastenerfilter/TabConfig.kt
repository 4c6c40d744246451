/*
 * Holds the styling for the sort tabs: title colors as hex strings, a text size kept as a string,
 * and three icon image addresses. TabsAdapter shows desIconImage on unselected tabs and the two
 * Select icons on the selected tab. The nested builder keeps its own copy of the same defaults,
 * and each setter returns the builder so calls can be chained. build() copies all six values into
 * a new TabConfig, so later setter calls never change a config that is already built. The fields
 * are public vars, so a built config can still be edited directly.
 */
package com.alibaba.mro.search.resultv2.widget.fastenerfilter

class TabConfig {
    var titleColor: String = "#666666"
    /**
     * TabsAdapter passes this string to ScreenTool.getPx together with the number 14 and uses the
     * result as a pixel size.
     */
    var titleTextSize: String = "14"
    var selectedTitleColor: String = "#222222"
    /**
     * Shown on every unselected tab.
     */
    var desIconImage: String =
        "https://img.alicdn.com/imgextra/i2/O1CN012ERhKW1rAj4vgN4ji_!!6000000005591-2-tps-26-14.png"
    var desSelectIconImage: String =
        "https://img.alicdn.com/imgextra/i3/O1CN01MRozRG1ddfUB6k7UH_!!6000000003759-2-tps-26-14.png"
    var ascSelectIconImage: String =
        "https://img.alicdn.com/imgextra/i2/O1CN01ivhCkp1uDseQWh2dc_!!6000000006004-2-tps-26-14.png"

    /**
     * Its defaults must be kept equal to the outer class's defaults, because build() always
     * overwrites every field.
     */
    class TabConfigBuilder() {
        private var titleColor: String = "#666666"
        private var titleTextSize: String = "14"
        private var selectedTitleColor: String = "#222222"
        private var desIconImage: String =
            "https://img.alicdn.com/imgextra/i2/O1CN012ERhKW1rAj4vgN4ji_!!6000000005591-2-tps-26-14.png"
        private var desSelectIconImage: String =
            "https://img.alicdn.com/imgextra/i3/O1CN01MRozRG1ddfUB6k7UH_!!6000000003759-2-tps-26-14.png"
        private var ascSelectIconImage: String =
            "https://img.alicdn.com/imgextra/i2/O1CN01ivhCkp1uDseQWh2dc_!!6000000006004-2-tps-26-14.png"

        /**
         * Returns a new instance on each call, so one builder can produce several independent
         * configs.
         */
        fun build(): TabConfig {
            val c = TabConfig()
            c.titleColor = this.titleColor
            c.titleTextSize = this.titleTextSize
            c.selectedTitleColor = this.selectedTitleColor
            c.desIconImage = this.desIconImage
            c.desSelectIconImage = this.desSelectIconImage
            c.ascSelectIconImage = this.ascSelectIconImage
            return c
        }

        fun setTitleColor(titleColor: String): TabConfigBuilder {
            this.titleColor = titleColor
            return this
        }

        fun setTitleTextSize(titleTextSize: String): TabConfigBuilder {
            this.titleTextSize = titleTextSize
            return this
        }

        fun setSelectedTitleColor(selectedTitleColor: String): TabConfigBuilder {
            this.selectedTitleColor = selectedTitleColor
            return this
        }

        fun setDesIconImage(desIconImage: String): TabConfigBuilder {
            this.desIconImage = desIconImage
            return this
        }

        fun setDesSelectIconImage(desSelectIconImage: String): TabConfigBuilder {
            this.desSelectIconImage = desSelectIconImage
            return this
        }

        fun setAscSelectIconImage(ascSelectIconImage: String): TabConfigBuilder {
            this.ascSelectIconImage = ascSelectIconImage
            return this
        }
    }
}
