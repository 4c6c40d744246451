/*
 * Holds a page of live-room offers as an MTOP data object: paging counters plus a list of Offer
 * items. Each Offer carries display data, prices, flags and the state of any flash-sale or
 * group-purchase activity, and its helper methods turn the string codes in activityType,
 * seckillStatus and groupPurchase.status into booleans. GroupOnSaleInfo, Video and TrackInfoDo are
 * nested payloads referenced from an Offer.
 */
package com.alibaba.wireless.livecore.mtop;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.livecore.core.MessageProviderExtend;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LiveOfferData implements IMTOPDataObject {

    public int count;
    public int currentPage;
    public int total_count;
    public List<Offer> offerList;

    public static class Offer implements IMTOPDataObject {
        /*
         * false 表示不可购买
         */
        public boolean enable = true;

        /*
        * 是否可以极速下单
        */
        public boolean supportAddCart;

        /**
         * 公告柜台数据ID
         */
        public String offerId;

        /**
         * 公告柜台模型
         */
        public MessageProviderExtend.OfferModel offerModel;

        /**
         * 商品主图
         */
        public String image;

        /**
         * 商品最低价
         */
        public String minPrice;

        /**
         * 商品最高价
         */
        public String maxPrice;

        /**
         * 商品起订量
         */
        public int count;

        /**
         * 跳转地址
         */
        public String detailUrl;

        /**
         * 跳转标题
         */
        public String subject;

        /**
         * 跳转数据类型到1688-详情
         */
        public String senderType;

        public boolean containCoupon = false;

        /*
         * 商品标签组
         */
        public List<String> tagIconList;

        /*
         * 主商品标签
         */
        public String tagIconUrl;

        /*
         * 售点文案
         */
        public String sellPointText;

        /**
         * 商品是否置顶
         */
        public boolean top;

        /**
         * 讲解序号(多个用,分隔)
         */
        public String index;

        /**
         * 讲解短视频列表
         */
        public Video shortVideoModel;

        /**
         * 可否录制回放视频
         */
        public boolean canRecordVideo = false;

        /**
         * 秒杀相关信息
         */
        public String activityId;
        public String activityType; // SECKILL,GROUP_PURCHASE
        public String seckillStatus; // SECKILLING,DISABLE,UNSECKILL
        public long seckillStartTime;
        public long seckillEndTime;
        public String fixedPrice;
        public String fxPrice;
        public String bgColor;

        /**
         * 成团活动信息
         */
        public GroupOnSaleInfo groupPurchase;

        /**
         * 是否有可购买的sku
         */
        public boolean canSeckill;

        /**
         * 是否支持自动置底商品列表
         */
        public boolean purchaseMark;

        /**
         * 标题前置图，位于image左侧
         */
        public String tagBeforePriceUrl;
        /**
         * 副标题，位于subject下方
         */
        public String services;
        /**
         * 卖点，为html格式
         */
        public String offerTags;
        /**
         * 与图片底部贴合的icon，类似领券角标
         */
        public String picBottomIconUrl;
        /**
         * 分享进来的商品index
         */
        public String offerIndex;
        /**
         * 点赞商品数
         */
        public int likeCount;

        public TrackInfoDo trackInfo;
        public String offerTagIconUrl;
        public List<String> titleTagItems;
        /**
         * 0：可运营 1：已下架 2：已删除 3：不可以售卖
         */
        public List<String> operateList;


        /**
         * True only when activityType is exactly "SECKILL"; hasActivity rejects a null or empty
         * type first.
         */
        public boolean isSeckillActivity() {
            return hasActivity() && "SECKILL".equals(activityType);
        }

        /**
         * Needs the group-purchase type and a non-null groupPurchase, which isGroupOnSale relies
         * on before reading its status.
         */
        public boolean isGroupOnSaleActivity() {
            return hasActivity() && "GROUP_PURCHASE".equals(activityType) && groupPurchase != null;
        }

        private boolean hasActivity() {
            return !TextUtils.isEmpty(activityType);
        }

        /**
         * Type and status must both match: type "SECKILL" with status "SECKILLING" gives true,
         * while the same status under "GROUP_PURCHASE" gives false.
         */
        public boolean isSeckilling() {
            return isSeckillActivity() &&!TextUtils.isEmpty(seckillStatus) && "SECKILLING".equals(seckillStatus);
        }

        /**
         * Checks only seckillStatus, so "DISABLE" makes it true whatever activityType holds.
         */
        public boolean isOtherSeckilling() {
            return !TextUtils.isEmpty(seckillStatus) && "DISABLE".equals(seckillStatus);
        }

        /**
         * A missing status counts as not started: null or empty gives true, as does "UNSECKILL".
         */
        public boolean isUnSeckilling() {
            return TextUtils.isEmpty(seckillStatus) || "UNSECKILL".equals(seckillStatus);
        }

        /**
         * groupPurchase.status is read only after isGroupOnSaleActivity has confirmed
         * groupPurchase is non-null, and the status must be "ACTIVITYING".
         */
        public boolean isGroupOnSale() {
            return isGroupOnSaleActivity() && !TextUtils.isEmpty(groupPurchase.status) && "ACTIVITYING".equals(groupPurchase.status);
        }

        /**
         * Looks at groupPurchase alone, not activityType; a null groupPurchase gives false.
         */
        public boolean isDisableGroupOnSale() {
            return groupPurchase != null && !TextUtils.isEmpty(groupPurchase.status) && "DISABLE".equals(groupPurchase.status);
        }

        /**
         * The opposite default from the check above: a null groupPurchase or an empty status gives
         * true, as does "NOT_SPONSOR".
         */
        public boolean isUnGroupOnSale() {
            return groupPurchase == null || TextUtils.isEmpty(groupPurchase.status) || "NOT_SPONSOR".equals(groupPurchase.status);
        }


        /**
         * 精选数据
         */
        public TimeShiftOfferData.Offer selection;

        /**
         * 该字段大于0表示尚未解锁
         */
        public String unlockLevel;
    }

    /**
     * Group-purchase state read by the Offer helpers, whose status is compared against
     * "ACTIVITYING", "DISABLE" and "NOT_SPONSOR".
     */
    public static class GroupOnSaleInfo {
        public String activityId;
        public String status;
        public long startTime;
        public long endTime;
        public boolean canSponsor;
    }

    public static class Video implements IMTOPDataObject{
        public String liveId;
        public String loginId;
        public String userId;
        public String id;
        public String duration;
        public String coverImg;
        public String title;
        public String playerUrl;
        /**
         * 录制视频的封面
         */
        public String recordUrl;

        public String offerIdArray;
    }

    public static class TrackInfoDo{

        public String spmd;
        public JSONObject uiTrackInfo;
        public boolean hasExposed;
        public String expoData;
        public String impressionEurl;
        public String eurl;

    }
}
