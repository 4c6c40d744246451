/*
 * Chooses the stream URL for a live VideoFrame, preferring H.265 when the device qualifies. It
 * retries some player errors a bounded number of times and reacts to three engine message types.
 * The constructor registers on both the frame and the engine, while destroy removes only the
 * engine listener. Each getPlayUrl call records the VideoInfo and quality index, which later
 * messages reuse to switch codec or quality on the same stream. mUseH265 starts true and stays
 * false once a useH264 message arrives.
 */
package com.alibaba.wireless.livecore.util;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.nav.Nav;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.LiveSystemMessage;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;
import com.taobao.taolive.sdk.ui.component.VideoFrame;
import com.taobao.taolive.sdk.utils.TaoLog;

import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class LiveH265Handler implements TBMessageProvider.IMessageListener {

    private Activity mActivity;
    private VideoInfo mVideoInfo;
    /**
     * Retries made since the last reset, capped by MAX_RETRY_TIME. It resets on info code 702 or
     * on completion.
     */
    private int mCurTime = 0;
    private static final int MAX_RETRY_TIME = 3;
    private static final int MAX_REFETCH_NUM = 1;
    private int mCurRefetchNum = 0;
    private boolean mUseH265 = true;
    private int mQualityIndex = 0;
    private VideoFrame mVideoFrame;
    /**
     * A static cache shared by all instances, so the device check in isSupportH265 runs once per
     * process.
     */
    private static boolean sSupportH265;
    private static boolean sSupportH256Goted;

    public LiveH265Handler(VideoFrame videoFrame, Activity activity){
        mActivity = activity;
        mVideoFrame = videoFrame;
        // mStatusImpl is a field initializer, and field initializers run before the constructor
        // body, so it is already non-null here.
        mVideoFrame.setOnVideoStatusListener(mStatusImpl);
        TBLiveVideoEngine.getInstance().registerMessageListener(this, new MessageTypeFilter() {
            @Override
            public boolean filter(int type) {
                // Only types 1024, 1026 and 1017 reach onMessageReceived, and each has its own
                // branch there.
                return  type == 1024 ||
                        type == 1026 ||
                        type == 1017;
            }
        });
    }

    private TBLiveVideoStatusImpl mStatusImpl = new TBLiveVideoStatusImpl() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            return handlePlayError(mp, what, extra);
        }

        @Override
        public boolean onInfo(IMediaPlayer mp, long what, long extra, Object data) {
            // Info code 702 clears the retry count, giving the stream a fresh budget of three
            // retries.
            if (what == 702){
                mCurTime = 0;
            }
            return super.onInfo(mp, what, extra, data);
        }

        @Override
        public void onCompletion(IMediaPlayer mp) {
            super.onCompletion(mp);
            mCurTime = 0;
        }
    };

    /**
     * Returns -1 for a null or empty list, 0 for one entry, and otherwise the last index, so three
     * entries give 2. A result of -1 makes getPlayUrl fall back to videoInfo.liveUrl.
     */
    public static int getDefalutQualityIndex(VideoInfo info){
        if (info != null && info.liveUrlList != null && info.liveUrlList.size() > 0){
            if (info.liveUrlList.size() == 1) {
                return 0;
            } else if (info.liveUrlList.size() >= 2) {
                return info.liveUrlList.size() - 1;
            }
        }
        return -1;
    }


    public boolean handlePlayError(IMediaPlayer mp, int what, int extra) {
        TaoLog.Logi("Live", "handlePlayError  what = " + what + " extra = " + extra);
        // Only codes -60 and -5 are retried. The first three such errors return true after calling
        // retry, and the fourth returns false until the count is reset.
        if ((what == -60 || what == -5) && mCurTime < MAX_RETRY_TIME) {
            TaoLog.Logi("Live", " retry --- mCurTime = " + mCurTime);
            mVideoFrame.retry();
            mCurTime++;
            return true;
        }
        return false;
    }

    public String getPlayUrl(VideoInfo videoInfo, int index){
        return getPlayUrl(videoInfo, index, mUseH265);
    }

    /**
     * Returns null for a missing list or an index outside 0 to size-1.
     */
    public String getVideoDefinition(VideoInfo info, int index) {
        if (info == null || info.liveUrlList == null || index < 0 || index >= info.liveUrlList.size()) {
            return null;
        }
        return info.liveUrlList.get(index).name;
    }

    /**
     * Records mVideoInfo and mQualityIndex even when the index is negative. A non-negative index
     * must be below the list size, because there is no upper check here.
     */
    private String getPlayUrl(VideoInfo videoInfo, int qualityIndex, boolean isH265) {
        if (videoInfo == null || videoInfo.liveUrlList == null || videoInfo.liveUrlList.size() == 0){
            return null;
        }

        mVideoInfo = videoInfo;
        mQualityIndex = qualityIndex;

        if (qualityIndex >= 0){
            String h265Url = videoInfo.liveUrlList.get(qualityIndex).h265Url;
            // Uses H.265 only when it was asked for, the entry has a non-empty h265Url, and the
            // device passes isSupportH265. Otherwise it uses the entry's flvUrl.
            if (isH265 && !TextUtils.isEmpty(h265Url) && isSupportH265()){
                TaoLog.Logi("Live", "use h265 ---- h265Url = " + h265Url);
                return h265Url;
            }else{
                TaoLog.Logi("Live", "use h264 ---");
                return videoInfo.liveUrlList.get(qualityIndex).flvUrl;
            }

        }else{
            return videoInfo.liveUrl;
        }
    }


    public void destroy() {
        TBLiveVideoEngine.getInstance().unRegisterMessageListener(this);
    }

    @Override
    public void onMessageReceived(int what, Object object) {
        TaoLog.Logi("Live", "onMessageReceived----- msgType = " + what);
        // Messages with a null payload are dropped before any cast.
        if (object == null) {
            return;
        }

        if (what == 1024){
            LiveSystemMessage message = (LiveSystemMessage) object;
            // Replays the current quality as H.264, then clears mUseH265 so later quality changes
            // also stay on H.264.
            if ("useH264".equals(message.type)){
                TaoLog.Logi("Live", "useH264");
                String playUrl = getPlayUrl(mVideoInfo, mQualityIndex, false);
                mVideoFrame.playStreamUrl(playUrl, false, false);
                mUseH265 = false;
            }
        }else if (what == 1026){
            // The payload is JSON text. A non-empty "url" opens that page and finishes the
            // activity, while a parse failure is only printed.
            String info = (String) object;
            try {
                JSONObject jsonObject = new JSONObject(info);
                String url = jsonObject.optString("url");
                if (!TextUtils.isEmpty(url)) {
                    Nav.from(mActivity).to(Uri.parse(url));
                    mActivity.finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if (what == 1017){
            LiveSystemMessage message = (LiveSystemMessage) object;
            if (message != null) {
                changeQualitySilently(message.playerQuality);
            }
        }
    }

    private void changeQualitySilently(String qualityStr) {
        if (!TextUtils.isEmpty(qualityStr) && mVideoInfo != null && mVideoInfo.liveUrlList != null) {
            // A quality index parsed from the message is applied only if it falls inside the list.
            // It keeps the current codec choice.
            int qualityIndex = com.taobao.taolive.sdk.utils.StringUtil.parserTypeInt(qualityStr);
            if (qualityIndex >= 0 && qualityIndex < mVideoInfo.liveUrlList.size()) {
                mQualityIndex = qualityIndex;
                String playUrl = getPlayUrl(mVideoInfo, mQualityIndex, mUseH265);
                mVideoFrame.playStreamUrl(playUrl, false, false);
            }
        }
    }

    /**
     * Device heuristic: 8 or more cores qualify, and fewer than 4 never do. For 4 to 7 cores, the
     * highest per-core max frequency is divided by 1,000,000 and must reach 1.5, so a core
     * reporting 1800000 gives 1.8 and qualifies.
     */
    private static boolean isSupportH265() {
        if (sSupportH256Goted) {
            return sSupportH265;
        }

        sSupportH265 = false;
        int cores = CpuUtil.getNumCores();
        if (cores >= 8) {
            sSupportH265 = true;
        } else if (cores >= 4) {
            float maxCpuFreq = 0f;
            for (int i = 0; i < cores; i++) {
                float freq = com.taobao.taolive.sdk.utils.StringUtil.parseFloat(CpuUtil.getMaxCpuFreq(i)) / 1000000.0f;
                if (freq > maxCpuFreq) {
                    maxCpuFreq = freq;
                }
            }
            if (maxCpuFreq >= 1.5) {
                sSupportH265 = true;
            }
        }
        sSupportH256Goted = true;
        return sSupportH265;
    }

}
