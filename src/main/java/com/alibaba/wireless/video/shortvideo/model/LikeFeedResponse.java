/*
 * Response body for the like request in FeedRepository, exposing its raw JSON payload through
 * getData.
 */
package com.alibaba.wireless.video.shortvideo.model;

import mtopsdk.mtop.domain.BaseOutDo;

import org.json.JSONObject;

public class LikeFeedResponse extends BaseOutDo {
    public JSONObject data;

    @Override
    public Object getData() {
        return data;
    }
}
