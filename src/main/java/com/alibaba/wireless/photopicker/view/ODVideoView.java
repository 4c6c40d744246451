/*
 * A video view that configures its player with fixed settings and a token made from a digest of
 * the URL plus a video id. Only the constructors that take a videoId argument assign it.
 */
package com.alibaba.wireless.photopicker.view;

import android.content.Context;

import com.alibaba.wireless.Util.MD5;
import com.alibaba.wireless.video.player.AliVideoView;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoViewConfig;

import java.util.Map;

public class ODVideoView extends AliVideoView {
    private String videoId;
    public ODVideoView(final Context context, String videoUrl) {
        super(context,videoUrl);
    }

    public ODVideoView(Context context, String videoUrl, boolean isLive) {
        super(context, videoUrl, isLive);
    }

    public ODVideoView(Context context, String videoUrl, boolean isLive, boolean isBigAllCtrl) {
        super(context, videoUrl, isLive, isBigAllCtrl);
    }

    public ODVideoView(Context context, String videoUrl, boolean isLive, boolean isBigAllCtrl, String videoId) {
        super(context, videoUrl, isLive, isBigAllCtrl);
         this.videoId = videoId;

    }


    public ODVideoView(Context context, String videoUrl, boolean isLive, boolean isBigAllCtrl, String videoId, Map<String, String> headers) {

        super(context, videoUrl, isLive, isBigAllCtrl,headers);
        this.videoId = videoId;
    }

    /**
     * Scenario type is 0 for live streams and 2 otherwise. Render type and scale type are fixed,
     * and the config is handed to mVideoView once it is built.
     */
    @Override
    protected void initConfig() {
        mConfig = new TaoLiveVideoViewConfig("CBUVideo");
        mConfig.mRenderType = 2;

        mConfig.mScenarioType = mIsLive ? 0 : 2;
        mConfig.mScaleType = 0;
        mConfig.mToken = makeToken();
        mVideoView.initConfig(mConfig);
    }

    /**
     * Concatenates the MD5 string of videoUrl with videoId. When videoId is null, Java string
     * concatenation appends the text "null".
     */
    protected String makeToken(){
        return MD5.getNewMD5(videoUrl) + videoId;
    }
}
