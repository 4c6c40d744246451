/*
 * Reads the remote feature switches that decide whether SKU screens open in Flutter, and checks
 * offer data for the conditions that route go with. Every switch check reads the same SpaceX
 * config group and key. The group depends on the app's package name. A single lazily created
 * instance asks for the config once when it is built.
 */
package com.alibaba.wireless.plugin;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.detail_dx.model.industryod.IndustryOfferDetailModelData;
import com.alibaba.wireless.detail_dx.model.sku.FxParam;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.util.AppUtil;

public class ODFlutterManager {
    private static ODFlutterManager odFlutterManager;

    private ODFlutterManager() {
    }

    /**
     * Double-checked creation: initSpaceX runs once, when the first caller builds the instance.
     */
    public static ODFlutterManager getInstance() {
        if (odFlutterManager == null) {
            synchronized (ODFlutterManager.class) {
                if (odFlutterManager == null) {
                    odFlutterManager = new ODFlutterManager();
                    odFlutterManager.initSpaceX();
                }
            }
        }
        return odFlutterManager;
    }

    /**
     * All conditions must hold. The industry-sku switch must be on, isIndustryStandardOffer must
     * parse to true, and modelSelectionInfo with its data and column must be present. A missing
     * config or a missing "useFlutterIndustrySku" key counts as off.
     */
    public boolean canToFlutter(IndustryOfferDetailModelData industryOfferDetailModelData) {
        JSONObject switchOpen = (JSONObject) SpacexServiceSupport.instance().getData(getSpaceXBigCroupConfig(), getSpaceXDataKey());
        boolean isOpen = false;
        if (switchOpen != null && switchOpen.getBoolean("useFlutterIndustrySku") != null) {
            isOpen = switchOpen.getBoolean("useFlutterIndustrySku").booleanValue();
        }
        return industryOfferDetailModelData != null && Boolean.parseBoolean(industryOfferDetailModelData.isIndustryStandardOffer) &&
                industryOfferDetailModelData.modelSelectionInfo != null &&
                industryOfferDetailModelData.modelSelectionInfo.data != null &&
                industryOfferDetailModelData.modelSelectionInfo.column != null && isOpen;
    }

    /**
     * A missing config object or a missing "useFlutterSku" key gives false, not an error.
     */
    public boolean isUseFlutterSKU() {
        JSONObject switchOpen = (JSONObject) SpacexServiceSupport.instance().getData(getSpaceXBigCroupConfig(), getSpaceXDataKey());
        boolean isOpen = false;
        if (switchOpen != null && switchOpen.getBoolean("useFlutterSku") != null) {
            isOpen = switchOpen.getBoolean("useFlutterSku").booleanValue();
        }
        return isOpen;
    }

    /**
     * True only when the order param's fxScene is exactly "default"; a null anywhere along the
     * chain, including a null argument, is caught and gives false.
     */
    public boolean isDxOrder(DXOfferDetailData dxOfferDetailData) {
        try {
            FxParam fxParam = null;
            if (dxOfferDetailData.getOrderParamModel() != null) {
                fxParam = dxOfferDetailData.getOrderParamModel().getOrderParam().getFxParam();
            }
            return fxParam != null && fxParam.getFxScene() != null && fxParam.getFxScene().equals("default");
        } catch (NullPointerException e) {
            return false;
        }
    }

    /**
     * The "com.alibaba.mro" package reads its own config group, and every other package reads the
     * shared one.
     */
    private String getSpaceXBigCroupConfig() {
        if (AppUtil.getPackageName().equals("com.alibaba.mro")) {
            return "mro_flutter_config";
        }
        return "flutter_config";
    }

    /**
     * Asks for the config once up front and discards the result, so later switch reads go through
     * the same service.
     */
    private void initSpaceX() {
        SpacexServiceSupport.instance().getData(getSpaceXBigCroupConfig(), getSpaceXDataKey());
    }

    private String getSpaceXDataKey() {
        return "safe_config_android";
    }
}
