/*
 * Holds the parsed live-room detail response: the result status, feed record, streamer card, the
 * video object for the player SDK, and page-level flags. After the fields are filled,
 * init(accountId) copies the streamer card, feed record and page flags into liveVideoDO, so the
 * one object handed on carries everything. Every step in init checks that liveVideoDO exists, so
 * when it is null the call changes nothing.
 */
package com.alibaba.wireless.livecore.mtop.detail;

import android.text.TextUtils;

import com.taobao.taolive.sdk.model.common.AccountInfo;
import com.taobao.taolive.sdk.model.common.VideoInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * These four page-level values are copied onto liveVideoDO at the end of init. That copy runs
 * unconditionally, so a null here overwrites whatever liveVideoDO held.
 */
public class AliLiveDetailData implements IMTOPDataObject {
    /**
     * Carries the response's error code, message and success flag; init does not read it.
     */
    public ResultModel resultModel;
    public FeedModel feedModel;
    public LiveDetailData liveVideoDO;// 此处为SDK接入用
    public LiveStarModel tvStarModel;
    public String liveTopicType;// APK_TYPE
    public String interactionLayerLinkurl;// URL
    public boolean enableUpdonw;// 是否支持上下滑动
    public String h5LivePageUrl;

    public static class ResultModel implements IMTOPDataObject {
        public String errorCode;
        public String errorMsg;
        public  boolean success;
    }

    /**
     * Every field is a String, counts and ids included, so callers convert numbers themselves.
     * userId, id and feedId become the streamer user id, live id and feed id of each real-time
     * report.
     */
    public static class FeedModel implements IMTOPDataObject {
        public String bizCode;
        public String bizType;
        public String endTime;
        public String feedAttribute;
        public String gmtCreate;
        public String gmtModified;
        public String houseId;
        public String msgNum;
        public String offerIds;
        public String replyUrl;
        public String tags;
        public String topic;
        public String totalNum;
        public String viewNum;
        public String visitNum;
        public String reminded;
        public String userId;
        public String id;
        public String loginId;//用户id
        public String likeNum;//点赞数
        public String onlineNum;//在线人数
        public String memberId;//用户memberId
        public String status;
        public String maxOnlineNum;
        public String originalStatus;//状态
        public String startTime;//开始直播时间
        public String feedId;//直播id
        public String preId;//预告id
        public String preType;//预告类型
        public String sourceType;
        public String coverImg;//封面图
        public String title;//直播标题
        public String location;//地点
        public String liveUrl;//hls视频播放流
        public String liveUri;//rtmp视频流
        public String invalid;
    }

    /**
     * Extends the SDK's VideoInfo, so the same object can sit in the engine as its video info.
     * RealTimeReportHelper later casts it back to read feedModel.
     */
    public static class LiveDetailData extends VideoInfo implements IMTOPDataObject {
        //当前视频信息
        public String inputStreamUrl;//rtmp 流地址
        public String channelId;//channelId 用于IM连接
        public String loginId;//用户id
        public String type;//0 预告类型 1:普通直播
        public String houseNo;//房间号
        public boolean hasShop;//是否有旺铺
        public String shopPath;//相关shop
        /**
         * init always leaves this non-null when liveVideoDO exists: it is either the response's
         * feed or an empty FeedModel.
         */
        public FeedModel feedModel;
        public boolean showPV;//是否PV
        public String artpUrl;//artp 流地址
        public String h5LivePageUrl;// H5_URL
        public boolean enableUpdonw;// 是否支持上下滑动
        public String liveTopicType;// APK_TYPE
        public String interactionLayerLinkurl;// URL
        public String coverImg;//封面图
        public int curItemNum;//商品数
    }

    public static class LiveStarModel implements IMTOPDataObject {
        public String firstName;
        public String companyName;
        public String houseId;
        public String iconImage;
        public String houseNo;
        public String winportUrl;
        public boolean hasWinport;
        public boolean showPV;//是否PV
        public boolean pm;
    }

    /**
     * Call only after the response fields are populated, because each block copies from them.
     * accountId is used only when the video object has no broadCaster yet.
     */
    public void init(String accountId){
        // This must run before the streamer block, which writes accountName and headImg into
        // broadCaster. It guarantees broadCaster is non-null by then.
        if (liveVideoDO != null && liveVideoDO.broadCaster == null){
            liveVideoDO.broadCaster = new AccountInfo();
            liveVideoDO.broadCaster.accountId = accountId;// 主播ID
        }

        //主播信息
        if (liveVideoDO != null && tvStarModel != null){
            liveVideoDO.showPV = tvStarModel.showPV;
            // The inherited roomNum takes the card's houseId, while houseNo is copied separately
            // into its own field.
            liveVideoDO.roomNum = tvStarModel.houseId;// 房间ID
            liveVideoDO.houseNo = tvStarModel.houseNo;
            liveVideoDO.hasShop = tvStarModel.hasWinport;
            liveVideoDO.shopPath = tvStarModel.winportUrl;
            // The display name falls back from companyName to firstName to a fixed literal. For
            // example, companyName "" and firstName "Li" give "Li". If both are empty, the literal
            // is used.
            String s = tvStarModel.companyName;
            if (TextUtils.isEmpty(s)){
                s = tvStarModel.firstName;

                if (TextUtils.isEmpty(s)){
                    s = "1688主播";
                }
            }
            liveVideoDO.broadCaster.accountName = s;
            liveVideoDO.broadCaster.headImg = tvStarModel.iconImage;
        }

        if (liveVideoDO != null && feedModel != null) {
            liveVideoDO.loginId = feedModel.loginId;
            // type is filled from the feed's sourceType, not from any field named type.
            liveVideoDO.type = feedModel.sourceType;

            liveVideoDO.feedModel = feedModel;
        } else if (liveVideoDO != null) {
            // An empty FeedModel keeps feedModel non-null, so code reading feedModel.userId gets
            // null fields rather than a null feed.
            liveVideoDO.feedModel = new FeedModel();
        }

        if (liveVideoDO != null) {
            liveVideoDO.h5LivePageUrl = h5LivePageUrl;
            liveVideoDO.enableUpdonw = enableUpdonw;
            liveVideoDO.liveTopicType = liveTopicType;
            liveVideoDO.interactionLayerLinkurl = interactionLayerLinkurl;
        }
    }
}
