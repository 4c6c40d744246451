package com.alibaba.wireless.detail.event;

/**
 * Asks the remind button of the offer with this business key to set its reminder.
 */
public class SkuSetRemindEvent {
    private final String businessKey;

    public SkuSetRemindEvent(String businessKey) {
        this.businessKey = businessKey;
    }

    public String getBusinessKey() {
        return businessKey;
    }
}
