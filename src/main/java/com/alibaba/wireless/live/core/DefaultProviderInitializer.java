/*
 * Installs the app's implementations into the live runtime. One call plugs LiveDataProvider into
 * the runtime singleton as its data source. The other registers six frame factories in
 * LiveFrameProvider under string keys. Each factory builds a new frame from the given context and
 * playback flag on every createFrame call, instead of returning a shared instance.
 */
package com.alibaba.wireless.live.core;

import android.content.Context;

import com.alibaba.wireless.livecore.ProviderInitializer;
import com.alibaba.wireless.livecore.frame.BottomReplayFrame;
import com.alibaba.wireless.livecore.frame.FavorFrame;
import com.alibaba.wireless.livecore.frame.IFrame;
import com.alibaba.wireless.livecore.frame.InputFrame;
import com.alibaba.wireless.livecore.frame.InteractionFrame;
import com.alibaba.wireless.livecore.frame.SpeedOfferFrame;
import com.alibaba.wireless.livecore.frame.TopFrame;
import com.taobao.taolive.sdk.core.TBLiveRuntime;

public class DefaultProviderInitializer implements ProviderInitializer {

    @Override
    public void initDateProvider() {
        // A new provider per call; its getVideoInfo runs the two parallel detail requests in
        // LiveBusiness.
        TBLiveRuntime.getInstance().setLiveDataProvider(new LiveDataProvider());
    }

    @Override
    public void initFrameProvider() {
        // The playback flag is forwarded unchanged to each frame constructor along with the
        // context.
        LiveFrameProvider.register("favor", new LiveFrameProvider.IFrameFactory() {
            @Override
            public IFrame createFrame(Context activity, boolean palyback) {
                return new FavorFrame(activity, palyback);
            }
        });

        LiveFrameProvider.register("input", new LiveFrameProvider.IFrameFactory() {
            @Override
            public IFrame createFrame(Context activity, boolean palyback) {
                return new InputFrame(activity, palyback);
            }
        });

        LiveFrameProvider.register("bottomReplay", new LiveFrameProvider.IFrameFactory() {
            @Override
            public IFrame createFrame(Context activity, boolean palyback) {
                return new BottomReplayFrame(activity, palyback);
            }
        });

        LiveFrameProvider.register("top", new LiveFrameProvider.IFrameFactory() {
            @Override
            public IFrame createFrame(Context activity, boolean palyback) {
                return new TopFrame(activity, palyback);
            }
        });

        LiveFrameProvider.register("interaction", new LiveFrameProvider.IFrameFactory() {
            @Override
            public IFrame createFrame(Context activity, boolean palyback) {
                return new InteractionFrame(activity, palyback);
            }
        });

        LiveFrameProvider.register("speed_offer", new LiveFrameProvider.IFrameFactory() {
            @Override
            public IFrame createFrame(Context activity, boolean palyback) {
                return new SpeedOfferFrame(activity, palyback);
            }
        });
    }
}
