/*
 * MTOP request body that gathers SKU items into goodsParams and extra parameters into
 * nonCriticalProperties, with client set to "wireless" by default.
 */
package com.alibaba.wireless.detail.model;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SubmitSkuModel implements IMTOPDataObject{
    public String client = "wireless";
    public List<SubmitSkuItemModel> goodsParams;

    public JSONObject nonCriticalProperties;

    /**
     * goodsParams is created lazily, so it stays null until the first add or addAll call.
     */
    public void add(SubmitSkuItemModel model){
        if (null == goodsParams) {
            goodsParams = new ArrayList<SubmitSkuItemModel>();
        }
        goodsParams.add(model);
    }

    public void addAll(List<SubmitSkuItemModel> list){
        if(null == goodsParams){
            goodsParams = new ArrayList<SubmitSkuItemModel>();
        }
        goodsParams.addAll(list);
    }

    /**
     * Each call replaces the earlier value under extId rather than merging with it.
     */
    public void addExtParam(JSONObject params){
        if(null == nonCriticalProperties){
            nonCriticalProperties = new JSONObject();
        }
        nonCriticalProperties.put("extId", params);
    }
}
