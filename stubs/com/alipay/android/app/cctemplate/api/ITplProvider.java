// Stand-in for the pay SDK's template engine (com.alipay.android.app.cctemplate), which can't be had:
// what the app hands the engine.
package com.alipay.android.app.cctemplate.api;

import android.content.Context;
import android.content.res.Resources;

public interface ITplProvider {
    Context getContext();

    Resources getResources();

    void onComplated();
}
