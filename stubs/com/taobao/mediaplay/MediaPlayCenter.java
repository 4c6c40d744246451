// Stand-in for the media player SDK's player: takes its set-up and shows an empty view.
// There is no decoder here, so nothing plays and no lifecycle callback fires.
package com.taobao.mediaplay;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.mediaplay.player.IMediaPlayLifecycleListener;
import com.taobao.mediaplay.player.MediaAspectRatio;

public class MediaPlayCenter {

    private final FrameLayout mView;

    public MediaPlayCenter(Context context) {
        mView = new FrameLayout(context);
    }

    public View getView() {
        return mView;
    }

    public void setScenarioType(int scenarioType) {
    }

    public void setMediaType(MediaType mediaType) {
    }

    public void setMute(boolean mute) {
    }

    public void mute(boolean mute) {
    }

    public void setMediaAspectRatio(MediaAspectRatio ratio) {
    }

    public void setBusinessId(String businessId) {
    }

    public void setBizCode(String bizCode) {
    }

    public void setMediaId(String mediaId) {
    }

    public void setMediaUrl(String url) {
    }

    public void setConfigGroup(String group) {
    }

    public void hideController() {
    }

    public void setNeedPlayControlView(boolean need) {
    }

    public void setMediaLifecycleListener(IMediaPlayLifecycleListener listener) {
    }

    public void setPlayerType(int type) {
    }

    public void setup() {
    }

    public void start() {
    }

    public void pause() {
    }

    public void seekTo(int ms) {
    }

    public void release() {
    }

    public void destroy() {
    }
}
