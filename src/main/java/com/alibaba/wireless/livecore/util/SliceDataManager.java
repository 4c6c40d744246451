/*
 * Holds one process-wide slice data object and builds UT parameter maps from it. The holder class
 * creates the instance the first time getInstance runs. Both builders read sliceData at call time,
 * so maps reflect the latest setSliceData. With no data set, the core map holds only living=false
 * and the trace map is empty.
 */
package com.alibaba.wireless.livecore.util;

import com.alibaba.wireless.livecore.mtop.slice.LiveSliceData;

import java.util.HashMap;

public final class SliceDataManager {

    private LiveSliceData sliceData;

    private SliceDataManager() {

    }

    public static SliceDataManager getInstance() {
        return SliceDataManagerHolder.INSTANCE;
    }


    /**
     * The JVM initializes this class only once, on the first getInstance call, which creates the
     * single instance.
     */
    static class SliceDataManagerHolder {
        public static SliceDataManager INSTANCE = new SliceDataManager();
    }

    public void setSliceData(LiveSliceData sliceData) {
        this.sliceData = sliceData;
    }

    /**
     * 获取UT埋点的通用数据
     */
    public HashMap getSliceCoreUTArgs(String action) {
        HashMap<String, String> utParams = new HashMap<String, String>();
        // living is always "false", even when no slice data is set.
        utParams.put("living", "false");
        if (null != sliceData) {
            if (null != sliceData.videoModel) {
                utParams.put("feedId", sliceData.videoModel.feedId);
                utParams.put("liveId", sliceData.videoModel.liveId);
                // audienceUserId takes the liveId value, the same as liveId.
                utParams.put("audienceUserId", sliceData.videoModel.liveId);
            }
            if (null != sliceData.streamerModel) {
                utParams.put("streamerUserId", sliceData.streamerModel.userId);
            }
            // action is added only when slice data exists, and a null action is stored as a null
            // value.
            utParams.put("action", action);
            if (null != sliceData.offerModel) {
                utParams.put("offerId", sliceData.offerModel.id);
            }
            // shortVideoId and videoId carry the same value.
            utParams.put("shortVideoId", sliceData.videoId);
            utParams.put("videoId", sliceData.videoId);
            if (null != sliceData.streamerModel) {
                utParams.put("loginId", sliceData.streamerModel.loginId);
            }
        }
        return utParams;
    }


    /**
     * 获取带自定义行为事件的args
     */
    public HashMap getSliceTraceActionArgs() {
        // The same fields as getSliceCoreUTArgs without the living, action and videoId keys.
        HashMap<String, String> utParams = new HashMap<String, String>();
        if (null != sliceData) {
            if (null != sliceData.videoModel) {
                utParams.put("feedId", sliceData.videoModel.feedId);
                utParams.put("liveId", sliceData.videoModel.liveId);
                utParams.put("audienceUserId", sliceData.videoModel.liveId);
            }
            if (null != sliceData.streamerModel) {
                utParams.put("streamerUserId", sliceData.streamerModel.userId);
            }
            if (null != sliceData.offerModel) {
                utParams.put("offerId", sliceData.offerModel.id);
            }
            utParams.put("shortVideoId", sliceData.videoId);
            if (null != sliceData.streamerModel) {
                utParams.put("loginId", sliceData.streamerModel.loginId);
            }
        }
        return utParams;
    }

}
