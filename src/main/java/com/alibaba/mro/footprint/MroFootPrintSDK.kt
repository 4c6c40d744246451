/*
 * Extends FootPrintSDK with a footprint query whose response is parsed into MroFootprintResponse.
 */
package com.alibaba.mro.footprint

import com.alibaba.wireless.footprint.mtop.FootprintRequest
import com.alibaba.wireless.footprint.sdk.FootPrintSDK
import com.alibaba.wireless.net.AliApiProxy
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.V5RequestListener2

class MroFootPrintSDK : FootPrintSDK() {


    fun queryMroFootprint(offerId: Long, time: String?, listener: V5RequestListener2<*>?) {
        val mtopProxy = AliApiProxy()

        val request = FootprintRequest()
        // The API name is replaced only when the package name contains "mro"; otherwise the
        // request keeps FootprintRequest's own name.
        if (AppUtil.getPackageName().contains("mro")) {
            request.setAPI_NAME("mtop.1688.buyertools.industry.footprint.offerlist")
        }
        // offerId is sent as the last id, together with time and a fixed page size of 10.
        request.setLastId(offerId)
        request.setTime(time)
        request.setPageSize(10L)
        // A non-null listener that is not a NetDataListener throws ClassCastException before the
        // call is made.
        mtopProxy.asyncApiCall(request, MroFootprintResponse::class.java, listener as NetDataListener?)
    }

    companion object {

        /**
         *
         * @return 新的[MroFootPrintSDK]
         */
        @JvmStatic
        fun newInstance(): MroFootPrintSDK {
            return MroFootPrintSDK()
        }
    }
}
