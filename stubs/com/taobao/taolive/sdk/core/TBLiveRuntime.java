// Stand-in for the live SDK's runtime: set up with the app and biz code, it keeps the login strategy
// and the room data provider it is given.
package com.taobao.taolive.sdk.core;

import android.app.Application;

import com.taobao.taolive.sdk.core.interfaces.ILiveDataProvider;
import com.taobao.taolive.sdk.core.interfaces.ILoginStrategy;

public class TBLiveRuntime {
    private static final TBLiveRuntime sInstance = new TBLiveRuntime();

    private ILoginStrategy mLoginStrategy;
    private ILiveDataProvider mLiveDataProvider;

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

    public void setLiveDataProvider(ILiveDataProvider provider) {
        mLiveDataProvider = provider;
    }

    public ILiveDataProvider getLiveDataProvider() {
        return mLiveDataProvider;
    }
}
