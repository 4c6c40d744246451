/*
 * Pairs an offer id with its offer data under the fixed business key "miniOffer".
 */
package com.alibaba.wireless.detail_dx.dxui.bottombar.model;

public class MiniOfferDataModel {
    public String offerId;
    public MiniOffer offerModel;

    public String getBusinessKey() {
        return "miniOffer";
    }
}
