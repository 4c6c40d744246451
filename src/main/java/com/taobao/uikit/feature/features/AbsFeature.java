package com.taobao.uikit.feature.features;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A piece of behaviour added to a host view: made from the host's attributes, then bound to it.
 */
public abstract class AbsFeature<T extends View> {

    private T mHost;

    public abstract void constructor(Context context, AttributeSet attrs, int defStyle);

    public void setHost(T host) {
        mHost = host;
    }

    public T getHost() {
        return mHost;
    }
}
