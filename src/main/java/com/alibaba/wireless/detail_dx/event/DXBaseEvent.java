package com.alibaba.wireless.detail_dx.event;

/**
 * Base of the offer detail page's bus events: names the offer the event is for, so each page
 * listening on the shared bus picks only its own.
 */
public class DXBaseEvent {

    public final String offerId;

    public DXBaseEvent(String offerId) {
        this.offerId = offerId;
    }

    public String getOfferId() {
        return offerId;
    }
}
