/*
 * Wraps the video query output, exposing its payload as VideoInfoData through the getData
 * override.
 */
package com.alibaba.wireless.video.performance.data;

import mtopsdk.mtop.domain.BaseOutDo;

public class VideoInfoResponse extends BaseOutDo {
    private VideoInfoData data;

    public void setData(VideoInfoData data) {
        this.data = data;
    }

    @Override
    public VideoInfoData getData() {
        return data;
    }

}
