/*
 * Gathers the data for choosing skus on one offer: price range text and tiers, buttons, the sku
 * groups and standard sku properties, and sale, order, sample, booking, live, promotion, coupon
 * and installment data, plus address and free-shipping strings. Nearly all members are plain
 * getters and setters. The one derived value is the sku dimension count. It is computed from
 * skuBOModels on first read and cached in mSkuVector, so skuBOModels should be set before
 * getSkuVectorCount is first called.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet.sku;

import com.alibaba.wireless.detail.netdata.offerdatanet.OfferSaleInfoModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.OrderParamModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.TaoSampleModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.book.BookPeriodModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.price.PriceModel;
import com.alibaba.wireless.detail_dx.model.CouponInfo;
import com.alibaba.wireless.detail_dx.model.LiveOfferModel;
import com.alibaba.wireless.detail_dx.model.PromotionItem;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The class is Serializable but, unlike the models it holds, does not implement IMTOPDataObject.
 */
public class SkuOfferModel implements Serializable {
    private boolean cardStatus;//卡片状态
    private String cardMessage;//提示信息
    private String businessKey;
    private String skuPriceScale;//商品价格区间
    /**
     * In each tier, getStartAmount reports at least 1 even when the stored amount is 0, as
     * PriceModel defines.
     */
    private List<PriceModel> skuRangePrice;//散批价格
    private List<SkuButtonInfo> skuButtonList;//商品按钮
    /**
     * Defaults to 0 until set, so an unset id reads as 0 rather than null.
     */
    private long offerId;//商品id
    /**
     * The size and content of this list drive getSkuVectorCount. Replacing the list after the
     * first count does not change the cached result.
     */
    private List<SkuBOModel> skuBOModels;//一般就一个节点，不过 sku：一个节点表示一种 sku 规格
    private String subject;
    private String offerImg;
    private String offerUnit;
    private String industryIcon;
    private OfferSaleInfoModel offerSaleInfoModel;

    /**
     * The address codes, freeEndAmount and postFreeText are stored as plain text with no parsing
     * or defaults, so freeEndAmount is not a number here.
     */
    private String receiveAddressCode;
    private String sendAddressCode;
    private String freeEndAmount;
    private String postFreeText;

    private OrderParamModel orderParamModel;
    private List<SkuModel> skuProps;//商品的标准SKU数据 类似颜色 尺寸，内部的 value 是颜色的值，和图片
    /**
     * Keyed by string and stored and returned as given, so callers must guard lookups against a
     * null map.
     */
    private Map<String, SkuInfoModel> sampleSkuMap;//sku 属性编码的合集
    private TaoSampleModel taoSampleModel;//商品的现货节点
    private BookPeriodModel bookPeriodModel;
    private String categoryId;
    private String relationMessage;

    private LiveOfferModel liveOfferModel;

    private String sellerUserId;

    private String spmInfo;

    /**
     * promotionItems and couponInfo are returned as stored and stay null until their setters run.
     */
    private List<PromotionItem> promotionItems;
    private CouponInfo couponInfo;

    /**
     * Reached only through its getter and setter. This class never creates one, so it is null
     * until set.
     */
    private SkuCreditInstallmentModel skuCreditInstallmentModel;

    public String getSpmInfo() {
        return spmInfo;
    }

    public void setSpmInfo(String spmInfo) {
        this.spmInfo = spmInfo;
    }

    public List<PromotionItem> getPromotionItems() {
        return promotionItems;
    }

    public void setPromotionItems(List<PromotionItem> promotionItems) {
        this.promotionItems = promotionItems;
    }

    public LiveOfferModel getLiveOfferModel() {
        return liveOfferModel;
    }

    public void setLiveOfferModel(LiveOfferModel liveOfferModel) {
        this.liveOfferModel = liveOfferModel;
    }

    public CouponInfo getCouponInfo() {
        return couponInfo;
    }

    public void setCouponInfo(CouponInfo couponInfo) {
        this.couponInfo = couponInfo;
    }

    public String getSellerUserId() {
        return sellerUserId;
    }

