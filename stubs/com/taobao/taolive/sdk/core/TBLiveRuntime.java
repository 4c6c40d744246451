// Stand-in for the live SDK's runtime: keeps the app, biz code and login strategy it is set up with.
package com.taobao.taolive.sdk.core;

import android.app.Application;

import com.taobao.taolive.sdk.core.interfaces.ILoginStrategy;

public class TBLiveRuntime {
    private static final TBLiveRuntime sInstance = new TBLiveRuntime();

    private Application mApplication;
    private String mBizCode;
    private ILoginStrategy mLoginStrategy;

    public static TBLiveRuntime getInstance() {
        return sInstance;
    }

    public void setUp(Application application, String bizCode, String ttid) {
        mApplication = application;
        mBizCode = bizCode;
    }

    public void setLoginStrategy(ILoginStrategy loginStrategy) {
        mLoginStrategy = loginStrategy;
    }

    public ILoginStrategy getLoginStrategy() {
        return mLoginStrategy;
    }
}
