/*
 * Event object that holds only the Context it was created with and carries no other data.
 */
package com.alibaba.wireless.detail.event;

import android.content.Context;

public class OfferDetailRefreshEvent {
    private Context mContext;

    public OfferDetailRefreshEvent(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
