/*
 * Builds and sends the app's search-related network requests: offer and company search,
 * suggestions and hot words, filters, category statistics, ads, live feeds and app-update checks.
 * Every method is static. Each one gets a fresh AliApiProxy from getApiProxy and fills a request
 * object from its arguments plus login, device and location values read from singletons. It then
 * passes the request, a response class and the caller's listener to asyncApiCall or
 * asyncApiCacheCall, and the listener receives the result. Overloads that take a SearchFilterModel
 * unpack it and delegate to a full-argument overload; only requestZeroAndLessOffers and the full
 * requestSearchOffers build on AliThreadPool and post the send through Handler_, while the rest
 * build and send on the caller's thread.
 */
package com.alibaba.wireless.search.request;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.locate.LocateInfo;
import com.alibaba.wireless.locate.LocateManager;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.search.request.search.I2IResultResponseData;
import com.alibaba.wireless.search.request.search.LivingFeedByHouseNoRequest;
import com.alibaba.wireless.search.request.search.LivingFeedByHouseNoResponse;
import com.alibaba.wireless.search.request.search.LivingFeedByHouseNoResponseData;
import com.alibaba.wireless.search.request.search.Mtop1688ActivityTypeServiceGetActivityTypesRequest;
import com.alibaba.wireless.search.request.search.Mtop1688ActivityTypeServiceGetActivityTypesResponse;
import com.alibaba.wireless.search.request.search.Mtop1688ActivityTypeServiceGetActivityTypesResponseData;
import com.alibaba.wireless.search.request.search.Mtop1688BsrindexsreadServiceQuerybyloginidRequest;
import com.alibaba.wireless.search.request.search.Mtop1688BsrindexsreadServiceQuerybyloginidResponse;
import com.alibaba.wireless.search.request.search.Mtop1688CompanyServiceGetCompanysRequest;
import com.alibaba.wireless.search.request.search.Mtop1688CompanyServiceGetCompanysResponse;
import com.alibaba.wireless.search.request.search.Mtop1688CompanyServiceGetCompanysResponseData;
import com.alibaba.wireless.search.request.search.Mtop1688I2iServiceGetI2IResultRequest;
import com.alibaba.wireless.search.request.search.Mtop1688OfferServiceGetI2IResultResponse;
import com.alibaba.wireless.search.request.search.Mtop1688OfferserviceGetoffersRequest;
import com.alibaba.wireless.search.request.search.Mtop1688SmartNavigationServiceGetDistanceStatisticsDataRequest;
import com.alibaba.wireless.search.request.search.Mtop1688SmartNavigationServiceGetStatisticsDataRequest;
import com.alibaba.wireless.search.request.search.Mtop1688SmartNavigationServiceGetStatisticsDataResponse;
import com.alibaba.wireless.search.request.search.Mtop1688SmartNavigationServiceGetStatisticsDataResponseData;
import com.alibaba.wireless.search.request.search.Mtop1688SmartQueryServiceGetIndustryDistrictRequest;
import com.alibaba.wireless.search.request.search.Mtop1688SmartQueryServiceGetIndustryDistrictResponse;
import com.alibaba.wireless.search.request.search.Mtop1688SmartQueryServiceGetIndustryDistrictResponseData;
import com.alibaba.wireless.search.request.search.Mtop1688SmartQueryServiceGetOfferPriceRequest;
import com.alibaba.wireless.search.request.search.Mtop1688SmartQueryServiceGetOfferPriceResponse;
import com.alibaba.wireless.search.request.search.Mtop1688SmartQueryServiceGetOfferPriceResponseData;
import com.alibaba.wireless.search.request.search.Mtop1688SuggestServiceGetSuggestWordsRequest;
import com.alibaba.wireless.search.request.search.Mtop1688SuggestServiceGetSuggestWordsResponse;
import com.alibaba.wireless.search.request.search.Mtop1688SuggestServiceGetSuggestWordsResponseData;
import com.alibaba.wireless.search.request.search.MtopAliMediaGetResourceInfoRequest;
import com.alibaba.wireless.search.request.search.MtopAliMediaGetResourceInfoResponse;
import com.alibaba.wireless.search.request.search.OffersResponse;
import com.alibaba.wireless.search.request.search.OffersResponseData;
import com.alibaba.wireless.search.request.search.OfferserviceGetfilterRequest;
import com.alibaba.wireless.search.request.search.OfferserviceGetfilterResponse;
import com.alibaba.wireless.search.request.search.OfferserviceGetfilterResponseData;
import com.alibaba.wireless.search.request.search.SearchGetAdvDataRequest;
import com.alibaba.wireless.search.request.search.SearchGetAdvDataResponse;
import com.alibaba.wireless.search.request.search.SearchGetAdvDataResponseData;
import com.alibaba.wireless.search.request.search.SearchInputHotWordRequest;
import com.alibaba.wireless.search.request.search.SearchInputHotWordResponse;
import com.alibaba.wireless.search.request.search.SearchInputHotWordResponseData;
import com.alibaba.wireless.search.request.search.sug.GetOfferHotKeywordsResponseData;
import com.alibaba.wireless.search.request.search.sug.GetSuggestWordsRequest;
import com.alibaba.wireless.search.request.search.sug.GetSuggestWordsResponse;
import com.alibaba.wireless.search.searchmvvm.pojo.SearchGetOffersReponse;
import com.alibaba.wireless.search.searchmvvm.pojo.SearchGetOffersResponseData;
import com.alibaba.wireless.search.v5search.model.SearchFilterModel;
import com.alibaba.wireless.search.v5search.util.SearchSNUTUtil;
import com.alibaba.wireless.update.AppGrayUpdateInfoResponseModel;
import com.alibaba.wireless.update.mtop.AppGrayUpdateInfoRequest;
import com.alibaba.wireless.update.mtop.AppGrayUpdateInfoResponse;
import com.alibaba.wireless.update.mtop.MtopAliUpgradeGetUpgradeInfoRequest;
import com.alibaba.wireless.update.mtop.MtopAliUpgradeGetUpgradeInfoResponse;
import com.alibaba.wireless.update.mtop.MtopAliUpgradeGetUpgradeInfoResponseData;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.util.device.DeviceIDManager;
import com.ut.device.UTDevice;

