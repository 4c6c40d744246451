/*
 * Holds, in one lazily created instance for the whole process, the list params and the video
 * currently shown with its position, so other screens can read them and build tracking arguments.
 * Setters replace the state, getters return it, and destroy clears both objects.
 */
package com.alibaba.wireless.video.shortvideo;

import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;
import com.alibaba.wireless.video.shortvideo.model.VideoDetailInfo;
import com.taobao.application.common.ApmManager;
import com.taobao.application.common.IAppPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * 封装主要参数，提供给各个子界面使用
 */
public class VideoListInfoManager {

    private static VideoListInfoManager sInstance;

    private VideoListParams mVideoListParams;

    private VideoDetailInfo mCurrentVideoDetail;
    private int mCurrentIndex;

    private VideoListInfoManager() {
    }

    /**
     * The instance is created on the first call, without locking.
     */
    public static VideoListInfoManager getInstance() {
        if (sInstance == null) {
            sInstance = new VideoListInfoManager();
        }
        return sInstance;
    }

    public void setParams(VideoListParams params) {
        mVideoListParams = params;
    }

    public VideoListParams getParams() {
        return mVideoListParams;
    }

    public void setCurrentVideoDetail(VideoDetailInfo videoDetailInfo, int position) {
        mCurrentVideoDetail = videoDetailInfo;
        mCurrentIndex = position;
    }

    public VideoDetailInfo getCurrentVideoDetail() {
        return mCurrentVideoDetail;
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    /**
     * @return 获取公共的track信息，用以来获取扩展信息
     */
    public TrackInfoDo getCommonTrack() {
        if (mCurrentVideoDetail == null || mCurrentVideoDetail.trackInfo == null) {
            return null;
        }

        return mCurrentVideoDetail.trackInfo;
    }

    /**
     * Returns a new map on every call; video fields appear only when a current video is set, and
     * tracking fields only when it has trackInfo. deviceLevel is shifted by one, so a stored 0
     * becomes "1" and a missing value (-1) becomes "0".
     */
    public Map<String, String> getCurrentUTArgs() {
        Map<String, String> result = new HashMap<>();
        if (mCurrentVideoDetail != null) {
            result.put("videoId", mCurrentVideoDetail.videoId);
            result.put("feedId", mCurrentVideoDetail.feedId);

            if (mCurrentVideoDetail.trackInfo != null) {
                result.put("expoData", mCurrentVideoDetail.trackInfo.expoData);
                result.put("spm-cnt", mCurrentVideoDetail.trackInfo.spmd);
            }
        }
        IAppPreferences preferences = ApmManager.getAppPreferences();
        if (preferences != null) {
            int deviceLevel = preferences.getInt("deviceLevel", -1);
            result.put("deviceLevel", "" + (deviceLevel + 1));
        }
        return result;
    }

    /**
     * mCurrentIndex is not reset, so getCurrentIndex keeps its last value after destroy.
     */
    public void destroy() {
        mVideoListParams = null;
        mCurrentVideoDetail = null;
    }
}
