// Stand-in for the live SDK's runtime: set up with the app and biz code, it keeps only the login
// strategy it is given.
package com.taobao.taolive.sdk.core;

import android.app.Application;

import com.taobao.taolive.sdk.core.interfaces.ILoginStrategy;

public class TBLiveRuntime {
    private static final TBLiveRuntime sInstance = new TBLiveRuntime();

    private ILoginStrategy mLoginStrategy;

    public static TBLiveRuntime getInstance() {
        return sInstance;
    }

    public void setUp(Application application, String bizCode, String ttid) {
    }

    public void setLoginStrategy(ILoginStrategy loginStrategy) {
        mLoginStrategy = loginStrategy;
    }

    public ILoginStrategy getLoginStrategy() {
        return mLoginStrategy;
    }
}
