/*
 * Static helpers over the video engine singleton's current live data model. It also keeps a
 * process-wide holder for an activity business-data string and maps account type names to numeric
 * codes.
 */
package com.alibaba.wireless.live.common;

import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.common.VideoInfo;

public class TBLiveGlobals {
    private static final String TAG = "TBLiveGlobals";
    private static final int ACCOUNT_TYPE_SHOP = 1;
    private static final int ACCOUNT_TYPE_DAREN = 2;
    private static String sActivityBizData;

    public static VideoInfo getVideoInfo() {
        // Both getters return null until the engine has a live data model.
        if (TBLiveVideoEngine.getInstance().getLiveDataModel() != null) {
            return TBLiveVideoEngine.getInstance().getLiveDataModel().mVideoInfo;
        }
        return null;
    }

    public static String getRawVideoInfo() {
        if (TBLiveVideoEngine.getInstance().getLiveDataModel() != null) {
            return TBLiveVideoEngine.getInstance().getLiveDataModel().mRawData;
        }
        return null;
    }

    public static void setActivityBizData(String param) {
        sActivityBizData = param;
    }

    public static String getActivityBizData() {
        return sActivityBizData;
    }

    /**
     * Only "shop" gives 1; any other value, null included, gives 2.
     */
    public static int convertAccountType(final String accountType) {
        if ("shop".equals(accountType)) {
            return ACCOUNT_TYPE_SHOP;
        }
        return ACCOUNT_TYPE_DAREN;
    }


    /**
     *  是否是直播tv频道
     **/
    public static boolean isTBTV() {
        VideoInfo info = getVideoInfo();
        // Returns false while no live data model or video info is loaded, not only for other room
        // types.
        return info != null && info.roomType == 13;
    }
}
