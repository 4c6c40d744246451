package com.alibaba.wireless.pick.publish.request;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Publishes a post: its text, the uploaded picture URLs, the attached video, coupons and offers,
 * and whether it is a post ("feed") or a hot offer ("hotoffer"). The field names are what is sent.
 */
public class CreateFeedRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.1688.wbc.feed.feedcontentwrite.createfeed";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    private long topicId;
    private String content;
    private List<String> imageList;
    private List<String> videoIdList;
    private List<String> couponIdList;
    private List<String> offerIdList;
    private String feedType;
    private String videoFileId;
    private String videoCoverImage;

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public void setVideoIdList(List<String> videoIdList) {
        this.videoIdList = videoIdList;
    }

    public void setCouponIdList(List<String> couponIdList) {
        this.couponIdList = couponIdList;
    }

    public void setOfferIdList(List<String> offerIdList) {
        this.offerIdList = offerIdList;
    }

    public void setFeedType(String feedType) {
        this.feedType = feedType;
    }

    public void setVideoFileId(String videoFileId) {
        this.videoFileId = videoFileId;
    }

    public void setVideoCoverImage(String videoCoverImage) {
        this.videoCoverImage = videoCoverImage;
    }
}
