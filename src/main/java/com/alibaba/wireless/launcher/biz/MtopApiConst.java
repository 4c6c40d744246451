/*
 * Keeps a registry of MTOP API definitions, each with a name, a version, ecode and session flags,
 * and optional default parameters. The static apiDefine overloads all end in the four-argument
 * form. That form builds an MtopApi, stores it in a shared static map under its action name and
 * returns it, so init can put default parameter values on the same stored object. getRegisterApis
 * runs init lazily on first use and hands back that map.
 */
package com.alibaba.wireless.launcher.biz;

import com.alibaba.wireless.mvvm.support.mtop.IMtopApiRegister;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;

import java.util.HashMap;
import java.util.Map;

/**
 * MTOP接口配置
 */
public class MtopApiConst implements IMtopApiRegister {

    /**
     * The map is keyed by action name. Because it is static, definitions added through apiDefine
     * from anywhere land in the same map that getRegisterApis returns.
     */
    private static Map<String, MtopApi> mtopApiMap = new HashMap<String, MtopApi>();
    /**
     * Created when the class loads, so instance() always returns this one object.
     */
    private static MtopApiConst instance = new MtopApiConst();

    public static MtopApiConst instance() {
        return instance;
    }

    /**
     * 接口注册
     */

    public void init() {
        //用Java代码添加接口的示例
        apiDefine("com.alibaba.test.api1");
        // The one-argument form registers with version "1.0" and with both the ecode and session
        // flags false.
        apiDefine("com.alibaba.test.api2");

        //必填字段，默认值
        apiDefine("mtop.1688.mobileVIPCardService.queryActivitySiteCardConfig", true, true);
        // The returned object is the one held in the map, so each put below changes the registered
        // defaults, here page 1 and pageSize 6.
        MtopApi api = apiDefine("mtop.1688.mobileVIPCardService.listRecvedVIPCards", true, true);

        api.put("page", 1);
        api.put("pageSize", 6);

        // Reusing the variable does not remove the earlier definition; the map still holds it
        // under its own action name.
        api = apiDefine("mtop.1688.mobileVIPCardService.listUnrecvedVIPCards", true, true);
        api.put("page", 1);
        api.put("pageSize", 6);

        MtopApi nearbyApi = apiDefine("mtop.1688.mobileVIPCardService.nearby", false, true);
        // Registered as needing a session but not an ecode, with a default distance of 1000.
        nearbyApi.put("distance", 1000);

        MtopApi receive = apiDefine("mtop.1688.mobileVIPCardService.receive", true, true);
        // Parameters with no meaningful default are given empty strings, as with name, phone and
        // cardId here.
        receive.put("name", "");
        receive.put("phone", "");
        receive.put("cardId", "");

        MtopApi searchApi = apiDefine("mtop.1688.mobileVIPCardService.search", false, true);
        searchApi.put("page", 1);
        searchApi.put("pageSize", 6);

        MtopApi queryCardConfig = apiDefine("mtop.1688.mobileVIPCardService.queryCardConfig", false, true);
        queryCardConfig.put("cardId", "");

        MtopApi queryCardConfigBySite = apiDefine("mtop.1688.mobileVIPCardService.queryCardConfigBySite", true, true);
        queryCardConfigBySite.put("siteId", "");

        MtopApi listCardConfigs = apiDefine("mtop.1688.mobileVIPCardService.listCardConfigs", false, true);
        listCardConfigs.put("siteId", "");


        // This API presets pageNum 1 and count 6 instead of page and pageSize keys.
        MtopApi userId = apiDefine("mtop.1688.relation.acrmMtopSearchSerivce.getHostsInfoByGuestId", true, true);
        userId.put("userId", "");
        userId.put("pageNum", 1);
        userId.put("count", 6);

        MtopApi searchMtop = apiDefine("com.alibaba.china.marketing.mtop.MtopCouponService.searchBuyerCoupons", true, true);
        searchMtop.put("pageIndex", 1);
        // This one asks for a page size of 1, unlike the other page sizes registered here.
        searchMtop.put("pageSize", 1);

        MtopApi certification = apiDefine("mtop.1688.relation.acrmMtopSearchSerivce.getDetailedInformation", true, true);
        certification.put("selUserId", "");
        certification.put("buyUserId", "");

        MtopApi sellerInfo = apiDefine("mtop.1688.relation.acrmMtopSearchSerivce.getHostsInfoBySearch", true, true);
        sellerInfo.put("userId", "");
        sellerInfo.put("key", "");
        // lati and longi default to empty strings alongside userId and key.
        sellerInfo.put("lati", "");
        sellerInfo.put("longi", "");
        sellerInfo.put("pageNum", 1);
        sellerInfo.put("count", 6);

        MtopApi vipLevel = apiDefine("mtop.1688.relation.acrmMtopSearchSerivce.getSellerGradeSettings", true, true);
        vipLevel.put("sellerMemberId", "");

        MtopApi preferentialShop = apiDefine("mtop.1688.relation.acrmMtopSearchSerivce.getHostsInfoByRecommend", true, true);
        preferentialShop.put("userId", "");

        MtopApi mtopsearch = apiDefine("mtop.1688.relation.acrmMtopSearchSerivce.getPrivilige", true, true);
        mtopsearch.put("sellerMemberId", "");
        mtopsearch.put("buyerMemberId", "");

        MtopApi queryNewFavoriteShopV3Params = apiDefine("com.alibaba.china.buy.service.favorite.MtopFavoriteService.queryNewFavoriteShop", true, true);
        queryNewFavoriteShopV3Params.put("pageIndex", 1);
        queryNewFavoriteShopV3Params.put("pageSize", 10);
        // These favorite queries default client to "android"; queryFavoriteCount below uses
        // "wireless" instead.
        queryNewFavoriteShopV3Params.put("client", "android");

        MtopApi queryNewFavoriteOffersV3Params = apiDefine("com.alibaba.china.buy.service.favorite.MtopFavoriteService.queryNewFavoriteOffer", true, true);
        queryNewFavoriteOffersV3Params.put("pageIndex", 1);
        queryNewFavoriteOffersV3Params.put("pageSize", 10);
        queryNewFavoriteOffersV3Params.put("client", "android");

        /**
         * 收藏宝贝搜索
         */
        apiDefine("mtop.alibaba.favorite.MtopFavoriteServiceV2.queryFavoriteOffer", true, true);

        /**
         * queryFilters接口，用来支持shopId等过滤条件
         */
        apiDefine("mtop.alibaba.favorite.MtopFavoriteServiceV2.queryFilters", true, true);

        /**
         * 关注搜索下标签
         */
        apiDefine("mtop.alibaba.favorite.MtopFavoriteServiceV2.follow", true, true);
        apiDefine("mtop.alibaba.favorite.MtopFavoriteServiceV2.stopFollow", true, true);

        //收藏标签，通过contentType过滤
        MtopApi queryFavoriteTagsV3Params = apiDefine("com.alibaba.china.buy.service.favorite.MtopFavoriteService.queryFavoriteTags", true, true);
        // Both tag queries default contentType to an empty string and client to "android".
        queryFavoriteTagsV3Params.put("contentType", "");
        queryFavoriteTagsV3Params.put("client", "android");

        /**
         * 获取收藏页面搜索按钮下的搜索标签属数据
         */
        MtopApi favoriteSearchTags = apiDefine("mtop.1688.buycenter.favorite.queryFavoriteSearchTags", true, true);
        favoriteSearchTags.put("contentType", "");
        favoriteSearchTags.put("client", "android");

        /**
         * 商品详情页 查看这些也看了接口
         */
        MtopApi getSameoffers = apiDefine("mtop.1688.graphService.getSameOffers", false, false);
        // Registered with both flags false. pageSize is put as the string "10", whereas beginPage
        // is the integer 1.
        getSameoffers.put("userAgent", "android");
        getSameoffers.put("pageSize", "10");
        getSameoffers.put("beginPage", 1);
        getSameoffers.put("i2iOfferIds", "");
        /**
         * 商品详情页 看了这些 也看了接口
         */
        MtopApi getSimilarOffers = apiDefine("mtop.1688.graphService.getSimilarOffers", false, false);
        getSimilarOffers.put("userAgent", "android");
        getSimilarOffers.put("pageSize", "10");
        getSimilarOffers.put("beginPage", 1);
        getSimilarOffers.put("i2iOfferIds", "");

        MtopApi queryShopOfferV3Params = apiDefine("com.alibaba.china.buy.service.favorite.MtopFavoriteService.queryShopOffer", true, true);
        queryShopOfferV3Params.put("client", "android");
        queryShopOfferV3Params.put("sellerMemberId", "");
        queryShopOfferV3Params.put("pageIndex", 1);
        queryShopOfferV3Params.put("pageSize", 10);
        queryShopOfferV3Params.put("queryType", "");

        // apiDefine returns the stored MtopApi, so put can be chained when one default is enough.
        apiDefine("com.alibaba.china.buy.service.favorite.MtopFavoriteService.queryFavoriteCount", true, true).put("client", "wireless");

        //询盘 api的api名称和版本
        apiDefine("com.alibaba.china.buy.service.purchase.MtopVersionOnePurchaseService.queryPurchaseModelForNative", true, true);
        //询盘信息提交表单
        apiDefine("com.alibaba.china.buy.service.purchase.MtopVersionOnePurchaseService.calculatePurchaseForNative", true, true).put("dataJson", "");

        //推荐Grid相关Mtop接口
        //猜你喜欢
        apiDefine("mtop.ali.IrecomService.getIrecomModels", false, true);

        /**
         * 圈子数据相关接口
         */
        //圈子订阅项与订阅状态
        apiDefine("mtop.alibaba.SubscribeInfoService.getSubscribeInfo", false, true).put("type", "");
        //获取圈子所有可以订阅项
        MtopApi entityInfoApi = apiDefine("mtop.alibaba.SubscribeInfoService.getEntityInfo", false, true);
        // The defaults ask for type "index_cat", page 1 and pageSize 100.
        entityInfoApi.put("type", "index_cat");
        entityInfoApi.put("page", 1);
        entityInfoApi.put("pageSize", 100);

        MtopApi updateSubscribeInfoApi = apiDefine("mtop.alibaba.SubscribeInfoService.updateSubscribeInfo", false, true);
        updateSubscribeInfoApi.put("type", "");
        updateSubscribeInfoApi.put("entity", "");

        /**
         * 客户订阅关注方面的的接口
         */
        MtopApi jsonComponentApi = apiDefine("mtop.taobao.widgetService.getJsonComponent", false, true);
        jsonComponentApi.put("cid", "");
        jsonComponentApi.put("methodName", "");
        jsonComponentApi.put("params", "");

        //我的阿里拉取基础信息
        MtopApi getJsonComponentRequireLogin = apiDefine("mtop.taobao.widgetService.getJsonComponentRequireLogin", "2.0", true, true);
        // This entry uses the explicit-version overload to register version "2.0" instead of the
        // default "1.0". It presets methodName, cid and params, with params as the JSON text "{}".
        getJsonComponentRequireLogin.put("methodName", "execute");
        getJsonComponentRequireLogin.put("cid", "mobileMemberInfo:mobileMemberInfo");
        getJsonComponentRequireLogin.put("params", "{}");

        apiDefine("mtop.taobao.widgetService.getJsonComponentRequireLoginForWirelessWithWUA", true, true);

        //获取邀请奖励，是否是在有效期内，邀请的会员ID列表
        apiDefine("mtop.1688.wireless.myali.getUserInvitationData", "1.0", false, false);
        //获取用户的类型
        apiDefine("mtop.1688.wireless.myali.getUserIdentity", "1.0", false, false);
        //获取登陆人买的订单数
        apiDefine("com.alibaba.shared.trade.service.MtopOrderService.queryBuyerOrderStat", false, false);
        //获取登陆人卖的订单数
        apiDefine("com.alibaba.shared.trade.service.MtopOrderService.querySellerOrderStat", false, false);

        //发现页询盘列表读取分页接口
        apiDefine("com.alibaba.china.buy.service.purchase.MtopPurchaseService.queryPurchaseOffer", false, true);

        // Calling the boolean overload with false, false gives the same result as the one-argument
        // form.
        apiDefine("mtop.alibaba.plugin.getExtraData", false, false);

        apiDefine("mtop.ali.smartui.getpageconfig", true, true);


        /**
         * 添加关注圈子对应的内容流接口
         */
        //订阅内容流接口
        MtopApi api9 = apiDefine("mtop.1688.wbc.feed.feedcontentread.queryuserreceivefeeds", false, false);
        // The received feed defaults to pageIndex 1 and itemCount 15; the published feed below
        // sets only itemCount.
        api9.put("pageIndex", 1);
        api9.put("itemCount", 15);

        //内容话题		
        apiDefine("mtop.1688.wbc.feed.topicquery.listrecommendtopicathomepage", false, false);

        //发布内容流接口
        MtopApi api10 = apiDefine("mtop.1688.wbc.feed.feedcontentread.queryuserpublishfeeds", false, false);
        api10.put("itemCount", 15);

        /**
         * 添加调货数据接口
         */
        apiDefine("mtop.1688.wireless.tiaohuo.getHomeData", false, false);

        apiDefine("mtop.cbu.wireless.datasource.query", false, false);

        apiDefine("mtop.alibaba.cbu.cupid.resource.getResourcePackageData", false, false);


    }

