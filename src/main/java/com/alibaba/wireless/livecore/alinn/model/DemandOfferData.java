package com.alibaba.wireless.livecore.alinn.model;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** The offers viewers of a live room ask about (the room's or a batch's demand offers). */
public class DemandOfferData implements IMTOPDataObject {
    public List<DemandOfferInfoData> offerList;

    /** One offer's demand: the offer it is about. */
    public static class DemandOfferInfoData implements IMTOPDataObject {
        public String offerId;
    }
}