public class SearchRequestApi {
    /**
     * Page size sent by requestZeroAndLessOffers, requestSearchCompanys and
     * requestSearchConfigOffers. The full requestSearchOffers sends 10 instead, so changing this
     * constant does not change the page size of that path.
     */
    public static final int PAGE_SIZE = 20;

    /**
     * Creates a new SearchRequestProxy on every call, so no proxy instance is shared between
     * requests or kept by this class; the constructor argument is null as written.
     */
    private static AliApiProxy getApiProxy() {
        return new SearchRequestProxy(null);
    }

    /**
     * Requests I2I results for a keyword, always for the first page and at PAGE_SIZE. All
     * arguments are final because the anonymous Runnables below capture them.
     */
    public static void requestZeroAndLessOffers(
            final String keyword,
            final String i2iOfferIds,
            final String sort,
            final long categoryId,
            final boolean descendOrder,
            final V5RequestListener<I2IResultResponseData> listener,
            final String pageid) {

        // The request is filled inside this Runnable rather than on the caller's thread, so the
        // caller returns before any login or device lookup runs.
        AliThreadPool.runNow(new Runnable() {

            @Override
            public void run() {
                // The proxy and request are final locals so the second Runnable, posted below, can
                // capture them after they are fully populated.
                final AliApiProxy api = getApiProxy();
                final Mtop1688I2iServiceGetI2IResultRequest request = new Mtop1688I2iServiceGetI2IResultRequest();
                request.setKeywords(keyword);
                request.setCategoryId(categoryId);
                // Uses the application's device UUID string here, whereas the offer and company
                // searches use DeviceIDManager's device id.
                request.setDeviceId(AliBaseApplication.getInstance().getDeviceUUIDString());
                // Begin page is fixed at 1, so this call cannot page; every invocation asks again
                // for the first PAGE_SIZE results.
                request.setBeginPage(1);
                request.setPageSize(PAGE_SIZE);
                request.setUserAgent("android");
                request.setShowRelativeWords(true);
                request.setI2iOfferIds(i2iOfferIds);
                // The member id is read at request time, so it reflects whoever is logged in when
                // the pool thread runs, not when the caller invoked the method.
                request.setLastLoginMemberId(LoginStorage.getInstance().getMemberId());
                request.setPageId(pageid);
                request.setSortType(sort);
                request.setDescendOrder(descendOrder);
                request.setAppVersion(AppUtil.getVersionName());

                // Posting only after every setter has run ensures that the send sees a complete
                // request. The send itself happens on whatever thread Handler_ serves, not on the
                // pool thread.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // The only method here that uses the proxy's asyncApiCacheCall; every
                        // other method sends with asyncApiCall.
                        api.asyncApiCacheCall(request, Mtop1688OfferServiceGetI2IResultResponse.class, listener);
                    }
                });
            }

        });
    }

    /**
     * Convenience overload that takes filters from the model and the coordinates from the last
     * known location, and passes null as the distance. The verticalProductFlag, filtId, tags and
     * uniqfield values also come from the model.
     */
    public static void requestSearchOffers(String keywords, SearchFilterModel searchFilterModel, String sortType, boolean descendOrder, long beginPage, String pageId, String bucketIds, V5RequestListener<OffersResponseData> listener) {
        // A null model is replaced by a new default SearchFilterModel so the getter calls below
        // cannot throw; the request then carries that model's default filter values.
        if (null == searchFilterModel) {
            searchFilterModel = new SearchFilterModel();
        }

        // getLastLocation is called twice, once for latitude and once for longitude, so both
        // values come from whatever location object each call returns.
        String centerLati = LocateManager.getLastLocation().getLatitude();
        String centerLongi = LocateManager.getLastLocation().getLongtitude();
        // Argument mapping into the full overload: getSale becomes policy (sent as activityType),
        // getTrade becomes quantityBegin, getPriceH becomes priceEnd and getPriceL becomes
        // priceStart. For example, a model with high price 50 and low price 10 sends priceEnd 50
        // and priceStart 10.
        requestSearchOffers(keywords, searchFilterModel.getCategoryValue(), centerLati, centerLongi,
                searchFilterModel.getProvince(), searchFilterModel.getCity(), null, sortType, descendOrder,
                beginPage, searchFilterModel.getSale(),
                searchFilterModel.getTrade(),
                searchFilterModel.getPriceH(),
                searchFilterModel.getPriceL(),
                searchFilterModel.getFeatureValue(),
                searchFilterModel.getVerticalProductFlag(),
                searchFilterModel.getOriginalCountry(),
                searchFilterModel.getFiltId(),
                searchFilterModel.getTags(),
                listener, pageId, bucketIds, searchFilterModel.getUniqfield());
    }

    /**
     * Overload for callers that supply their own coordinates, distance, verticalProductFlag and
     * filtId. Tags, uniqfield and the remaining filters still come from the model, or from a
     * default model when it is null.
     */
    public static void requestSearchOffers(String keywords, SearchFilterModel searchFilterModel, String centerLati, String centerLongi, String dist,
                                           String sortType, boolean descendOrder, long beginPage, String verticalProductFlag, String filtId,
                                           V5RequestListener<OffersResponseData> listener, String pageId, String bucketIds) {
        if (null == searchFilterModel) {
            searchFilterModel = new SearchFilterModel();
        }
        requestSearchOffers(keywords, searchFilterModel.getCategoryValue(), centerLati, centerLongi,
                searchFilterModel.getProvince(), searchFilterModel.getCity(),
                dist, sortType, descendOrder, beginPage,
                searchFilterModel.getSale(),
                searchFilterModel.getTrade(),
                searchFilterModel.getPriceH(),
                searchFilterModel.getPriceL(),
                searchFilterModel.getFeatureValue(),
                verticalProductFlag, searchFilterModel.getOriginalCountry(), filtId, searchFilterModel.getTags(), listener, pageId, bucketIds, searchFilterModel.getUniqfield());
    }

    /**
     * Overload without filtId, tags or uniqfield. It forwards empty strings for filtId and tags
     * and null for uniqfield to the full overload.
     */
    public static void requestSearchOffers(String keywords, long categoryId, String centerLati, String centerLongi, String province,
                                           String city, String dist, String sortType, boolean descendOrder, long beginPage, String policy,
                                           int quantityBegin, double priceEnd, double priceStart, String feature,
                                           String verticalProductFlag, String originalCountry, V5RequestListener<OffersResponseData> listener,
                                           String pageId, String bucketIds) {
        requestSearchOffers(keywords, categoryId, centerLati, centerLongi, province, city, dist, sortType, descendOrder, beginPage, policy, quantityBegin, priceEnd, priceStart, feature, verticalProductFlag, originalCountry, "", "", listener, pageId, bucketIds, null);
    }

    /**
     * Full offer search that every other requestSearchOffers overload ends in. It fills a
     * Mtop1688OfferserviceGetoffersRequest field by field and sends it asynchronously; the
     * listener receives OffersResponseData parsed from OffersResponse.
     */
    public static void requestSearchOffers(final String keywords, final long categoryId, final String centerLati, final String centerLongi, final String province,
                                           final String city, final String dist, final String sortType, final boolean descendOrder, final long beginPage, final String policy,
                                           final int quantityBegin, final double priceEnd, final double priceStart, final String feature,
                                           final String verticalProductFlag, final String originalCountry, final String filtId, final String tags,
                                           final V5RequestListener<OffersResponseData> listener, final String pageId, final String bucketIds, final String uniqfield) {
        // As in requestZeroAndLessOffers, the request is assembled on AliThreadPool and the send
        // is posted through Handler_ afterwards, so this method returns immediately.
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                final AliApiProxy api = getApiProxy();

                final Mtop1688OfferserviceGetoffersRequest request = new Mtop1688OfferserviceGetoffersRequest();
                request.keywords = keywords;
                request.categoryId = categoryId;
                request.centerLati = centerLati;
                request.centerLongi = centerLongi;
                request.province = province;
                request.city = city;
                request.distance = dist;
                request.sortType = sortType;
                request.descendOrder = descendOrder;
                request.beginPage = beginPage;
                // The parameter named policy is what the server receives as activityType; the
                // model-based overloads feed it from getSale.
                request.activityType = policy;
                request.quantityBegin = quantityBegin;
                // priceStart and priceEnd are copied straight through with no range check, so a
                // start above the end is sent as given.
                request.priceStart = priceStart;
                request.priceEnd = priceEnd;
                request.verticalProductFlag = verticalProductFlag;
                request.originalCountry = originalCountry;
                request.lastLoginMemberId = LoginStorage.getInstance().getMemberId();
                request.featurePair = feature;
                request.utdid = UTDevice.getUtdid(AppUtil.getApplication());
                // This path asks for 10 results per page, not PAGE_SIZE.
                request.pageSize = 10L;
                // Copies SearchSNUTUtil.MILLION_STR at request time, so the value sent is whatever
                // that field holds when the pool thread reaches this line.
                request.millionSecondRealtime = SearchSNUTUtil.MILLION_STR;
                request.filtId = filtId;
                request.tags = tags;
                request.uniqfield = uniqfield;
                request.userAgent = "android";
                request.bucketIds = bucketIds;
                request.appVersion = AppUtil.getVersionName();

                // The device id is assigned only when DeviceIDManager returns non-null; otherwise
                // the request keeps its own default deviceId.
                String deviceId = DeviceIDManager.getInstance().getDeviceID(
                        AppUtil.getApplication());
                if (deviceId != null) {
                    request.deviceId = deviceId;
                }

                request.appName = "android";
                request.pageId = pageId;
                // The send is posted only after the request has been fully filled, for the same
                // reason as in requestZeroAndLessOffers.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        api.asyncApiCall(request, OffersResponse.class, listener);
                    }
                });

            }
        });
    }

    /**
     * Builds and sends on the caller's thread with a plain NetDataListener rather than a typed
     * V5RequestListener; the login id is passed through unchecked.
     */
    public static void requestSingleUserBsrIndex(String loginId, NetDataListener netDataListener) {
        final Mtop1688BsrindexsreadServiceQuerybyloginidRequest request = new Mtop1688BsrindexsreadServiceQuerybyloginidRequest();
        request.setLoginId(loginId);
        AliApiProxy aliApiProxy = getApiProxy();
        aliApiProxy.asyncApiCall(request, Mtop1688BsrindexsreadServiceQuerybyloginidResponse.class, netDataListener);
    }

    /**
     * Looks up media resource info by name, with the category argument used as that name; the
     * request is sent on the caller's thread.
     */
    public static void requestResourceInfo(String category, NetDataListener listener) {
        final MtopAliMediaGetResourceInfoRequest request = new MtopAliMediaGetResourceInfoRequest();
        request.setName(category);
        AliApiProxy aliApiProxy = getApiProxy();
        aliApiProxy.asyncApiCall(request, MtopAliMediaGetResourceInfoResponse.class, listener);
    }

    /**
     * Company search driven by a filter model. Only category, city and feature come from the
     * model: province, price and other offer filters are not sent, and distance is passed as null.
     */
    public static void requestSearchCompanys(String keywords, SearchFilterModel searchFilterModel, String centerLati, String centerLongi,
                                             String sortType, long beginPage, int bizType, V5RequestListener<Mtop1688CompanyServiceGetCompanysResponseData> listener,
                                             String pageId) {
        // A null model becomes a default SearchFilterModel so the three getter calls below are
        // safe.
        if (null == searchFilterModel) {
            searchFilterModel = new SearchFilterModel();
        }
        requestSearchCompanys(keywords, searchFilterModel.getCategoryValue(), centerLati, centerLongi,
                searchFilterModel.getCity(), null, sortType,
                beginPage, bizType, searchFilterModel.getFeatureValue(), listener, pageId);
    }

    /**
     * Full company search, built and sent on the caller's thread with PAGE_SIZE results per page.
     * The listener gets Mtop1688CompanyServiceGetCompanysResponseData.
     */
    public static void requestSearchCompanys(String keywords, long categoryId, String centerLati, String centerLongi, String city, String dist,
                                             String sortType, long beginPage, int bizType, String feature,
                                             V5RequestListener<Mtop1688CompanyServiceGetCompanysResponseData> listener, String pageId) {
        AliApiProxy api = getApiProxy();

        Mtop1688CompanyServiceGetCompanysRequest request = new Mtop1688CompanyServiceGetCompanysRequest();
        request.keywords = keywords;
        request.categoryId = categoryId;
        request.centerLati = centerLati;
        request.centerLongi = centerLongi;
        request.city = city;
        request.distance = dist;
        request.sortType = sortType;
        request.beginPage = beginPage;
        request.feature = feature;
        // bizType is sent only when positive; for example, 0 or -1 leaves the request's bizType at
        // its default, so callers use a non-positive value to mean no business-type filter.
        if (bizType > 0) {
            request.bizType = bizType;
        }
        request.pageSize = PAGE_SIZE;
        request.lastLoginMemberId = LoginStorage.getInstance().getMemberId();
        request.userAgent = "android";
        // Same rule as the offer search: the device id is assigned only when it is non-null.
        String deviceId = DeviceIDManager.getInstance().getDeviceID(AppUtil.getApplication());
        if (deviceId != null) {
            request.deviceId = deviceId;
        }
        request.pageId = pageId;

        api.asyncApiCall(request, Mtop1688CompanyServiceGetCompanysResponse.class, listener);
    }

    /**
     * Nearby company search, always sorted by "distance" and delegated to the full
     * requestSearchCompanys.
     */
    public static void requestSearchNearbyCompanys(String centerLati, String centerLongi, String city, String dist,
                                                   long beginPage, long categoryId, String feature, int bizType,
                                                   V5RequestListener<Mtop1688CompanyServiceGetCompanysResponseData> listener, String pageId) {
        // Without a session a default keyword is used
        String key = null;
        // The session id decides the keyword: with an empty sid the fixed default keyword is sent,
        // and with a sid the keyword stays null. For example, a logged-out user gets results
        // filtered by the default keyword, while a logged-in user gets no keyword filter.
        if (TextUtils.isEmpty(LoginStorage.getInstance().getSid())) {
            key = "\u670d\u88c5";
        }
        requestSearchCompanys(key, categoryId, centerLati,
                centerLongi, city, dist, "distance", beginPage, bizType, feature, listener, pageId);
    }

    /**
     * Fetches input hot words. All parameters travel as one JSON string in request.params rather
     * than as separate request fields.
     */
    public static void requestSearchHotWord(long rescnt, V5RequestListener<SearchInputHotWordResponseData> listener, boolean onBrand) {
        AliApiProxy api = getApiProxy();
        SearchInputHotWordRequest request = new SearchInputHotWordRequest();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("rescnt", rescnt);
        jsonObject.put("memberId", LoginStorage.getInstance().getMemberId());
        // onBrand picks the sub-scene: true sends "brand", false sends "default". For example,
        // rescnt 10 with onBrand true yields a JSON object with rescnt 10, the current memberId,
        // subScene "brand" and source "MIDDLE".
        jsonObject.put("subScene", onBrand ? "brand" : "default");
        jsonObject.put("source", "MIDDLE");
        // Serialised with fastjson's toJSONString, so a null memberId is left out of the string by
        // fastjson's default settings.
        request.params = jsonObject.toJSONString();
        api.asyncApiCall(request, SearchInputHotWordResponse.class, listener);
    }

    /**
     * Sends only the keywords; no login, device or location data is attached to this request.
     */
    public static void requestIndustryDistrict(String keywords, V5RequestListener<Mtop1688SmartQueryServiceGetIndustryDistrictResponseData> listener) {
        AliApiProxy api = getApiProxy();
        Mtop1688SmartQueryServiceGetIndustryDistrictRequest request = new Mtop1688SmartQueryServiceGetIndustryDistrictRequest();
        request.keywords = keywords;
        api.asyncApiCall(request, Mtop1688SmartQueryServiceGetIndustryDistrictResponse.class, listener);
    }

    /**
     * The activity-type request is sent with no fields set, so the result does not depend on any
     * argument.
     */
    public static void requestSearchFilterPreferencef(V5RequestListener<Mtop1688ActivityTypeServiceGetActivityTypesResponseData> listener) {
        AliApiProxy api = getApiProxy();
        Mtop1688ActivityTypeServiceGetActivityTypesRequest request = new Mtop1688ActivityTypeServiceGetActivityTypesRequest();
        api.asyncApiCall(request, Mtop1688ActivityTypeServiceGetActivityTypesResponse.class, listener);
    }

    /**
     * Category statistics for a keyword search, with category, feature and verticalProductFlag
     * sent as given.
     */
    public static void requestSearchCategory(String key, long category, String feature, String verticalProductFlag,
                                             V5RequestListener<Mtop1688SmartNavigationServiceGetStatisticsDataResponseData> listener) {
        AliApiProxy api = getApiProxy();
        Mtop1688SmartNavigationServiceGetStatisticsDataRequest request = new Mtop1688SmartNavigationServiceGetStatisticsDataRequest();

        request.keywords = key;
        request.categoryId = category;
        request.feature = feature;
        request.verticalProductFlag = verticalProductFlag;

        api.asyncApiCall(request, Mtop1688SmartNavigationServiceGetStatisticsDataResponse.class, listener);
    }

    /**
     * Distance-based category statistics. It uses the distance statistics request type, but the
     * reply is parsed with the same response class as the keyword overload, so both share a
     * listener type.
     */
    public static void requestSearchCategory(String key, long category, String feature, String city, String dist, String centerLati,
                                             String centerLongi, V5RequestListener<Mtop1688SmartNavigationServiceGetStatisticsDataResponseData> listener) {
        AliApiProxy api = getApiProxy();
        Mtop1688SmartNavigationServiceGetDistanceStatisticsDataRequest request = new Mtop1688SmartNavigationServiceGetDistanceStatisticsDataRequest();
        request.categoryId = category;
        request.city = city;
        request.distance = dist;
        request.centerLati = centerLati;
        request.centerLongi = centerLongi;
        // Fixes the count at 10 for this request.
        request.count = 10L;
        String memberId = LoginStorage.getInstance().getMemberId();
        // The member id and the keyword are mutually exclusive. A non-empty member id is sent
        // alone; otherwise the fixed default keyword is sent and no member id is set.
        if (!TextUtils.isEmpty(memberId)) {
            request.lastLoginMemberId = memberId;
        } else {
            request.keywords = "\u670d\u88c5";
        }
        api.asyncApiCall(request, Mtop1688SmartNavigationServiceGetStatisticsDataResponse.class, listener);
    }

    /**
     * Gray-update check that attaches OS version, app version and device model, plus device id,
     * city and user id when each is non-empty.
     */
    public static void requestAppUpdataInfo(String osVersion, String appVersion, V5RequestListener<AppGrayUpdateInfoResponseModel> listener) {
        AliApiProxy api = getApiProxy();
        AppGrayUpdateInfoRequest request = new AppGrayUpdateInfoRequest();
        request.setOsVersion(osVersion);
        request.setAppVersion(appVersion);
        request.setModel(Build.MODEL);
        // Uses getLocalDeviceID, not the getDeviceID used by the search requests, and skips both
        // null and empty values via TextUtils.isEmpty.
        String deviceId = DeviceIDManager.getInstance().getLocalDeviceID(AppUtil.getApplication());
        if (!TextUtils.isEmpty(deviceId)) {
            request.setDeviceId(deviceId);
        }
        LocateInfo info = LocateManager.getLastLocation();
        // The city comes from the last known location and is omitted when empty; getLastLocation
        // is assumed non-null here, as everywhere else in this class.
        if (!TextUtils.isEmpty(info.getCity())) {
            request.setCity(info.getCity());
        }
        String userId = LoginStorage.getInstance().getUserId();
        if (!TextUtils.isEmpty(userId)) {
            request.setUserId(userId);
        }
        api.asyncApiCall(request, AppGrayUpdateInfoResponse.class, listener);
    }

    /**
     * Asks for the newest upgrade info using a request with no fields set.
     */
    public static void requestNewestAppUpdateInfo(V5RequestListener<MtopAliUpgradeGetUpgradeInfoResponseData> listener) {
        AliApiProxy api = getApiProxy();
        api.asyncApiCall(new MtopAliUpgradeGetUpgradeInfoRequest(), MtopAliUpgradeGetUpgradeInfoResponse.class, listener);
    }

    /**
     * Older suggest endpoint, always with type "offer"; the listener receives
     * Mtop1688SuggestServiceGetSuggestWordsResponseData.
     */
    public static void requestSuggestWords(String keywords, V5RequestListener<Mtop1688SuggestServiceGetSuggestWordsResponseData> listener) {
        AliApiProxy api = getApiProxy();
        Mtop1688SuggestServiceGetSuggestWordsRequest request = new Mtop1688SuggestServiceGetSuggestWordsRequest();
        request.keywords = keywords;
        request.type = "offer";
        api.asyncApiCall(request, Mtop1688SuggestServiceGetSuggestWordsResponse.class, listener);
    }

    /**
     * Second suggest endpoint. It adds the package name as appName and turns on integrateTrace and
     * withoutDaCu, and its listener receives GetOfferHotKeywordsResponseData instead.
     */
    public static void requestSuggestWords2(String keywords, V5RequestListener<GetOfferHotKeywordsResponseData> listener) {
        AliApiProxy api = getApiProxy();
        GetSuggestWordsRequest request = new GetSuggestWordsRequest();
        request.setKeywords(keywords);
        request.setType("offer");
        request.setAppName(AppUtil.getPackageName());
        request.setIntegrateTrace(true);
        request.setWithoutDaCu(true);
        api.asyncApiCall(request, GetSuggestWordsResponse.class, listener);
    }

    /**
     * Price-range query for a keyword and category, sent on the caller's thread.
     */
    public static void requestOfferPrice(String keywords, long categoryId, V5RequestListener<Mtop1688SmartQueryServiceGetOfferPriceResponseData> listener) {
        AliApiProxy api = getApiProxy();
        Mtop1688SmartQueryServiceGetOfferPriceRequest request = new Mtop1688SmartQueryServiceGetOfferPriceRequest();
        request.keywords = keywords;
        request.categoryId = categoryId;
        api.asyncApiCall(request, Mtop1688SmartQueryServiceGetOfferPriceResponse.class, listener);
    }

    /**
     * Filter request. The lastCategory argument is sent as the request's type field.
     */
    public static void requestFilterService(String keywords, long categoryId, String filtId, String lastCategory,
                                            V5RequestListener<OfferserviceGetfilterResponseData> listener) {
        OfferserviceGetfilterRequest request = new OfferserviceGetfilterRequest();
        // The API name is overridden on the request object, so this call goes to the v2 getfilter
        // endpoint named here.
        request.setAPI_NAME("mtop.1688.offerservice.v2.getfilter");
        request.setType(lastCategory);
        request.setKeywords(keywords);
        request.setCategoryId(categoryId);
        request.setFiltId(filtId);
        request.setLastLoginMemberId(LoginStorage.getInstance().getMemberId());
        // The device id is passed straight to the setter, so a null from DeviceIDManager reaches
        // the request here instead of being skipped.
        request.setDeviceId(DeviceIDManager.getInstance().getDeviceID(AppUtil.getApplication()));
        request.setAppVersion(AppUtil.getVersionName());
        request.setAppName("android");
        getApiProxy().asyncApiCall(request, OfferserviceGetfilterResponse.class, listener);
    }

    /**
     * Same request as requestFilterService with verticalProductFlag set as well; the two must be
     * edited together to stay in step.
     */
    public static void requestFilterServiceNew(String keywords, long categoryId, String filtId, String lastCategory,
                                               String verticalProductFlag,
                                               V5RequestListener<OfferserviceGetfilterResponseData> listener) {
        OfferserviceGetfilterRequest request = new OfferserviceGetfilterRequest();
        request.setAPI_NAME("mtop.1688.offerservice.v2.getfilter");
        request.setType(lastCategory);
        request.setVerticalProductFlag(verticalProductFlag);
        request.setKeywords(keywords);
        request.setCategoryId(categoryId);
        request.setFiltId(filtId);
        request.setLastLoginMemberId(LoginStorage.getInstance().getMemberId());
        request.setDeviceId(DeviceIDManager.getInstance().getDeviceID(AppUtil.getApplication()));
        request.setAppVersion(AppUtil.getVersionName());
        request.setAppName("android");
        getApiProxy().asyncApiCall(request, OfferserviceGetfilterResponse.class, listener);
    }

    /**
     * Fetches search ad data from a caller-built params string.
     */
    public static void requestSearchAdv(String params, V5RequestListener<SearchGetAdvDataResponseData> listener) {
        // Empty params or a null listener return at once without any request. The listener is
        // therefore never called in that case, so callers cannot rely on a callback.
        if (TextUtils.isEmpty(params) || listener == null) {
            return;
        }
        SearchGetAdvDataRequest request = new SearchGetAdvDataRequest();
        request.setParams(params);
        getApiProxy().asyncApiCall(request, SearchGetAdvDataResponse.class, listener);
    }

    /**
     * Looks up a live feed by house number; the number is passed through unchecked.
     */
    public static void requestLivingFeedByHouseNo(String houseNo, V5RequestListener<LivingFeedByHouseNoResponseData> listener) {
        LivingFeedByHouseNoRequest request = new LivingFeedByHouseNoRequest();
        request.setHouseNo(houseNo);
        getApiProxy().asyncApiCall(request, LivingFeedByHouseNoResponse.class, listener);
    }

    /**
     * Model-based overload that delegates to requestSearchConfigOffers. It maps sale, trade, high
     * price and low price the same way requestSearchOffers does, with caller-supplied coordinates,
     * distance and verticalProductFlag.
     */
    public static void requestSearchCongOffers(String key, SearchFilterModel searchFilterModel, String verticalProductFlag, String centerLati, String centerLongi, String dist, String sortType, boolean descendOrder, long beginPage, V5RequestListener<SearchGetOffersResponseData> listener, String pageId) {
        if (null == searchFilterModel) {
            searchFilterModel = new SearchFilterModel();

        }
        requestSearchConfigOffers(key, searchFilterModel.getCategoryValue(), centerLati, centerLongi,
                searchFilterModel.getProvince(), searchFilterModel.getCity(), dist, sortType, descendOrder,
                beginPage, searchFilterModel.getSale(),
                searchFilterModel.getTrade(),
                searchFilterModel.getPriceH(),
                searchFilterModel.getPriceL(),
                searchFilterModel.getFeatureValue(),
                verticalProductFlag, searchFilterModel.getOriginalCountry(), listener, pageId);
    }

    /**
     * Offer search built on the caller's thread that reuses the getoffers request type but parses
     * the reply as SearchGetOffersReponse. It does not send filtId, tags, uniqfield, bucketIds or
     * appVersion.
     */
    public static void requestSearchConfigOffers(String keywords, long categoryId, String centerLati, String centerLongi, String province, String city, String dist,
                                                 String sortType, boolean descendOrder, long beginPage, String policy, int quantityBegin, double priceEnd,
                                                 double priceStart, String featurePair, String verticalProductFlag, String originalCountry, V5RequestListener<SearchGetOffersResponseData> listener, String pageId) {
        AliApiProxy api = getApiProxy();

        Mtop1688OfferserviceGetoffersRequest request = new Mtop1688OfferserviceGetoffersRequest();
        request.keywords = keywords;
        request.categoryId = categoryId;
        request.centerLati = centerLati;
        request.centerLongi = centerLongi;
        request.province = province;
        request.city = city;
        request.distance = dist;
        request.sortType = sortType;
        request.descendOrder = descendOrder;
        request.beginPage = beginPage;
        request.activityType = policy;
        request.quantityBegin = quantityBegin;
        request.priceStart = priceStart;
        request.priceEnd = priceEnd;
        request.verticalProductFlag = verticalProductFlag;
        request.originalCountry = originalCountry;
        request.lastLoginMemberId = LoginStorage.getInstance().getMemberId();
        request.featurePair = featurePair;
        request.utdid = UTDevice.getUtdid(AppUtil.getApplication());
        // Asks for PAGE_SIZE (20) results per page, unlike the 10 sent by requestSearchOffers.
        request.pageSize = PAGE_SIZE;
        request.millionSecondRealtime = SearchSNUTUtil.MILLION_STR;
        request.userAgent = "android";

        String deviceId = DeviceIDManager.getInstance().getDeviceID(
                AppUtil.getApplication());
        if (deviceId != null) {
            request.deviceId = deviceId;
        }

        request.appName = "android";
        request.pageId = pageId;
        // Sent immediately on the caller's thread; the listener receives
        // SearchGetOffersResponseData.
        api.asyncApiCall(request, SearchGetOffersReponse.class, listener);
    }
}
