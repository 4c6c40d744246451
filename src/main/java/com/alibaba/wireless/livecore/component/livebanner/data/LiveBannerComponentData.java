package com.alibaba.wireless.livecore.component.livebanner.data;

import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;

import java.util.List;

/**
 * The live banner: the rooms it rotates through (one every intervalTime), whether they play
 * muted, the cover shown before a room plays and the margin under the banner.
 */
public class LiveBannerComponentData implements ComponentData {
    public List<LiveInfo> list;
    public String coverImg;
    public int intervalTime;
    public boolean muted;
    public int bottomMargin;

    /** One room: its stream and message topic, link, seller, offers and marketing tag. */
    public static class LiveInfo {
        public String coverImg;
        public String linkUrl;
        public String liveUri;
        public String topic;
        public SellerInfo sellerInfo;
        public List<OfferInfo> offerList;
        public TagInfo tagInfo;
        public TrackInfoDo trackInfo;
        public boolean hasExposed;
    }

    public static class SellerInfo {
        public String companyName;
    }

    public static class OfferInfo {
        public String mainPic;
        public String title;
        public String price;
        public String maxPrice;
        public List<String> titleTagItems;
    }

    /** A marketing tag: text, image, or a count-down from currentTime to endTime (ms). */
    public static class TagInfo {
        public String type;
        public String text;
        public String imageUrl;
        public long currentTime;
        public long endTime;
    }
}
