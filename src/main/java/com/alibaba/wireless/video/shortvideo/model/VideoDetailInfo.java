/*
 * Data record for one short-video item in the recommendation list, holding media URLs, size,
 * tracking info and live-stream flags.
 */
package com.alibaba.wireless.video.shortvideo.model;

import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class VideoDetailInfo implements IMTOPDataObject {
    public String videoId;
    public String coverImg;
    public String videoUrl;
    public String type;
    public String id;
    public int height;
    public int width;
    public String ctFrameUrl;
    public String marketingURL;
    public boolean scaleAspectFill;
    public String feedId;
    public TrackInfoDo trackInfo;
    //是否是直播短视频
    public int isLive;
    //直播短视频的url
    public String liveUrl;

    /**
     * Overwrites every field with the source's values. trackInfo is assigned by reference, so both
     * objects point at the same tracking object afterwards. A null source throws
     * NullPointerException.
     */
    public void copy(VideoDetailInfo source){
        this.videoId = source.videoId;
        this.feedId = source.feedId;
        this.coverImg = source.coverImg;
        this.videoUrl = source.videoUrl;
        this.type = source.type;
        this.id = source.id;
        this.height = source.height;
        this.width = source.width;
        this.ctFrameUrl = source.ctFrameUrl;
        this.marketingURL = source.marketingURL;
        this.trackInfo = source.trackInfo;
        this.scaleAspectFill = source.scaleAspectFill;
        this.isLive = source.isLive;
        this.liveUrl = source.liveUrl;
    }
}
