/*
 * Carries nothing beyond the business key it passes to DXBaseEvent.
 */
package com.alibaba.wireless.detail_dx.event;

/**
 * Sku更新事件
 */

public class DXSkuUpdateEvent extends DXBaseEvent {

    public DXSkuUpdateEvent(String businessKey) {
        super(businessKey);
    }
}
