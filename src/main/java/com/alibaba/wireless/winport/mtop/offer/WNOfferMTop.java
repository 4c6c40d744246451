/*
 * Issues the asynchronous request for a seller's offer list. It builds a request tagged
 * "moduleData" and fills its argument string from the seller id and query params through
 * WNOfferHelper. It then hands the request to AliApiProxy's cached async call, which parses the
 * reply as WNOfferRes and reports to the callback.
 */
package com.alibaba.wireless.winport.mtop.offer;

import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.winport.helper.WNOfferHelper;
import com.alibaba.wireless.winport.model.WNOfferQueryParams;
import com.alibaba.wireless.winport.mtop.WNRequestListener;
import com.alibaba.wireless.winport.mtop.offer.model.WNOfferRes;
import com.alibaba.wireless.winport.mtop.offer.model.WNOfferResult;
import com.alibaba.wireless.winport.mtop.offer.request.WNOfferMTopRequest;

public class WNOfferMTop {
    public static final int PAGE_SIZE = 20;
    public static final int START_PAGE_INDEX = 1;

    public static void loadOfferListDataWithParams(String sellerMemberId, WNOfferQueryParams params, WNRequestListener<WNOfferResult> callback) {
        AliApiProxy apiProxy = new AliApiProxy();
        WNOfferMTopRequest request = new WNOfferMTopRequest();
        request.setDataType("moduleData");
        String args = WNOfferHelper.buildArgsStringWithParams(sellerMemberId, params);
        request.setArgString(args);
        apiProxy.asyncApiCacheCall(request, WNOfferRes.class, callback);
    }

    /**
     * The private constructor keeps this a static-only helper.
     */
    private WNOfferMTop() {}
}
