/*
 * Static entry points for favorites, each building one request and sending it with
 * AliApiProxy.asyncApiCall, which gets the response class to parse into and the caller's listener.
 * Two request shapes are used. Favorite-specific requests list, delete and add entries.
 * MboxStandardRequest calls share one API name and differ by component id, method name and a JSON
 * params object. Several of those calls read the logged-in user id from LoginStorage, so they take
 * no user argument. Results arrive only through the listener.
 */
package com.alibaba.wireless.favorite.offer.mtop;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.favorite.supplier.mtop.QueryFavoriteCompanyRes;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.user.LoginStorage;

import java.util.Set;

public class FavoriteBO {

    /**
     * Used as the contentType by queryOffer and queryCompany; deleteFavorite and addFavoriteOffer
     * take the type from their caller.
     */
    public static final String FAVORITE_TYPE_OFFER = "OFFER_SALE";
    public static final String FAVORITE_TYPE_COMPANY = "COMPANY";
    /**
     * Page size sent by both paged queries, while page_index is passed through unchanged.
     */
    public static final int PAGE_SIZE = 10;
    private static final String TAG = "FavoriteBO";

    /**
     * 异步请求关注的供应商信息
     * @param page_index
     * @param netDataListener
     */
    public static void queryCompany(int page_index, NetDataListener netDataListener){
        QueryFavoriteRequest request = new QueryFavoriteRequest();
        // The company query overrides the request's API name, whereas queryOffer keeps whatever
        // QueryFavoriteRequest holds by default.
        request.setAPI_NAME("com.alibaba.china.buy.service.favorite.MtopFavoriteService.queryFavoirteCompany");
        request.setPageIndex(page_index);
        request.setPageSize(PAGE_SIZE);
        request.setContentType(FAVORITE_TYPE_COMPANY);
        new AliApiProxy().asyncApiCall(request, QueryFavoriteCompanyRes.class, netDataListener);
    }

    /**
     * 异步请求关注的商品信息
     * @param page_index
     * @param netDataListener
     */
    public static void queryOffer(int page_index, NetDataListener netDataListener){
        QueryFavoriteRequest request = new QueryFavoriteRequest();
        request.setPageIndex(page_index);
        request.setPageSize(PAGE_SIZE);
        request.setContentType(FAVORITE_TYPE_OFFER);
        new AliApiProxy().asyncApiCall(request, QueryFavoriteOfferRes.class, netDataListener);
    }

    public static void queryCount(boolean onlyCached, NetDataListener netDataListener){

    }

    /**
     * 异步请求，删除关注的列表
     * @param type
     * @param ids
     * @param netDataListener
     */
    public static void deleteFavorite(String type, Set<Long> ids, NetDataListener netDataListener){
        // Null or empty ids return at once, so no request is sent and the listener is never
        // called.
        if(ids == null || ids.isEmpty()){
            return;
        }
        DelFavoriteRequest request = new DelFavoriteRequest();
        request.setContentType(type);
        // Each id is followed by a comma, so ids {3, 7} give "3,7," or "7,3," depending on the
        // set's iteration order.
        StringBuilder sb = new StringBuilder();
        for(Long id : ids){
            sb.append(id).append(",");
        }
        request.setContentIdDate(sb.toString());
        // Logs the joined id string under this class's tag before sending.
        Log.i(TAG, sb.toString());
        new AliApiProxy().asyncApiCall(request, DelFavoriteRes.class, netDataListener);
    }

    /**
     * 异步请求，添加关注产品
     * @param type  关注类型
     * @param id    offer id
     * @param netDataListener
     */
    public static void addFavoriteOffer(String type, long id, NetDataListener netDataListener){
        AddFavoriteItemRequest request = new AddFavoriteItemRequest();
        request.contentType = type;
        request.contentId = id;
        // The client string and needCollectedCount are fixed here; only type and id come from the
        // caller.
        request.client = "wireless buycenter";
        request.needCollectedCount = false;
        new AliApiProxy().asyncApiCall(request, AddFavoriteItemResponse.class, netDataListener);
    }

    /**
     * 异步请求查询关注提醒数量
     * @param netDataListener
     */
    public static void asyncQueryNoticeNum(final NetDataListener netDataListener){
        // Each MboxStandardRequest method below repeats these steps: the shared API name, its own
        // component id, the method name execute, then a JSON params object.
        MboxStandardRequest mtopRequest = new MboxStandardRequest();
        mtopRequest.setAPI_NAME("mtop.taobao.widgetService.getJsonComponentRequireLogin");
        mtopRequest.setCid("querySubSameOfferNum:querySubSameOfferNum");
        mtopRequest.setMethodName("execute");
        JSONObject params = new JSONObject();
        // The user id is read at call time, so it reflects whoever is logged in when the request
        // is built.
        params.put("userId", LoginStorage.getInstance().getUserId());
        mtopRequest.setParams(params);
        new AliApiProxy().asyncApiCall(mtopRequest, QuerySubSameOfferNumResponseData.class, netDataListener);
    }

