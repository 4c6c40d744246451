package com.alibaba.wireless.detail_dx.bizserviceimp;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;

/**
 * Decides which card a chat opened from an offer starts with: the inquiry card (with the SKU
 * picker) for the categories the SpaceX inquiry config lists, else the plain offer card.
 */
public class InquiryBucketServiceImp {

    private static final String CONFIG_GROUP = "alibaba_od_config";
    private static final String CONFIG_KEY = "inquiry_bucket";

    public interface InquiryBucketListener {
        void call(int bucket, boolean autoShow, String offerCardType);
    }

    public void execute(String categoryId, String offerId, InquiryBucketListener listener) {
        if (listener == null) {
            return;
        }
        int bucket = 0;
        boolean autoShow = false;
        String cardType = "offer";
        JSON config = SpacexServiceSupport.instance().getData(CONFIG_GROUP, CONFIG_KEY);
        if (config instanceof JSONObject && !TextUtils.isEmpty(categoryId)) {
            JSONObject object = (JSONObject) config;
            JSONArray categories = object.getJSONArray("categoryIds");
            if (categories != null && categories.contains(categoryId)) {
                cardType = "inquiry";
                bucket = object.getIntValue("bucket");
                autoShow = object.getBooleanValue("autoShow");
            }
        }
        listener.call(bucket, autoShow, cardType);
    }
}
