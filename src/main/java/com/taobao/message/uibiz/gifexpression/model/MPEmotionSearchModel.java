package com.taobao.message.uibiz.gifexpression.model;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.chat.util.RemoteUtil;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * Finds GIFs through the gateway: "mtop.taobao.wireless.emotion.search" for keywords,
 * "mtop.taobao.wireless.emotion.trending" for the trending ones; each answers a "result" list of
 * {gifUrl, width, height}.
 */
public class MPEmotionSearchModel {
    static final String API_SEARCH = "mtop.taobao.wireless.emotion.search";
    static final String API_TRENDING = "mtop.taobao.wireless.emotion.trending";

    private String identifier;
    private String identifierType;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifierType() {
        return identifierType;
    }

    public void setIdentifierType(String identifierType) {
        this.identifierType = identifierType;
    }

    public Observable<List<MPGifEmotion>> search(String keywords) {
        JSONObject data = new JSONObject();
        data.put("keyword", keywords);
        return request(API_SEARCH, data.toJSONString());
    }

    public Observable<List<MPGifEmotion>> trending() {
        return request(API_TRENDING, "{}");
    }

    private Observable<List<MPGifEmotion>> request(String api, String data) {
        String userId = AccountContainer.getUserId(identifier);
        return RemoteUtil.requestRemote(api, "1.0", data, userId == null ? null : Long.valueOf(userId)).map(response -> {
            List<MPGifEmotion> emotions = new ArrayList<>();
            org.json.JSONArray result = response.optJSONArray("result");
            for (int i = 0; result != null && i < result.length(); i++) {
                org.json.JSONObject item = result.optJSONObject(i);
                if (item == null || item.optString("gifUrl", "").isEmpty()) {
                    continue;
                }
                MPGifEmotion emotion = new MPGifEmotion();
                emotion.setGifUrl(item.optString("gifUrl"));
                emotion.setWidth(item.optInt("width"));
                emotion.setHeight(item.optInt("height"));
                emotions.add(emotion);
            }
            return emotions;
        });
    }
}
