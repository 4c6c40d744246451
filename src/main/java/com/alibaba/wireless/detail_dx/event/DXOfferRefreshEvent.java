/*
 * Event that carries only a business key, which it hands to the DXBaseEvent constructor.
 */
package com.alibaba.wireless.detail_dx.event;

public class DXOfferRefreshEvent extends DXBaseEvent{
    public DXOfferRefreshEvent(String businessKey) {
        super(businessKey);
    }
}
