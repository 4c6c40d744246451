/*
 * Describes one tab: its type, sort and render settings, and a separate text color, font size and
 * font theme for the selected state.
 */
package com.alibaba.mro.search.resultv2.widget.fastenerfilter.dto

class TabData {
    var type: String = ""
    var title: String = ""
    var titleColor: String = ""
    var titleFontSize: String = ""
    var selected: Boolean = false
    var selectedTitleColor: String = ""
    var selectedTitleFontSize: String = ""
    var titleFontTheme: String = ""
    var selectedTitleFontTheme: String = ""
    var sortType: String = ""
    var renderType: String = ""
}
