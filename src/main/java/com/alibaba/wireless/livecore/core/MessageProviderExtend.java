/*
 * Holds the integer codes that identify incoming live-room messages, together with plain data
 * holders whose public fields carry each message's payload. Nothing here has behavior: the classes
 * have no constructors, getters or checks, so any field may be null or left at its Java default
 * when the data omits it. In the shown code, PowermsgCenter compares an incoming message type
 * against MSG_TYPE_REHOBOAM and passes other types on to its listeners unchanged. Most models
 * carry a StyleData next to their content fields.
 */
package com.alibaba.wireless.livecore.core;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.livecore.bean.StyleData;
import com.alibaba.wireless.livecore.mtop.LiveOfferData;

import java.util.List;

public class MessageProviderExtend {
    /**
     * The values are matched against a message's numeric type, so each must stay unique: 30001 to
     * 30017 run without gaps, then 40002, then 60001, 60003 and 60004, which leaves 60002 unused
     * within this class.
     */
    public static final int MSG_TYPE_GOODS = 30001;
    public static final int MSG_TYPE_COUPONS = 30002;
    public static final int MSG_TYPE_FOLLOW = 30003;
    public static final int MSG_TYPE_GUIDE_FOLLOW = 30004;
    public static final int MSG_TYPE_GUIDE_SHOP = 30005;
    public static final int MSG_TYPE_LOTTERY = 30006;
    public static final int MSG_TYPE_NOTICE = 30007;
    public static final int MSG_TYPE_ALTER = 30008;
    public static final int MSG_TYPE_EXPLAIN = 30009;
    public static final int MSG_TYPE_LIKE_OFFER = 30010;
    public static final int MSG_TYPE_LOTTERY_RELEASE = 30011;
    public static final int MSG_TYPE_KK_LOTTERY = 30012;
    public static final int MSG_TYPE_SECKILL_BEGIN = 30013;
    public static final int MSG_TYPE_SECKILL_EDN = 30014;
    public static final int MSG_TYPE_GROUPON_SALE = 30015;
    public static final int MSG_TYPE_OPEN_OFFER_LIST = 30016;
    public static final int MSG_TYPE_BIG_B = 30017;

    public static final int MSG_TYPE_FORCE_END = 40002;

    public static final int MSG_TYPE_UNIVERSE = 60001;
    public static final int MSG_TYPE_BOBO = 60003;
    /**
     * PowermsgCenter.handleMessage intercepts this code: its payload is parsed as JSON and handed
     * to BoBoRuntime, and it never reaches the dispatch listeners.
     */
    public static final int MSG_TYPE_REHOBOAM = 60004;

    public static class CouponsModel {
        public String couponId;
        public String couponDesc;
        public String couponName;
        // 优惠券类型
        public String type;
        public String userId;
        public StyleData styleData;
    }

    public static class UniverseModel {
        public String actionType;
        public String actionName;
        /**
         * Kept as a fastjson JSONObject, so the payload keeps whatever keys it arrives with, and
         * readers must look them up by name.
         */
        public JSONObject content;
        public String p2p;
        public String userId;
    }

    public static class NoticeModel {
        public String userId;
        public String liveId;
        public String interactionId;
        public String announcementId;
        public boolean isDelete;
        public String announcementContent;
        public StyleData styleData;
    }

    public static class LotteryModel {
        public String lotteryDrawId;// 抽奖id
        public long startTime;// 开始时间
        public long endTime;// 结束时间
        public String awardDesc;// 获奖说明
        public String userId;
        public String liveId;
        public String interactionId;
        public StyleData styleData;
    }

    public static class GuideShopModel {
        public String companyName; // 店铺名称
        public String fanNum; // 粉丝人数
        public String logoURI; // logo URL地址
        public String shopURI; // 店铺 URL地址
        public String userId; // 该消息属于哪个用户
        public String liveId;
        public String interactionId;
        public String loginId;
        //logo相关 tag 渲染
        public StyleData styleData;
    }

    public static class AlterModel {
        public String userId;
        public int punishType;
        public String reasonText;
        public StyleData styleData;
    }

    public static class GuideFollowModel {
        public String interactionId;
        public String fanNum;
        public String companyName;
        public String logoURI;// 用户头像
        public String loginId;
        public String userId;
        public String liveId;
        //logo相关 tag 渲染
        public StyleData styleData;
    }

    public static class ForceEndModel {
        public String liveId;
    }

    public static class OfferModel {
        /**
         * Sender strings declared as constants. senderType below is a plain String, so it also
         * accepts any other value, and each reader does its own comparison against these.
         */
        public final static String ASST_SENDER = "asst";
        public final static String ASST_SPEED_SENDER = "asst_speed";
        // 此条商品是否有效
        public boolean enable = true;
        public String index;
        public int count;
        public int likeCount;//商品点赞的数量
        public boolean supportAddCart; //是否支持加购物车
        public String seckillStatus; //秒杀状态
        public String detailUrl;
        public String offerUrl; // 推广链接短链接

        /**
         * Prices are held as text, exactly as delivered. Any numeric comparison must parse them
         * first and must cope with null or empty values.
         */
        public String maxPrice;
        public String minPrice;
        public String fixedPrice;
        public String fxPrice; //分销折扣价
        public String offerId;//商品id
        public String tagBeforePriceUrl;// 秒杀价格前角标

        /**
         * 某些商品能显示左上角的带折扣的信息
         */
        public String tagIconUrl;
        public String picUrl;
        public String picBottomIconUrl;//卡片底部使用价格flag图
        public String image;
        public String price;
        public String subject;
        /**
         * The lists get no default instance, so they stay null when the data leaves them out.
         */
        public List<String> operateList;
        public StyleData styleData;
        public List<String> titleTagItems;
        public String title;
        public String senderType;
        public String offerTags;//新商品卡片title开头加tags
        public String unlockLevel; //商品卡片解锁等级，空表示完全解锁，非空展示解锁文案
        public LiveOfferData.TrackInfoDo trackInfo;
        public LiveOfferData.Video shortVideoModel;
        public boolean purchaseMark; // 商品上是否有“已售完”的角标，如果有，则商品显示为disable
    }

    /**
     * LotteryData and LotteryOpenData wrap the same LotteryInnerData. The open variant adds only
     * the streamer-side page URL.
     */
    public static class LotteryData {
        public LotteryInnerData lottery;
        public String viewerLotteryPageUrl;// 活动落地页URL
    }

    public static class LotteryOpenData {
        public LotteryInnerData lottery;
        public String viewerLotteryPageUrl;// 观众端落地页
        public String streamerLotteryPageUrl;// 主播端落地页
    }

    public static class LotteryInnerData {
        public String id;
        public String streamerUserId;
        public String liveId;
        public String lotteryViewerRangeType;
        public String status;
        //活动开始时间
        public long countDownStartTime;
        //活动结束时间
        public long countDownEndTime;
        public String keyWord;
        public long countdown; //抽奖倒计时
        public String prizeName; //抽奖名称
        public String prizeAmount;//抽奖份数
    }

}
