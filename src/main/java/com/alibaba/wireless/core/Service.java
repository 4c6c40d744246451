package com.alibaba.wireless.core;

import android.content.Context;

/**
 * A service that ServiceManager creates by name, initialises with the app's ServiceConfig, hands
 * out by its interface and destroys on exit.
 */
public interface Service {

    void init(Context context, ServiceConfig config);

    void lazyInit();

    void destory();
}
