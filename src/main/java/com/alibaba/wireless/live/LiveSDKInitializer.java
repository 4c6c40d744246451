package com.alibaba.wireless.live;

import com.alibaba.wireless.live.core.DefaultProviderInitializer;
import com.alibaba.wireless.live.core.LiveFrameProvider;
import com.alibaba.wireless.livecore.LiveCenter;
import com.alibaba.wireless.livecore.ProviderInitializer;
import com.taobao.taolive.sdk.core.TBLiveRuntime;

/**
 * Starts the live SDK for a live room: the live center, the room data provider and the frame
 * factories; destroy takes the provider and the frames away again when the last room closes.
 */
public class LiveSDKInitializer {

    private static final LiveSDKInitializer sInstance = new LiveSDKInitializer();

    private final ProviderInitializer mProviderInitializer = new DefaultProviderInitializer();

    public static LiveSDKInitializer getInstance() {
        return sInstance;
    }

    public void init() {
        LiveCenter.init();
        mProviderInitializer.initDateProvider();
        mProviderInitializer.initFrameProvider();
    }

    public void destroy() {
        TBLiveRuntime.getInstance().setLiveDataProvider(null);
        LiveFrameProvider.clear();
    }
}
