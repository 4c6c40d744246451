// Stand-in for the pay SDK (com.alipay), which can't be had:
// a wearable pay answer.
package com.alipay.android.app.smartpays.api.model;

public class WearableResult {
    public int mType;
    public int mResult;
    public String mMessage;
    public String mData;
    public String mTokenId;
}
