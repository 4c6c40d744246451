/*
 * Reporting helpers for the short-video list. clickVideoShow takes the shared track record from
 * VideoListInfoManager, stamps it with an spmd built from the current position, and sends it as an
 * immediate exposure. trackApiFail logs a failed network response. getSpmd builds the position
 * string.
 */
package com.alibaba.wireless.video.shortvideo.utils;

import android.content.Context;

import com.alibaba.wireless.dlog.DLog;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;
import com.alibaba.wireless.roc.track.ExposeHelper;
import com.alibaba.wireless.video.shortvideo.VideoListInfoManager;
import com.alibaba.wireless.widget.title.SpmUtil;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class TrackUtils {
    public static final String PAGE_NAME = "Page_videointeract";

    public static void pageAppear(Context context) {
    }

    public static void pageDisAppear(Context context) {
    }

    public static void clickVideoShow() {
        try {
            TrackInfoDo trackDo = VideoListInfoManager.getInstance().getCommonTrack();
            if (trackDo != null) {
                // Writes into the shared track object, so this spmd stays set for any later reader
                // of getCommonTrack.
                trackDo.spmd = getSpmd(VideoListInfoManager.getInstance().getCurrentIndex());
                ExposeHelper.exposeComponentImmediately("video_detail_expose", VideoListInfoManager.getInstance().getCommonTrack());
            }
        } catch (Exception e) {

        }

    }

    public static void trackApiFail(MtopResponse response) {
        // 5000-ShortVideo
        Map<String, String> exp = new HashMap<>();
        // A null response still logs the event, just with an empty map.
        if (response != null) {
            exp.put("response", response.toString());
        }
        DLog.i("ShortVideo", "5000", exp, "Page_ShortVideo");
    }


    /**
     * 获取视频列表的spmd位
     */

    public static String getSpmd(int index) {
        // Position is 1-based, so index 0 becomes the segment "1".
        return SpmUtil.appendSpmD("a262eq.17654376.0.0".split("\\."), String.valueOf(index + 1), "0");
    }
}
