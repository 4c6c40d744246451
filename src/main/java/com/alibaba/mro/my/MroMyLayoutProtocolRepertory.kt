/*
 * Builds the workbench layout request and decides which responses to accept. Each request carries
 * the gray flag and the seller value that WorkbenchFragment last saved. A response counts only if
 * it holds components.
 */
package com.alibaba.mro.my

import android.text.TextUtils

import com.alibaba.mro.util.SharePreferenceUtil
import com.alibaba.wireless.core.util.Global
import com.alibaba.wireless.cybertron.adapter.LayoutProtocolResponse
import com.alibaba.wireless.cybertron.datasource.LayoutProtocolRepertory
import com.alibaba.wireless.util.AppUtil

import mtopsdk.mtop.domain.IMTOPDataObject

class MroMyLayoutProtocolRepertory : LayoutProtocolRepertory() {
    override fun getMtopRequestData(): IMTOPDataObject {
        return MroMyProtocolRequest().apply {
            isGray = Global.isGray()
            // WorkbenchFragment writes this value on IdentityChangeEvent and resets it to "" on
            // weedout; "" is also the default when nothing is stored.
            val seller = SharePreferenceUtil.getValueWithKey(
                AppUtil.getApplication(), WorkbenchFragment.WORKBENCH_SP, WorkbenchFragment.SELLER, ""
            ) as String
            // An empty value leaves seller null on the request.
            if (!TextUtils.isEmpty(seller)) {
                this.seller = seller
            }
        }
    }

    /**
     * the layout protocol is valid only if it has at least one component
     */
    override fun validateLayoutProtocol(response: LayoutProtocolResponse?): Boolean {
        // A null response, null data, or a null or empty component list all give false.
        if (response != null && response.data != null) {
            val data = response.data
            return data.components != null && data.components.isNotEmpty()
        }
        return false
    }
}
