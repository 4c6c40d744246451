/*
 * Holds the parsed footprint page; getData needs setData to have stored a non-null value, or it
 * throws.
 */
package com.alibaba.mro.footprint

import mtopsdk.mtop.domain.BaseOutDo

class MroFootprintResponse : BaseOutDo() {

    private var data: MroFootprintResponseData? = null

    override fun getData(): MroFootprintResponseData {
        return data!!
    }

    fun setData(data: MroFootprintResponseData?) {
        this.data = data
    }
}
