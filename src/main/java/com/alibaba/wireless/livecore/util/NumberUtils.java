/*
 * Formats counts in units of 万 once they reach 100000, and picks which count to show from the live
 * detail's showPV flag. Both getLiveCnt overloads go through isShowPv, which reads the engine's
 * current data model.
 */
package com.alibaba.wireless.livecore.util;

import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailData;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.TBLiveMessage;

import java.text.DecimalFormat;

public class NumberUtils {

    private static DecimalFormat FORMART = new DecimalFormat("#.#");
    private static DecimalFormat ONLINE_FORMAT = new DecimalFormat("#.##");

    public static String formatOverTenMillionNumber(long value) {
        // Below 100000 the exact number is returned. Example: 123456 gives 12.3456, formatted with
        // "#.#" to "12.3万", and 120000 gives "12万" because trailing zeros are dropped.
        if (value < 100000) {
            return value + "";
        } else {
            return FORMART.format(value * 1.0 / 10000) + "万"; //round
        }
    }

    /**
     * 在线人数需要2位小数点
     */
    public static String formatOnLineNumber(long value) {
        if (value < 100000) {
            return value + "";
        } else {
            // With "#.##", 123456 gives "12.35万".
            return ONLINE_FORMAT.format(value * 1.0 / 10000) + "万"; //round
        }
    }

    /**
     * 直播间是否展示pv数据：取直播详情数据的 showPV 字段
     */
    public static boolean isShowPv(){
        TBLiveDataModel liveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
        // Returns false when there is no model, or when its VideoInfo is not a LiveDetailData.
        if (null != liveDataModel && null != liveDataModel.mVideoInfo && liveDataModel.mVideoInfo instanceof AliLiveDetailData.LiveDetailData){
            return ((AliLiveDetailData.LiveDetailData)liveDataModel.mVideoInfo).showPV;
        }
        return false;
    }

    /**
     * 获取直播间人数：展示pv时返回 pageViewCount，否则返回 totalCount
     */
    public static long getLiveCnt(TBLiveMessage.JoinNotify data){
        // A null notification counts as 0.
        if (data == null){
            return 0;
        }
        return isShowPv() ? data.pageViewCount : data.totalCount;
    }


    /**
     * 获取直播间人数：展示pv时返回 viewCount，否则返回 totalJoinCount
     */
    public static long getLiveCnt(VideoInfo videoInfo){
        if (videoInfo == null){
            return 0;
        }
        return isShowPv() ? videoInfo.viewCount : videoInfo.totalJoinCount;
    }

}
