/*
 * Nests click tracking arguments under click; both levels are null until set.
 */
package com.alibaba.mro.search.resultv2.widget.categoryselector.dto

class UITrackInfo {
    var click: ClickTrackInfo? = null
    class ClickTrackInfo {
        var args: TrackInfo? = null
    }
}
