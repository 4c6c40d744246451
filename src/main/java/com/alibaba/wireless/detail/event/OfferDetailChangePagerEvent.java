/*
 * Event object that carries the Context that raised it and an integer pager target, taken from the
 * constructor's type argument.
 */
package com.alibaba.wireless.detail.event;

import android.content.Context;

public class OfferDetailChangePagerEvent {

    private int mTarget;
    private Context mContext;

    public OfferDetailChangePagerEvent(Context context, int type) {
        mTarget = type;
        mContext = context;
    }

    public int getTarget() {
        return mTarget;
    }

    public Context getContext() {
        return mContext;
    }

}
