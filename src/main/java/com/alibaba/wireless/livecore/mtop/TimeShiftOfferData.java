/*
 * Holds a selection list of offers for time-shifted playback, each of which can be turned into a
 * LiveOfferData.Offer with convert.
 */
package com.alibaba.wireless.livecore.mtop;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TimeShiftOfferData implements IMTOPDataObject {
    /**
     * Defaults to -1 rather than 0 when no value is set.
     */
    public int locationIndex = -1;
    public List<Offer> selectionList;

    public static class Offer implements IMTOPDataObject {
        public String index;
        public String title;
        public String mainPic;
        public String price;
        public String offerId;
        public int offsetTime;
        public long liveId;
        public String selectionPlayUrl;
        public String duration;
        public String offerDetailUrl;
        public boolean supportAddCart;
        public List<String> operateList;

        /**
         * Copies only the id, detail URL, title, main picture, price and operateList; price lands
         * in minPrice, leaving maxPrice null, and the new offer shares the same operateList
         * instance. Timing, play URL and supportAddCart are not carried over, while enable keeps
         * its default of true.
         */
        public LiveOfferData.Offer convert() {
            LiveOfferData.Offer offer = new LiveOfferData.Offer();
            offer.offerId = offerId;
            offer.detailUrl = offerDetailUrl;
            offer.subject = title;
            offer.image = mainPic;
            offer.minPrice = price;
            offer.operateList = operateList;

            return offer;
        }
    }
}