    public void setSellerUserId(String sellerUserId) {
        this.sellerUserId = sellerUserId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public SkuCreditInstallmentModel getSkuCreditInstallmentModel() {
        return skuCreditInstallmentModel;
    }

    public void setSkuCreditInstallmentModel(SkuCreditInstallmentModel skuCreditInstallmentModel) {
        this.skuCreditInstallmentModel = skuCreditInstallmentModel;
    }

    public BookPeriodModel getBookPeriodModel() {
        return bookPeriodModel;
    }

    public void setBookPeriodModel(BookPeriodModel bookPeriodModel) {
        this.bookPeriodModel = bookPeriodModel;
    }

    public Map<String, SkuInfoModel> getSampleSkuMap() {
        return sampleSkuMap;
    }

    public void setSampleSkuMap(Map<String, SkuInfoModel> sampleSkuMap) {
        this.sampleSkuMap = sampleSkuMap;
    }

    public List<SkuModel> getSkuProps() {
        return skuProps;
    }

    public void setSkuProps(List<SkuModel> skuProps) {
        this.skuProps = skuProps;
    }

    public TaoSampleModel getTaoSampleModel() {
        return taoSampleModel;
    }

    public void setTaoSampleModel(TaoSampleModel taoSampleModel) {
        this.taoSampleModel = taoSampleModel;
    }

    public String getRelationMessage() {
        return relationMessage;
    }

    public void setRelationMessage(String relationMessage) {
        this.relationMessage = relationMessage;
    }

    public boolean isCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(boolean cardStatus) {
        this.cardStatus = cardStatus;
    }

    public String getCardMessage() {
        return cardMessage;
    }

    public void setCardMessage(String cardMessage) {
        this.cardMessage = cardMessage;
    }

    public String getBusinessKey() {
        return businessKey;
    }

    public void setBusinessKey(String businessKey) {
        this.businessKey = businessKey;
    }

    public String getSkuPriceScale() {
        return skuPriceScale;
    }

    public void setSkuPriceScale(String skuPriceScale) {
        this.skuPriceScale = skuPriceScale;
    }

    public List<PriceModel> getSkuRangePrice() {
        return skuRangePrice;
    }

    public void setSkuRangePrice(List<PriceModel> skuRangePrice) {
        this.skuRangePrice = skuRangePrice;
    }

    public List<SkuButtonInfo> getSkuButtonList() {
        return skuButtonList;
    }

    public void setSkuButtonList(List<SkuButtonInfo> skuButtonList) {
        this.skuButtonList = skuButtonList;
    }

    public long getOfferId() {
        return offerId;
    }

    public void setOfferId(long offerId) {
        this.offerId = offerId;
    }

    public List<SkuBOModel> getSkuBOModels() {
        return skuBOModels;
    }

    public void setSkuBOModels(List<SkuBOModel> skuBOModels) {
        this.skuBOModels = skuBOModels;
    }

    public OfferSaleInfoModel getOfferSaleInfoModel() {
        return offerSaleInfoModel;
    }

    public void setOfferSaleInfoModel(OfferSaleInfoModel offerSaleInfoModel) {
        this.offerSaleInfoModel = offerSaleInfoModel;
    }

    public OrderParamModel getOrderParamModel() {
        return orderParamModel;
    }

    public void setOrderParamModel(OrderParamModel orderParamModel) {
        this.orderParamModel = orderParamModel;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getOfferImg() {
        return offerImg;
    }

    public void setOfferImg(String offerImg) {
        this.offerImg = offerImg;
    }

    /**
     * A null unit reads as an empty string, unlike subject and offerImg, which return null when
     * unset.
     */
    public String getOfferUnit() {
        return offerUnit == null ? "" : offerUnit;
    }

    public void setOfferUnit(String offerUnit) {
        this.offerUnit = offerUnit;
    }

    public void setIndustryIcon(String industryIcon) {
        this.industryIcon = industryIcon;
    }

    public String getIndustryIcon() {
        return industryIcon;
    }

    public String getReceiveAddressCode() {
        return receiveAddressCode;
    }

    public void setReceiveAddressCode(String receiveAddressCode) {
        this.receiveAddressCode = receiveAddressCode;
    }

    public String getSendAddressCode() {
        return sendAddressCode;
    }

    public void setSendAddressCode(String sendAddressCode) {
        this.sendAddressCode = sendAddressCode;
    }

    public String getFreeEndAmount() {
        return freeEndAmount;
    }

    public void setFreeEndAmount(String freeEndAmount) {
        this.freeEndAmount = freeEndAmount;
    }

    public String getPostFreeText() {
        return postFreeText;
    }

    public void setPostFreeText(String postFreeText) {
        this.postFreeText = postFreeText;
    }

    /**
     * Starts at -1 as the not-yet-computed mark. Any result of 0 or more is kept for the life of
     * the object.
     */
    private int mSkuVector = -1;

    /**
     * 首次计算后缓存结果
     */
    public int getSkuVectorCount() {
        // A cached value of 0 or more is returned directly. A result of -1 from the internal count
        // is stored but fails this test, so it is recomputed on each call.
        if (mSkuVector >= 0) {
            return mSkuVector;
        }
        mSkuVector = getSkuVectorCountInternal();
        return mSkuVector;
    }

    /**
     * Public, so it can be called directly for a fresh count that bypasses the cache and does not
     * update it.
     */
    public int getSkuVectorCountInternal() {
        // Null or empty skuBOModels gives -1, the same value used as the not-yet-computed mark.
        if (null == skuBOModels || skuBOModels.size() <= 0) {
            return -1;
        }

        // With exactly one group, a name equal to the literal below gives 0. Otherwise a null
        // SkuValueModel gives 1 and a non-null one gives 2. getSkuName maps null to "", so the
        // equals call never sees null.
        if (skuBOModels.size() == 1) {
            if (skuBOModels.get(0).getSkuName().equals("默认")) {
                return 0;
            } else {
                if (skuBOModels.get(0).getSkuValueModel() == null) {
                    return 1;
                } else {
                    return 2;
                }
            }
        }

        // Two or more groups give their count; for example, three groups give 3.
        return skuBOModels.size();
    }
}
