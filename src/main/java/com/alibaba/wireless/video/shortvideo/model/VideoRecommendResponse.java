/*
 * Response wrapper for the video recommendation request; getData returns the typed payload that
 * ShortVideoRepository reads and caches.
 */
package com.alibaba.wireless.video.shortvideo.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class VideoRecommendResponse extends BaseOutDo {

    private VideoRecommendResponseData data;

    @Override
    public VideoRecommendResponseData getData() {
        return data;
    }

    public void setData(VideoRecommendResponseData data) {
        this.data = data;
    }
}
