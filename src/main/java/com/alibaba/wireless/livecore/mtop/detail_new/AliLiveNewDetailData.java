/*
 * Describes the newer live-detail payload as typed groups: room and feed info, streamer stream
 * info, share info, block state, audience level, and topic template URLs. Unlike the older
 * FeedModel, ids, counts and timestamps here are long rather than String. atmosphereConfig is kept
 * as a raw fastjson JSONObject, so any keys the server sends pass through unparsed.
 */
package com.alibaba.wireless.livecore.mtop.detail_new;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AliLiveNewDetailData implements IMTOPDataObject {
    /**
     * Live-room record; status and sourceType codes are listed on their fields.
     */
    public LiveRoomInfo liveRoomInfo;
    public StreamInfo streamInfo;
    public SharedInfo sharedInfo;
    public BlockInfo blockInfo;
    public AudienceUserInfo audienceUserInfo;
    public LiveroomTopicType liveroomTopicType;
    /**
     * Untyped so callers read keys themselves; it is null when the response omits it.
     */
    public JSONObject atmosphereConfig;


    public static class LiveRoomInfo implements IMTOPDataObject {
        public String bizCode;
        public String feedId;
        public String gmtCreate;
        /**
         * A long here, while LiveStarModel.houseId in the older payload is a String.
         */
        public long houseId;
        public String loginId;// 主播loginId
        public long msgNum;
        public String offerIds;// 商品ids
        public long viewNum;
        public long visitNum;
        public long feedAttribute;
        public long id;
        public long userId;// 主播userId
        public String startTime;// 直播开始时间
        /**
         * Numeric companion to the startTime string.
         */
        public long startTimeStamp;// 直播开始时间戳
        public String timelongerval;// 直播时长
        public String location;// 直播地点
        public String liveUrl;// hls视频流地址
        public String liveUri;// rtmp视频流地址
        public String jumpUrl;// 广告跳转url

        public boolean privateDiscovery;// 是否为主播在发现页的私域内容（用于实时埋点、播放器流控）
        public String title;//直播标题
        public long status;// 状态，用来判断是录播还是直播，0为未生成视频流，2为生成视频流，4为领奖，6为直播中，8为回放生成失败，12为回放生成成功
        public String replyUrl;// 回放视频流地址
        public long sourceType;// 用来判断是否为离开视频号跳转过来的视频，0表示为离开视频号，100000表示视频号转平台
        public String gmtModified;
        public long maxOnlineNum;// 在线人数
        public long topicId;
        public String topic;// 描述标签
        public long likeNum;// 点赞数
        public boolean reminded;// 是否已经订阅提醒
        public String tags;
        public String memberId; //memberId
        public String advertUrl;//直播间内顶部的banner广告图
        public String liveDesc;//直播header文字描述
        public String liveTags;

        public long originalStatus;
        public String endTime;
        public String preOfferIds;
        public long preType;// 预告类型
        public String coverImg;// 直播封面
        public String bizType;
    }

    /**
     * Streamer profile and stream address for the room.
     */
    public static class StreamInfo implements IMTOPDataObject {
        public long userId;// 直播人userId
        public String loginId;// 主播loginId
        public String iconUrl;// 主播头像
        public String pcWinportUrl;// PC直播入口链接
        public String companyName;// 公司名
        /**
         * Can differ from the room's liveUrl because it is the address to show.
         */
        public String currentLiveUrl;//(展示的直播视频流地址,如p4p要求替代的hls流地址)
        public boolean cps;// 是否为cps主播（表示Tab的tb点）
        public long streamerGrade;// 主播等级, 为0时,从流创粉字段或者weex的upStreamerGrade刷出来的结果中获取
        public String houseNo;// 房间号
        public boolean pm;
        public boolean pmPlus;
        public String location;
        public String nickName;//主播昵称，产品说直播间主播昵称，展示用
        public long tpYears;//主播商品经营年限
        public boolean tp;//是否时tp主播
        public String memberId;
        public String streamerHomePage;
        public boolean industryBand;//是否是品类商家
        public boolean livingNow;
    }

    /**
     * Ids and texts used to build a share of the room.
     */
    public static class SharedInfo implements IMTOPDataObject {
        public long streamerUserId;// 主播userid
        public String streamerLoginId;// 主播loginid
        public String streamerCompanyName;// 主播公司名
        public long feedId;// 公开的feedId，目前等于liveId
        public String feedTitle; //分享title
        public long liveId;// 直播id
        public String exhibitionId;// 展位id
        public String offerIds;// 重要的商品id
        public String streamerMemberId;
    }

    /**
     * When blocked is true, blockPageUrl gives the page for the blocked state.
     */
    public static class BlockInfo implements IMTOPDataObject {
        public String blockPageUrl;// 拉黑页地址
        public boolean blocked;// 是否屏蔽服务 true：屏蔽状态
    }

    /**
     * Viewer identity plus nested level info.
     */
    public static class AudienceUserInfo implements IMTOPDataObject {
        public LevelInfo levelInfo;// 用户等级信息
        public String identity;   // 用户身份 USER_BUYER 表为买家身份 USER_NORMAL表为游客（比如未登陆状态）
    }

    public static class LevelInfo implements IMTOPDataObject {
        public String levelText;// 升级文本
        public String levelPic;
        public String buyerLevel;//买家等级
        public String buyerLevelPic;//买家等级
        /**
         * Kept as a String, not a boolean, so callers must compare the text.
         */
        public String isFans;
    }

    /**
     * Topic type and the template or page URLs chosen for the room.
     */
    public static class LiveroomTopicType implements IMTOPDataObject {
        //大的类目；这个字段后台只会在插上礼物项目里面使用，其他项目不会使用；
        public String topicType;
        public String weexUrl;
        public String cyberUrl;
        public String replayCyberUrl;//回放模板ID（使用直播详情工具）
        public String pageName;
    }
}
