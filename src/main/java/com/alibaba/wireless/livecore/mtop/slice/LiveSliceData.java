package com.alibaba.wireless.livecore.mtop.slice;

import com.alibaba.wireless.livecore.bean.StyleData;
import com.alibaba.wireless.livecore.mtop.LiveOfferData;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One slice (a clip cut from a live): its video, the offer it explains, the streamer, how it is
 * shared and what tracking it reports.
 */
public class LiveSliceData implements IMTOPDataObject {
    public String videoId;
    public String offerId;
    public String loginId;
    public String coverImg;
    public String shareUrl;
    public String shareTemplate;
    public String sendCouponToastText;
    public String expo_data;
    public boolean isFollow;
    public List<StyleData> styleDatas;
    public VideoInfo videoModel;
    public OfferInfo offerModel;
    public StreamerInfo streamerModel;

    public static class VideoInfo {
        public String liveId;
        public String feedId;
        public String playUrl;
    }

    public static class OfferInfo {
        public String id;
        public String title;
        public String mainPic;
        public String price;
        public String offerDetailUrl;
        public int likeCount;
        public boolean canLikeOffer;
        public boolean canAddCart;
        public List<String> operateList;
        public LiveOfferData.TrackInfoDo trackInfo;
    }

    public static class StreamerInfo {
        public String userId;
        public String loginId;
        public String companyName;
        public String houseNo;
        public String streamerHomePage;
        public String iconUrl;
        public String location;
    }
}
