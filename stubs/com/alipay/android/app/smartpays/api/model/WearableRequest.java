// Stand-in for the pay SDK (com.alipay), which can't be had:
// a wearable pay request.
package com.alipay.android.app.smartpays.api.model;

public class WearableRequest {
    public String mUserId;
    public String mData;
}
