package com.taobao.unit.center.mtop

/**
 * A layout's info as the single-template sync hands it back under layoutIdMapLayoutInfos.
 */
class UnitCenterLayoutInfoModel {
    var layoutId: String? = null
    var layoutStyle: String? = null
    var layoutData: String? = null

    override fun toString(): String = "UnitCenterLayoutInfoModel(layoutId=$layoutId, layoutStyle=$layoutStyle)"
}
