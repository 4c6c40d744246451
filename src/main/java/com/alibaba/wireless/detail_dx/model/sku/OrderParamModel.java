/*
 * Gathers order parameters for an offer: counts such as beginNum, scale and canBookedAmount, flow
 * strings, URLs, a business type, a channel list, and nested parameter objects for cart, mix,
 * activity, SKU, limit, reserve, TaoNy and fx settings. Each field has one getter and setter that
 * store and return it directly, with no validation or derived values. Nested objects are held by
 * reference, so a LimitParam or MixParam changed after setLimitParam or setMixParam shows the
 * change here too. toString combines ten of the fields and hands the nested objects to their own
 * toString.
 */
package com.alibaba.wireless.detail_dx.model.sku;

import com.alibaba.wireless.detail.netdata.offerdatanet.cart.AddCartParam;
import com.alibaba.wireless.detail.netdata.offerdatanet.reserve.ReserveParam;
import com.alibaba.wireless.detail_dx.model.FxChannelItem;

import java.util.List;

public class OrderParamModel {
    /**
     * beginNum, scale and canBookedAmount are ints, so each reads 0 until its setter runs and
     * never comes back null.
     */
    private int beginNum;
    private String btnImgUrl;
    private AddCartParam addCartParam;
    private MixParam mixParam;
    private OrderAcParam orderAcParam;
    private String sellUnit;
    private SkuParam skuParam;
    private int scale;
    /**
     * flow and originalFlow are separate fields; setting one never updates the other.
     */
    private String flow;
    private String originalFlow;
    private LimitParam limitParam;
    private ReserveParam reserveParam;
    private int canBookedAmount;
    private TaoNyParam taoNyParam;
    private FxParam fxParam;
    private String displayUrl;
    private String targetLinkUrl;
    /**
     * 分销渠道
     */
    private java.util.List<FxChannelItem> channelList;

    /**
     * Declared with java.util.List written out in full, which is the same type as the imported
     * List.
     */
    public java.util.List<FxChannelItem> getChannelList() {
        return channelList;
    }

    public void setChannelList(java.util.List<FxChannelItem> channelList) {
        this.channelList = channelList;
    }

    public void setLimitParam(LimitParam limitParam) {
        this.limitParam = limitParam;
    }

    public LimitParam getLimitParam() {
        return this.limitParam;
    }

    public void setAddCartParam(AddCartParam addCartParam) {
        this.addCartParam = addCartParam;
    }

    public AddCartParam getAddCartParam() {
        return this.addCartParam;
    }

    public void setOrderAcParam(OrderAcParam orderAcParam) {
        this.orderAcParam = orderAcParam;
    }

    public OrderAcParam getOrderAcParam() {
        return this.orderAcParam;
    }

    public void setSellUnit(String sellUnit) {
        this.sellUnit = sellUnit;
    }

    public String getSellUnit() {
        return this.sellUnit;
    }

    public void setMixParam(MixParam mixParam) {
        this.mixParam = mixParam;
    }

    public MixParam getMixParam() {
        return this.mixParam;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public int getScale() {
        return this.scale;
    }

    public void setBeginNum(int beginNum) {
        this.beginNum = beginNum;
    }

    public int getBeginNum() {
        return this.beginNum;
    }

    public void setCanBookedAmount(int canBookedAmount) {
        this.canBookedAmount = canBookedAmount;
    }

    public int getCanBookedAmount() {
        return this.canBookedAmount;
    }

    public void setFlow(String flow) {
        this.flow = flow;
    }

    public String getFlow() {
        return this.flow;
    }

    public void setSkuParam(SkuParam skuParam) {
        this.skuParam = skuParam;
    }

    public SkuParam getSkuParam() {
        return this.skuParam;
    }

    public TaoNyParam getTaoNyParam() {
        return taoNyParam;
    }

    public void setTaoNyParam(TaoNyParam taoNyParam) {
        this.taoNyParam = taoNyParam;
    }

    public ReserveParam getReserveParam() {
        return reserveParam;
    }

    public void setReserveParam(ReserveParam reserveParam) {
        this.reserveParam = reserveParam;
    }

    public FxParam getFxParam() {
        return fxParam;
    }

    public void setFxParam(FxParam fxParam) {
        this.fxParam = fxParam;
    }

    /**
     * This flag and bizType are declared below the earlier accessors but are ordinary fields; the
     * setter drops the is prefix, so the flag is written with setCanIgnoreCheckFx.
     */
    private boolean isCanIgnoreCheckFx;

    public boolean isCanIgnoreCheckFx() {
        return isCanIgnoreCheckFx;
    }

    public void setCanIgnoreCheckFx(boolean canIgnoreCheckFx) {
        isCanIgnoreCheckFx = canIgnoreCheckFx;
    }

    private String bizType;

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getDisplayUrl() {
        return displayUrl;
    }

    public void setDisplayUrl(String displayUrl) {
        this.displayUrl = displayUrl;
    }

    public String getBtnImgUrl() {
        return btnImgUrl;
    }

    public void setBtnImgUrl(String btnImgUrl) {
        this.btnImgUrl = btnImgUrl;
    }

    public String getTargetLinkUrl() {
        return targetLinkUrl;
    }

    public void setTargetLinkUrl(String targetLinkUrl) {
        this.targetLinkUrl = targetLinkUrl;
    }

    /**
     * Prints limitParam, addCartParam, orderAcParam, sellUnit, mixParam, scale, beginNum,
     * canBookedAmount, flow and skuParam in that order; unset objects show as 'null' and set ones
     * embed their own text, e.g. limitParam = 'LimitParam{limitNum = '5',limitType = 'day'}'.
     * reserveParam, taoNyParam, fxParam, the URLs and the remaining fields are left out.
     */
    @Override
    public String toString() {
        return "OrderParamModel{" +
                "limitParam = '" + limitParam + '\'' +
                ",addCartParam = '" + addCartParam + '\'' +
                ",orderAcParam = '" + orderAcParam + '\'' +
                ",sellUnit = '" + sellUnit + '\'' +
                ",mixParam = '" + mixParam + '\'' +
                ",scale = '" + scale + '\'' +
                ",beginNum = '" + beginNum + '\'' +
                ",canBookedAmount = '" + canBookedAmount + '\'' +
                ",flow = '" + flow + '\'' +
                ",skuParam = '" + skuParam + '\'' +
                "}";
    }

    public String getOriginalFlow() {
        return originalFlow;
    }

    public void setOriginalFlow(String originalFlow) {
        this.originalFlow = originalFlow;
    }
}
