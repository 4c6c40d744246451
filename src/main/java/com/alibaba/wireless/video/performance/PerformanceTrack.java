/*
 * Reports short-video performance timings and cache-hit flags as custom events on the
 * Page_ShortVideo page through DataTrack. The three first-load timing methods drop any cost at or
 * above THRESHOLD_TIME, while the scroll-play timing is sent unconditionally. Timing events carry
 * the current arguments from VideoListInfoManager, and the two cache-hit events attach no
 * arguments. All methods are static and keep no state, so they can be called in any order.
 */
package com.alibaba.wireless.video.performance;

import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.video.shortvideo.VideoListInfoManager;

import java.util.HashMap;
import java.util.Map;

public class PerformanceTrack {

    //5秒
    public static final long THRESHOLD_TIME = 5000;

    public static void trackCyberFirstRenderTime(long costTime) {
        // Example: a cost of 4999 is reported, while 5000 or more is discarded without any event,
        // so slow outliers never reach the data.
        if(costTime < THRESHOLD_TIME){
            Map<String, String> params = new HashMap<>();
            // Copying into a fresh map means any later change to params leaves the map returned by
            // getCurrentUTArgs untouched.
            params.putAll(VideoListInfoManager.getInstance().getCurrentUTArgs());
            DataTrack.getInstance().customEvent(
                    "Page_ShortVideo",
                    "shortVideoNavToCyberRenderTime",
                    "",
                    costTime + "",
                    params
            );
        }
    }

    public static void trackFirstFramePlayTime(long costTime) {
        if(costTime < THRESHOLD_TIME){
            Map<String, String> params = new HashMap<>();
            params.putAll(VideoListInfoManager.getInstance().getCurrentUTArgs());
            DataTrack.getInstance().customEvent(
                    "Page_ShortVideo",
                    "shortVideoNavToPlayTime",
                    "",
                    costTime + "",
                    params
            );
        }
    }

    public static void trackFirstDataLoadTime(long costTime, Map<String, String> utArgs) {
        if(costTime < THRESHOLD_TIME){
            Map<String, String> params = new HashMap<>();
            // Caller arguments go in first, so on a duplicate key the value from getCurrentUTArgs
            // wins; a null utArgs makes putAll throw.
            params.putAll(utArgs);
            params.putAll(VideoListInfoManager.getInstance().getCurrentUTArgs());
            DataTrack.getInstance().customEvent(
                    "Page_ShortVideo",
                    "shortVideoLoadDataTime",
                    "",
                    costTime + "",
                    params
            );
        }
    }

    /**
     * Unlike the first-load timings there is no threshold check, so any cost, however large, is
     * reported.
     */
    public static void trackScrollPlayTime(long costTime) {
        Map<String, String> params = new HashMap<>();
        params.putAll(VideoListInfoManager.getInstance().getCurrentUTArgs());
        DataTrack.getInstance().customEvent(
                "Page_ShortVideo",
                "shortVideoScrollPlayTime",
                "",
                costTime + "",
                params
        );
    }

    /**
     * The boolean becomes the event value as the text "true" or "false".
     */
    public static void trackComponentDataApiHitCache(boolean hitCache) {
        DataTrack.getInstance().customEvent(
                "Page_ShortVideo",
                "componentApiHitCache",
                "",
                hitCache + "",
                null
        );
    }

    public static void trackVideoListApiHitCache(boolean hitCache){
        DataTrack.getInstance().customEvent(
                "Page_ShortVideo",
                "videoListApiHitCache",
                "",
                hitCache + "",
                null
        );
    }
}
