/*
 * Holds the decoded offer detail data: identity, subject, images, prices, seller, promotions,
 * logistics and SKU data, mostly as plain fields behind getters and setters. A few methods derive
 * values: getSk and getOfferUnit turn missing text into an empty string, getDetaultOfferImage
 * picks the first image, and getOrderParamModel copies the mix flag into the order parameters on
 * each read. getSkuOfferModel and getSampleSkuModel package these fields into a SkuOfferModel; the
 * former parses selectedSku once from skuProps, skuInfoMap and the sale info. The selection
 * helpers then read the select counts stored in selectedSku.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet;

import android.text.TextUtils;

import com.alibaba.wireless.detail.netdata.consign.ConsignModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.banner.BizImageModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.book.BookPeriodModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.book.PreBookModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.comment.OfferCommentModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.consign.FxConsignModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.limit.LimitModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.price.OfferPriceModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.price.PriceModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOInfoMap;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuButtonInfo;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuInfoModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuOfferModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuValueModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.tab.OfferSceneModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.video.WirelessVideoInfo;
import com.alibaba.wireless.detail.util.SkuUtil;
import com.alibaba.wireless.sku.mtop.BigPromModel;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferModel implements IMTOPDataObject {
    public static final String TYPE_TEMPLATE = "template";

    public static final String TYPE_FILTER = "filter";
    /**
     * 商品id
     */
    private long offerId;

    private String subject;

    /**
     * Raw value as received; read it through getSk, which maps null, empty and the literal ${sk}
     * to an empty string.
     */
    private String sk;

    /**
     * 商品图片列表
     */
    private List<OfferImg> offerImgList;

    /**
     * 商品登录id
     */
    private String loginId;

    private OfferPriceModel offerPriceModel;

    private boolean hasWP;

    private boolean isYunOffer;

    private ConsignModel consignOpeModel;

    private TaoSampleModel taoSampleModel;
    /**
     * 营销图等资源地址
     */
    private BizImageModel bizImageModel;

    private FreeSampleModel sampleModel;
    /**
     * 商家信息
     */
    private OfferStoreModel offerStoreModel;

    private String processType;

    private ShowcaseTagModel showcaseTagModel;

    private boolean hasActivity;

    private List<PromotionModel> promotionList;

    private OfferAcInfoModel offerAcInfoModel;

    private TempActivityModel tempActivityModel;

    private OfferFareModel offerFareModel;

    private String skuPriceScale;

    private DxInfoModel dxInfoModel;

    /**
     * 是否支持混批
     */
    private boolean isSupportMix;

    /**
     * sku规格信息
     */
    private Map<String, SkuInfoModel> skuInfoMap;

    /**
     * Handed to SkuOfferModel as its BookPeriodModel by getSkuOfferModel, but not by
     * getSampleSkuModel.
     */
    private BookPeriodModel reservePeriodModel;
    /**
     * Read, together with sampleSku, only by getSampleSkuModel; the normal SKU path uses
     * skuInfoMap instead.
     */
    private Map<String, SkuInfoModel> sampleSkuMap;
    // sku配置
    private List<SkuModel> skuProps;

    private String detailUrl;
    private String location;

    private List<String> dataList;
    /**
     * 购买参数
     */
    private OrderParamModel orderParamModel;

    /**
     * 服务标签的模型
     */
    private List<OfferGuaranteeModel> guaranteeLogoList;

    private List<OfferStoreRecommend> storeRecommend;

    /**
     * offer相关userId
     */
    private String userId;

    private OfferSaleInfoModel offerSaleInfoModel;

    private FxConsignModel fxConsignModel;

    private List<SkuButtonInfo> skuButtonList;

    private PreBookModel preBookModel;
    /**
     * 商品卖点
     */
    private List<OfferFeature> productFeatureList;

    private BigPromModel bigPromModel;

    private DxSwitchModel dxSwitchModel;

    private ApplyConsignModel dxApplyModel;

    private OfferCommentModel offerCommentModel;
    /**
     * 优惠券列表
     */
    private CouponListModel couponInfoModel;

    private List<SkuBOModel> sampleSku;

    /**
     * Filled lazily by getSkuOfferModel and then reused, so select counts recorded in its items
     * last between calls. Setting it to null or an empty list makes the next getSkuOfferModel
     * parse again from skuProps and skuInfoMap.
     */
    private List<SkuBOModel> selectedSku;

    private OfferSign offerSign;

    private WirelessVideoInfo wirelessVideoInfo;

    private List<TopNavbar> topNavbarList;

    private OfferFilterTypeModel offerFilterTypeModel;

    private String comDetailUrl;

    private LimitModel limitInfoModel;
    private List<PriceModel> skuRangePrices;

    private List<OfferTag> offerTagList;

    private OfferSceneModel offerSceneModel;

    private String activityId;

    private String sceneKey;

    private String postCategoryId;

    private String memberId;

    public FxConsignModel getFxConsignModel() {
        return fxConsignModel;
    }

    public void setFxConsignModel(
            FxConsignModel fxConsignModel) {
        this.fxConsignModel = fxConsignModel;
    }

    public PreBookModel getPreBookModel() {
        return preBookModel;
    }

    public void setPreBookModel(PreBookModel preBookModel) {
        this.preBookModel = preBookModel;
    }

    public LimitModel getLimitInfoModel() {
        return limitInfoModel;
    }

    public void setLimitInfoModel(LimitModel limitInfoModel) {
        this.limitInfoModel = limitInfoModel;
    }

    public BizImageModel getBizImageModel() {
        return bizImageModel;
    }

    public void setBizImageModel(BizImageModel bizImageModel) {
        this.bizImageModel = bizImageModel;
    }

    public ConsignModel getConsignOpeModel() {
        return consignOpeModel;
    }

    public void setConsignOpeModel(
            ConsignModel consignOpeModel) {
        this.consignOpeModel = consignOpeModel;
    }

    public List<String> getDataList() {
        return dataList;
    }

    public void setDataList(List<String> dataList) {
        this.dataList = dataList;
    }

    public BookPeriodModel getReservePeriodModel() {
        return reservePeriodModel;
    }

    public void setReservePeriodModel(BookPeriodModel reservePeriodModel) {
        this.reservePeriodModel = reservePeriodModel;
    }

    public OfferSceneModel getOfferSceneModel() {
        return offerSceneModel;
    }

    public void setOfferSceneModel(OfferSceneModel offerSceneModel) {
        this.offerSceneModel = offerSceneModel;
    }

    public Map<String, SkuInfoModel> getSampleSkuMap() {
        return sampleSkuMap;
    }

    public void setSampleSkuMap(Map<String, SkuInfoModel> sampleSkuMap) {
        this.sampleSkuMap = sampleSkuMap;
    }

    public TaoSampleModel getTaoSampleModel() {
        return taoSampleModel;
    }

    public void setTaoSampleModel(TaoSampleModel taoSampleModel) {
        this.taoSampleModel = taoSampleModel;
    }

    public ApplyConsignModel getDxApplyModel() {
        return dxApplyModel;
    }

    public void setDxApplyModel(ApplyConsignModel dxApplyModel) {
        this.dxApplyModel = dxApplyModel;
    }

    public DxSwitchModel getDxSwitchModel() {
        return dxSwitchModel;
    }

    public void setDxSwitchModel(DxSwitchModel dxSwitchModel) {
        this.dxSwitchModel = dxSwitchModel;
    }

    public TempActivityModel getTempActivityModel() {
        return tempActivityModel;
    }

    public void setTempActivityModel(TempActivityModel tempActivityModel) {
        this.tempActivityModel = tempActivityModel;
    }

    public FreeSampleModel getSampleModel() {
        return sampleModel;
    }

    public void setSampleModel(FreeSampleModel sampleModel) {
        this.sampleModel = sampleModel;
    }

    public String getComDetailUrl() {
        return comDetailUrl;
    }

    public void setComDetailUrl(String comDetailUrl) {
        this.comDetailUrl = comDetailUrl;
    }

    public ShowcaseTagModel getShowcaseTagModel() {
        return showcaseTagModel;
    }

    public void setShowcaseTagModel(ShowcaseTagModel showcaseModel) {
        this.showcaseTagModel = showcaseModel;
    }

    public CouponListModel getCouponInfoModel() {
        return couponInfoModel;
    }

    public void setCouponInfoModel(CouponListModel couponInfoModel) {
        this.couponInfoModel = couponInfoModel;
    }

    public BigPromModel getBigPromModel() {
        return bigPromModel;
    }

    public void setBigPromModel(BigPromModel bigPromModel) {
        this.bigPromModel = bigPromModel;
    }

    /**
     * Returns the stored sk unchanged, surrounding spaces included, unless it is null, empty, or
     * equal to ${sk} after trimming. For example "  ${sk} " gives "" while " abc " is returned as
     * " abc ".
     */
    public String getSk() {
        if (!TextUtils.isEmpty(sk)) {
            if (sk.trim().equals("${sk}")) {
                // 服务端未替换占位符
                return "";
            }
            return sk;
        } else {
            return "";
        }
    }

    public void setSk(String sk) {
        this.sk = sk;
    }

    public DxInfoModel getDxInfoModel() {
        return dxInfoModel;
    }

    public void setDxInfoModel(DxInfoModel dxInfoModel) {
        this.dxInfoModel = dxInfoModel;
    }

    public String getSkuPriceScale() {
        return skuPriceScale;
    }

    public void setSkuPriceScale(String skuPriceScale) {
        this.skuPriceScale = skuPriceScale;
    }

    public List<PriceModel> getSkuRangePrices() {
        return skuRangePrices;
    }

    public void setSkuRangePrices(List<PriceModel> skuRangePrices) {
        this.skuRangePrices = skuRangePrices;
    }

    public List<SkuButtonInfo> getSkuButtonList() {
        return skuButtonList;
    }

    public void setSkuButtonList(List<SkuButtonInfo> skuButtonList) {
        this.skuButtonList = skuButtonList;
    }

    public String getProcessType() {
        return processType;
    }

    public void setProcessType(String processType) {
        this.processType = processType;
    }

    public OfferFilterTypeModel getOfferFilterTypeModel() {
        return offerFilterTypeModel;
    }

    public void setOfferFilterTypeModel(OfferFilterTypeModel offerFilterTypeModel) {
        this.offerFilterTypeModel = offerFilterTypeModel;
    }

    public boolean isSupportMix() {
        return isSupportMix;
    }

    /**
     * The new value reaches orderParamModel only on the next getOrderParamModel call, which copies
     * it across.
     */
    public void setSupportMix(boolean supportMix) {
        isSupportMix = supportMix;
    }

    public List<PromotionModel> getPromotionList() {
        return promotionList;
    }

    public void setPromotionList(List<PromotionModel> promotionList) {
        this.promotionList = promotionList;
    }

    public OfferCommentModel getOfferCommentModel() {
        return offerCommentModel;
    }

    public void setOfferCommentModel(
            OfferCommentModel offerCommentModel) {
        this.offerCommentModel = offerCommentModel;
    }

    /**
     * Gives the first image's 310x310 URL, or an empty string when the list is null or empty; both
     * SkuOfferModel builders use it as the offer image.
     */
    public String getDetaultOfferImage() {
        if (offerImgList != null && offerImgList.size() > 0) {
            return offerImgList.get(0).getSize310x310URL();
        }
        return "";
    }

    /**
     * Joins offerId and this object's hashCode with no separator, so offerId 123 and hash 4567
     * give "1234567". hashCode is not overridden here, which ties the key to this instance: two
     * OfferModel objects for the same offer will usually get different keys.
     */
    public String getBusinessKey() {
        return offerId + "" + hashCode();
    }

    /**
     * Builds a SkuOfferModel for the sample path. It carries sampleSkuMap, sampleSku, skuProps and
     * taoSampleModel, but no prices, sale info, buttons or book period. It never parses or caches
     * selectedSku.
     */
    public SkuOfferModel getSampleSkuModel() {
        SkuOfferModel skuOfferModel = new SkuOfferModel();
        skuOfferModel.setOfferId(getOfferId());
        skuOfferModel.setOfferImg(getDetaultOfferImage());
        skuOfferModel.setSubject(getSubject());
        skuOfferModel.setOrderParamModel(getOrderParamModel());
        skuOfferModel.setOfferUnit(getOfferUnit());
        skuOfferModel.setTaoSampleModel(getTaoSampleModel());
        skuOfferModel.setSampleSkuMap(sampleSkuMap);
        skuOfferModel.setSkuBOModels(sampleSku);
        skuOfferModel.setSkuProps(skuProps);
        skuOfferModel.setBusinessKey(getBusinessKey());
        return skuOfferModel;
    }

    public SkuOfferModel getSkuOfferModel() {
        // Parses selection models only when none exist yet. offerSaleInfoModel is dereferenced
        // here for the bookable amount, so it must be set before the first call with an empty
        // selection, or a NullPointerException is thrown.
        if (selectedSku == null || selectedSku.size() == 0) {
            selectedSku = SkuUtil.parseSku(skuProps, skuInfoMap, offerSaleInfoModel.getCanBookedAmount());
        }
        SkuOfferModel skuOfferModel = new SkuOfferModel();
        skuOfferModel.setOfferId(getOfferId());
        skuOfferModel.setOfferImg(getDetaultOfferImage());

        skuOfferModel.setSubject(getSubject());

        skuOfferModel.setSkuRangePrice(getSkuRangePrices());
        skuOfferModel.setSkuPriceScale(getSkuPriceScale());

        // Goes through getOrderParamModel rather than the field, so the support-mix flag is
        // written into the order parameters before they are handed over.
        skuOfferModel.setOrderParamModel(getOrderParamModel());
        skuOfferModel.setOfferSaleInfoModel(getOfferSaleInfoModel());

        skuOfferModel.setOfferUnit(getOfferUnit());
        // getSelectedSku returns the list that was just parsed or cached above, so this value and
        // the selection helpers both read the same selectedSku field.
        skuOfferModel.setSkuBOModels(getSelectedSku());
        skuOfferModel.setSkuButtonList(getSkuButtonList());

        skuOfferModel.setBusinessKey(getBusinessKey());

        skuOfferModel.setBookPeriodModel(getReservePeriodModel());
        return skuOfferModel;
    }

    public boolean isSkuSelected() {
        // True only when the total select count is positive. A non-null list whose items all have
        // a count of 0 gives false.
        return selectedSku != null && getSelectedSkuCount() > 0;
    }

    public int getSelectedSkuCount() {
        if (selectedSku == null) {
            return 0;
        }
        // Sums the select count of every SKU item across all selection models; two models whose
        // items hold counts 2 and 0, and 3, give 5. Each model's getSkuItems and each item's
        // getSkuInfo must be non-null, or the loop throws.
        int count = 0;
        for (SkuBOModel skuBOModel : selectedSku) {
            for (SkuBOInfoMap skuItem : skuBOModel.getSkuItems()) {
                count += skuItem.getSkuInfo().getSelectCount();
            }
        }
        return count;
    }

    public int getSkuVectorCount() {
        // Number of SKU property dimensions, one per entry in skuProps; 0 when skuProps is null.
        if (skuProps != null) {
            return skuProps.size();
        }
        return 0;
    }

    /**
     * 获取可售属性
     */
    public String getSkuDimension(int num) {
        int maxCount = getSkuVectorCount();
        // With no properties, the fixed 默认 label is returned for any num. An index past the last
        // property gives an empty string, and a negative index is clamped to the first property.
        if (maxCount == 0) {
            return "默认";
        }
        if (num >= maxCount) {
            return "";
        }
        if (num < 0) {
            num = 0;
        }
        // Formats the property name, then " : ", then each decoded value followed by " ; ". A
        // property color with values red and blue gives "color : red ; blue ; ", trailing
        // separator included.
        StringBuilder sb = new StringBuilder();
        SkuModel skuModel = skuProps.get(num);
        sb.append(skuModel.getProp());
        sb.append(" : ");
        for (SkuValueModel skuValueModel : skuModel.getValue()) {
            sb.append(skuValueModel.getDecodedName());
            sb.append(" ; ");
        }
        return sb.toString();
    }

    public String getSelectedSkuStr() {
        if (selectedSku == null || selectedSku.size() == 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        // A lone selection model named 默认 yields just that label, whatever its items' counts.
        // Otherwise each item with a positive count adds "skuName/itemName ; ", so color with red
        // at 2 and blue at 0 gives "color/red ; ". With no positive counts the result is an empty
        // string.
        if (selectedSku.size() == 1 && selectedSku.get(0).getSkuName().equals("默认")) {
            sb.append("默认");
        } else {
            for (SkuBOModel item : selectedSku) {
                for (SkuBOInfoMap skuItem : item.getSkuItems()) {
                    if (skuItem.getSkuInfo().getSelectCount() > 0) {
                        sb.append(item.getSkuName());
                        sb.append("/");
                        sb.append(skuItem.getSkuItemName());
                        sb.append(" ; ");
                    }
                }
            }
        }
        return sb.toString();
    }

    public List<SkuBOModel> getSelectedSku() {
        return selectedSku;
    }

    public void setSelectedSku(List<SkuBOModel> selectedSku) {
        this.selectedSku = selectedSku;
    }

    public OrderParamModel getOrderParamModel() {
        // Copies the current isSupportMix value into the order parameters on every read, so a
        // setSupportMix call after setOrderParamModel is still reflected. When no order parameters
        // are set, null is returned and nothing is copied.
        if (orderParamModel != null) {
            orderParamModel.setSupportMix(isSupportMix());
        }
        return orderParamModel;
    }

    public void setOrderParamModel(OrderParamModel orderParamModel) {
        this.orderParamModel = orderParamModel;
    }

    public Map<String, SkuInfoModel> getSkuInfoMap() {
        return skuInfoMap;
    }

    /**
     * Together with skuProps, this map is the input to the lazy parse in getSkuOfferModel.
     * Replacing it does not clear a selectedSku that is already cached.
     */
    public void setSkuInfoMap(Map<String, SkuInfoModel> skuList) {
        this.skuInfoMap = skuList;
    }

    public List<SkuModel> getSkuProps() {
        return skuProps;
    }

    /**
     * skuProps feeds getSkuVectorCount, getSkuDimension, both SkuOfferModel builders and the lazy
     * parse. Like setSkuInfoMap, this setter leaves a cached selectedSku as it is.
     */
    public void setSkuProps(List<SkuModel> skuProps) {
        this.skuProps = skuProps;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setOfferId(long offerId) {
        this.offerId = offerId;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setOfferImgList(List<OfferImg> offerImg) {
        this.offerImgList = offerImg;
    }

    public String getLoginId() {
        return loginId;
    }

    public long getOfferId() {
        return offerId;
    }

    /**
     * Returns the list set through setOfferImgList, which getDetaultOfferImage also reads.
     */
    public List<OfferImg> getOfferImg() {
        return offerImgList;
    }

    public String getSubject() {
        return subject;
    }

    public OfferPriceModel getOfferPriceModel() {
        return offerPriceModel;
    }

    public void setOfferPriceModel(OfferPriceModel offerPriceModel) {
        this.offerPriceModel = offerPriceModel;
    }

    public boolean isHasWP() {
        return hasWP;
    }

    public void setHasWP(boolean hasWP) {
        this.hasWP = hasWP;
    }

    public boolean isYunOffer() {
        return isYunOffer;
    }

    public void setYunOffer(boolean yunOffer) {
        isYunOffer = yunOffer;
    }

    public List<OfferOperateBar> getOfferOperateBar() {
        return offerOperateBar;
    }

    public void setOfferOperateBar(List<OfferOperateBar> offerOperateBar) {
        this.offerOperateBar = offerOperateBar;
    }

    private List<OfferOperateBar> offerOperateBar;

    public OfferStoreModel getOfferStoreModel() {
        return offerStoreModel;
    }

    public void setOfferStoreModel(OfferStoreModel offerStoreModel) {
        this.offerStoreModel = offerStoreModel;
    }

    public boolean isHasActivity() {
        return hasActivity;
    }

    public void setHasActivity(boolean hasActivity) {
        this.hasActivity = hasActivity;
    }

    public OfferAcInfoModel getOfferAcInfoModel() {
        return offerAcInfoModel;
    }

    public void setOfferAcInfoModel(OfferAcInfoModel offerAcInfoModel) {
        this.offerAcInfoModel = offerAcInfoModel;
    }

    public String getOfferUnit() {
        // Never returns null, so both SkuOfferModel builders get an empty string when the unit is
        // unset.
        return offerUnit == null ? "" : offerUnit;
    }

    public void setOfferUnit(String offerUnit) {
        this.offerUnit = offerUnit;
    }

    private String offerUnit;

    public OfferSaleInfoModel getOfferSaleInfoModel() {
        return offerSaleInfoModel;
    }

    public void setOfferSaleInfoModel(
            OfferSaleInfoModel offerSaleInfoModel) {
        // Must be set before getSkuOfferModel parses a selection, because that parse reads the
        // bookable amount from this model.
        this.offerSaleInfoModel = offerSaleInfoModel;
    }

    public List<OfferGuaranteeModel> getGuaranteeLogoList() {
        return guaranteeLogoList;
    }

    public void setGuaranteeLogoList(List<OfferGuaranteeModel> guaranteeLogoList) {
        this.guaranteeLogoList = guaranteeLogoList;
    }

    public List<OfferStoreRecommend> getStoreRecommend() {
        return storeRecommend;
    }

    public void setStoreRecommend(List<OfferStoreRecommend> storeRecommend) {
        this.storeRecommend = storeRecommend;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<OfferFeature> getProductFeatureList() {
        return productFeatureList;
    }

    public void setProductFeatureList(
            List<OfferFeature> productFeatureList) {
        this.productFeatureList = productFeatureList;
    }

    public OfferSign getOfferSign() {
        return offerSign;
    }

    public void setOfferSign(OfferSign offerSign) {
        this.offerSign = offerSign;
    }

    public WirelessVideoInfo getWirelessVideoInfo() {
        return wirelessVideoInfo;
    }

    public void setWirelessVideoInfo(WirelessVideoInfo wirelessVideoInfo) {
        this.wirelessVideoInfo = wirelessVideoInfo;
    }


    public List<TopNavbar> getTopNavbarList() {
        return topNavbarList;
    }

    public void setTopNavbarList(List<TopNavbar> topNavbarList) {
        this.topNavbarList = topNavbarList;
    }

    public List<OfferTag> getOfferTagList() {
        return offerTagList;
    }

    public void setOfferTagList(List<OfferTag> offerTagList) {
        this.offerTagList = offerTagList;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public OfferFareModel getOfferFareModel() {
        return offerFareModel;
    }

    public void setOfferFareModel(OfferFareModel offerFareModel) {
        this.offerFareModel = offerFareModel;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getSceneKey() {
        return sceneKey;
    }

    public void setSceneKey(String sceneKey) {
        this.sceneKey = sceneKey;
    }

    public String getPostCategoryId() {
        return postCategoryId;
    }

    public void setPostCategoryId(String postCategoryId) {
        this.postCategoryId = postCategoryId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
}
