/*
 * Footprint item with extra fields for price text, favorite and sales support, and offerType.
 */
package com.alibaba.mro.footprint

import com.alibaba.wireless.footprint.data.FootprintItem

class MroFootPrint : FootprintItem() {

    var priceDescription: String? = null
    var supportFavorite = false //是否支持收藏
    var supportSales = false //是否支持在线交易
    var offerType = 0 //1:在线交易 2:不支持在线交易
}
