/*
 * Request object that names the interactivemarketing skuinfo API at version 1.0, with NEED_ECODE
 * and NEED_SESSION false. offerId, offerScene, operateList and feedId are strings that start as
 * null, and index is an int, each reached through a getter and a setter. Apart from the API name,
 * it mirrors QueryOfferSkuInfoRequest and adds feedId and index.
 */
package com.alibaba.wireless.sku.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 直播sku
 */
public class QueryLiveOfferSkuInfoRequest implements IMTOPDataObject {
    /**
     * These settings are private but have setters, so an instance can be given a different API
     * name or version.
     */
    private String API_NAME = "mtop.alibaba.wireless.interactivemarketing.skuinfo";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    private String operateList = null;
    private String offerId = null;
    private String offerScene = null;
    private String feedId = null;
    /**
     * This is an int, so it starts at 0 and has no unset state, unlike the String fields here,
     * which start as null.
     */
    private int index;


    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public String getOperateList() {
        return operateList;
    }

    public void setOperateList(String operateList) {
        this.operateList = operateList;
    }

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public String getOfferScene() {
        return offerScene;
    }

    public void setOfferScene(String offerScene) {
        this.offerScene = offerScene;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