    /**
     * 异步请求商品信息
     * @param ids
     * @param netDataListener
     */
    public static void asyncQueryOfferInfo(String ids, NetDataListener netDataListener){
        MboxStandardRequest mtopRequest = new MboxStandardRequest();
        mtopRequest.setAPI_NAME("mtop.taobao.widgetService.getJsonComponentRequireLogin");
        mtopRequest.setCid("queryOffers:queryOffers");
        mtopRequest.setMethodName("execute");
        JSONObject params = new JSONObject();
        // ids goes out as one string, unchanged, so its format is up to the caller.
        params.put("offerIds", ids);
        mtopRequest.setParams(params);
        new AliApiProxy().asyncApiCall(mtopRequest, QueryOfferInfoResponseData.class, netDataListener);
    }

    /**
     * 异步请求查询关注提醒编辑信息
     * @param id
     * @param netDataListener
     */
    public static void asyncQueryOfferEditedInfo(long id, NetDataListener netDataListener){
        MboxStandardRequest mtopRequest = new MboxStandardRequest();
        mtopRequest.setAPI_NAME("mtop.taobao.widgetService.getJsonComponentRequireLogin");
        mtopRequest.setCid("getSubSameOfferInfo:getSubSameOfferInfo");
        mtopRequest.setMethodName("execute");
        JSONObject params = new JSONObject();
        // Like asyncQueryOfferInfo, this sends no user id, only the given id.
        params.put("id", id);
        mtopRequest.setParams(params);
        new AliApiProxy().asyncApiCall(mtopRequest, QueryEditInfoResponseData.class, netDataListener);
    }

    /**
     * 异步请求保存关注提醒编辑信息
     * @param offerId
     * @param userExpPrice
     * @param userPlanNum
     * @param netDataListener
     */
    public static void asyncSaveEditInfo(String offerId, String userExpPrice, String userPlanNum, NetDataListener netDataListener){
        MboxStandardRequest mtopRequest = new MboxStandardRequest();
        mtopRequest.setAPI_NAME("mtop.taobao.widgetService.getJsonComponentRequireLogin");
        mtopRequest.setCid("saveSubSameOfferInfo:saveSubSameOfferInfo");
        mtopRequest.setMethodName("execute");
        JSONObject params = new JSONObject();
        // The expected price and planned number are sent as the strings given, with no parsing or
        // checks.
        params.put("userId", LoginStorage.getInstance().getUserId());
        params.put("offerId", offerId);
        params.put("userExpPrice", userExpPrice);
        params.put("userPlanNum", userPlanNum);
        mtopRequest.setParams(params);
        new AliApiProxy().asyncApiCall(mtopRequest, SaveEditInfoResponseData.class, netDataListener);
    }

    /**
     * 异步请求提醒数量＋1
     * @param netDataListener
     */
    public static void asyncIncreaseSubNum(NetDataListener netDataListener){
        MboxStandardRequest mtopRequest = new MboxStandardRequest();
        mtopRequest.setAPI_NAME("mtop.taobao.widgetService.getJsonComponentRequireLogin");
        mtopRequest.setCid("incrSubTotalNum:incrSubTotalNum");
        mtopRequest.setMethodName("execute");
        JSONObject params = new JSONObject();
        // Takes no count argument; only the current user id is sent.
        params.put("userId", LoginStorage.getInstance().getUserId());
        mtopRequest.setParams(params);
        new AliApiProxy().asyncApiCall(mtopRequest, IncreaseNumResponseData.class, netDataListener);
    }

    /**
     * 异步请求取消关注提醒
     * @param offerId
     * @param netDataListener
     */
    public static void asyncCancelSub(String offerId, NetDataListener netDataListener){
        MboxStandardRequest mtopRequest = new MboxStandardRequest();
        mtopRequest.setAPI_NAME("mtop.taobao.widgetService.getJsonComponentRequireLogin");
        mtopRequest.setCid("cancelSubSameOffer:cancelSubSameOffer");
        mtopRequest.setMethodName("execute");
        JSONObject params = new JSONObject();
        params.put("userId", LoginStorage.getInstance().getUserId());
        // offerId is sent as given, alongside the current user id.
        params.put("offerId", offerId);
        mtopRequest.setParams(params);
        new AliApiProxy().asyncApiCall(mtopRequest, CancelSubResponseData.class, netDataListener);
    }

    /**
     * 异步请求账户余额
     * @param netDataListener
     */
    public static void asyncQueryAccBal(NetDataListener netDataListener){
        MboxStandardRequest mtopRequest = new MboxStandardRequest();
        mtopRequest.setAPI_NAME("mtop.taobao.widgetService.getJsonComponentRequireLogin");
        mtopRequest.setCid("queryAccBal:queryAccBal");
        mtopRequest.setMethodName("execute");
        JSONObject params = new JSONObject();
        params.put("userId", LoginStorage.getInstance().getUserId());
        // bizCode and currency are fixed values; only the user id varies between calls.
        params.put("bizCode", "mall");
        params.put("currency", 1);
        mtopRequest.setParams(params);
        new AliApiProxy().asyncApiCall(mtopRequest, QueryAccBalResponseData.class, netDataListener);
    }



}
