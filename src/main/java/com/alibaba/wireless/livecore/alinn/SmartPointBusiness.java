/*
 * Wraps five demand-offer mtop calls: each builds a descriptor through AlinnApiConst with ecode
 * and session on, adds its parameters and hands an asynchronous request to the NetService from
 * ServiceManager. The three get calls use GET and parse into DemandOfferResponse or
 * DemandOfferInfoResponse, reporting to a V5RequestListener2, while the post and log calls use
 * POST, parse into plain Object and report to a NetDataListener. Every method returns at once;
 * results arrive only through the listener.
 */
package com.alibaba.wireless.livecore.alinn;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.livecore.alinn.model.DemandOfferData;
import com.alibaba.wireless.livecore.alinn.model.DemandOfferInfoResponse;
import com.alibaba.wireless.livecore.alinn.model.DemandOfferResponse;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.V5RequestListener2;

public class SmartPointBusiness {
    /**
     * 根据直播间id获取直播推荐商品列表
     */
    public static void getDemandOfferInfoByLiveId(final String roomId,
                                                  final V5RequestListener2<DemandOfferData> offerResponseV5RequestListener2) {
        // The room id is sent under the key liveId.
        MtopApi apiDefine = AlinnApiConst.apiDefine(AlinnApiConst.GET_DEMAND_OFFER_INFO_BY_LIVE_ID, true, true);
        apiDefine.put("liveId", roomId);
        NetService netService = ServiceManager.get(NetService.class);
        final NetRequest netRequest = new NetRequest(apiDefine, DemandOfferResponse.class);
        // false selects GET instead of POST for this query.
        netRequest.setMethodPost(false);

        netService.asynConnect(netRequest, offerResponseV5RequestListener2);
    }

    public static void getDemandOfferInfoByOfferId(final String offerId,
                                                   final V5RequestListener2<DemandOfferData.DemandOfferInfoData> offerResponseV5RequestListener2) {
        MtopApi apiDefine = AlinnApiConst.apiDefine(AlinnApiConst.GET_DEMAND_OFFER_INFO_BY_OFFER_ID, true, true);
        apiDefine.put("offerId", offerId);
        NetService netService = ServiceManager.get(NetService.class);
        // Parsed as DemandOfferInfoResponse, which matches the listener's DemandOfferInfoData type
        // rather than the list response of the other two gets.
        final NetRequest netRequest = new NetRequest(apiDefine, DemandOfferInfoResponse.class);
        netRequest.setMethodPost(false);

        netService.asynConnect(netRequest, offerResponseV5RequestListener2);
    }

    public static void getDemandOfferInfoBatch(final String offerIdsString,
                                               final V5RequestListener2<DemandOfferData> offerResponseV5RequestListener2) {
        MtopApi apiDefine = AlinnApiConst.apiDefine(AlinnApiConst.GET_DEMAND_OFFER_INFO_BATCH,  true, true);
        // All ids travel as one string under offerIdsString; this code does no splitting or
        // checking of the id list.
        apiDefine.put("offerIdsString", offerIdsString);
        NetService netService = ServiceManager.get(NetService.class);
        final NetRequest netRequest = new NetRequest(apiDefine, DemandOfferResponse.class);
        netRequest.setMethodPost(false);

        netService.asynConnect(netRequest, offerResponseV5RequestListener2);
    }

    public static void postIntelligentResult(final String liveRoomId, final long startTime, final String result,
                                             final NetDataListener netDataListener) {
        MtopApi apiDefine = AlinnApiConst.apiDefine(AlinnApiConst.POST_INTELLIGENT_RESULT,  true, true);
        apiDefine.put("liveId", liveRoomId);
        // startTime is sent as a long under timestamp, and result is sent under offerId.
        apiDefine.put("timestamp", startTime);
        apiDefine.put("offerId",result);

        NetService netService = ServiceManager.get(NetService.class);
        // Object.class means the response body is not mapped to a model here; the listener gets
        // the raw result.
        final NetRequest netRequest = new NetRequest(apiDefine, Object.class);
        netRequest.setMethodPost(true);

        netService.asynConnect(netRequest,netDataListener);
    }

    public static void logIntelligentResult(final String liveRoomId, final String startTime, final String result,
                                            final NetDataListener netDataListener) {
        MtopApi apiDefine = AlinnApiConst.apiDefine(AlinnApiConst.LOG_INTELLIGENT_RESULT,  true, true);
        // Values go under keys that differ from the parameter names: startTime is sent as offerId
        // and result as frameURL.
        apiDefine.put("liveId", liveRoomId);
        apiDefine.put("offerId",startTime);
        apiDefine.put("frameURL",result);
        NetService netService = ServiceManager.get(NetService.class);
        final NetRequest netRequest = new NetRequest(apiDefine, Object.class);
        netRequest.setMethodPost(true);
        netService.asynConnect(netRequest,netDataListener);
    }

}
