/*
 * One page of footprint items, with a total count and a has-more flag.
 */
package com.alibaba.mro.footprint

import mtopsdk.mtop.domain.IMTOPDataObject

class MroFootprintResponseData : IMTOPDataObject {

    var modelList: List<MroFootPrint>? = null
    var total = 0
    var isHasMore = false
}