    public static MtopApi apiDefine(String action) {
        // Defaults: version "1.0", needEcode false, needSession false.
        return apiDefine(action, "1.0", false, false);
    }

    public static MtopApi apiDefine(String action, boolean needeCode, boolean needSession) {
        // Only the version is defaulted here, to "1.0".
        return apiDefine(action, "1.0", needeCode, needSession);
    }

    /**
     * @param action      接口方法名
     * @param version     接口的版本号
     * @param needEcode   是否需要eCode
     * @param needSession 是否需要session
     * @return 注册的接口
     */
    public static MtopApi apiDefine(String action, String version, boolean needEcode, boolean needSession) {
        // A new MtopApi is built on every call, even if this action was already registered.
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = action;
        mtopApi.VERSION = version;
        mtopApi.NEED_ECODE = needEcode;
        mtopApi.NEED_SESSION = needSession;
        // HashMap.put replaces any entry with the same action, so a second apiDefine for a name
        // discards the first definition and its defaults.
        mtopApiMap.put(action, mtopApi);
        return mtopApi;
    }

    @Override
    public void registerMtopApi(String action, String version) {
    }


    /**
     * synchronized keeps two first callers from running init at the same time on this instance.
     */
    @Override
    public synchronized Map<String, MtopApi> getRegisterApis() {
        // init runs only when the map is empty, so its definitions are added only if
        // getRegisterApis is reached before any other apiDefine call.
        if (mtopApiMap.isEmpty()) {
            this.init();
        }
        // The live static map is returned, not a copy, so changes made through it affect later
        // callers.
        return mtopApiMap;
    }

}
