/*
 * Holds the mtop API names for the demand-offer calls and builds MtopApi descriptors for them. The
 * two shorter apiDefine overloads pass version "1.0" to the four-argument one, and the
 * one-argument form also turns ecode and session off.
 */
package com.alibaba.wireless.livecore.alinn;

import com.alibaba.wireless.mvvm.support.mtop.MtopApi;

public class AlinnApiConst {
    /**
     * Each name becomes API_NAME of a descriptor; SmartPointBusiness builds all its requests from
     * these with ecode and session on.
     */
    public static String GET_DEMAND_OFFER_INFO_BY_LIVE_ID = "mtop.alibaba.wireless.live.demand.getDemandOfferInfoByLiveId";
    public static String GET_DEMAND_OFFER_INFO_BY_OFFER_ID = "mtop.alibaba.wireless.live.demand.getDemandOfferInfoByOfferId";
    public static String POST_INTELLIGENT_RESULT= "mtop.alibaba.wireless.live.demand.postIntelligentResult";
    public static String LOG_INTELLIGENT_RESULT= "mtop.alibaba.wireless.live.demand.logIntelligentResult";
    public static String GET_DEMAND_OFFER_INFO_BATCH = "mtop.alibaba.wireless.live.demand.getDemandOfferInfoBatch";

    public static MtopApi apiDefine(String apiName) {
        MtopApi mtopApi = apiDefine(apiName, "1.0", false, false);
        return mtopApi;
    }

    public static MtopApi apiDefine(String apiName, boolean needEcode, boolean needSession) {
        MtopApi mtopApi = apiDefine(apiName, "1.0", needEcode, needSession);
        return mtopApi;
    }

    /**
     * Builds a new MtopApi on each call, so parameters a caller puts on it do not reach other
     * requests.
     */
    public static MtopApi apiDefine(String apiName, String version, boolean needEcode, boolean needSession) {
        MtopApi api = new MtopApi();
        api.API_NAME = apiName;
        api.VERSION = version;
        api.NEED_ECODE = needEcode;
        api.NEED_SESSION = needSession;
        return api;
    }
}
