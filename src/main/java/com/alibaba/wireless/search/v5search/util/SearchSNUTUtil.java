/*
 * Builds search tracking strings. It appends the member id and a fixed stat type to tracking data,
 * makes a page id from the device id and the server time, and keeps a rolling record of recent
 * keyword entries in the static MILLION_STR.
 */
package com.alibaba.wireless.search.v5search.util;

import android.text.TextUtils;

import com.alibaba.wireless.log.AliLog;
import com.alibaba.wireless.search.util.PhoneUtils;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.device.DeviceIDManager;
import com.alibaba.wireless.util.timestamp.TimeStampManager;

public class SearchSNUTUtil {
    /**
     * 搜索引擎Error响应
     */
    public final static int SEARCH_ERROR = -1;

    /**
     * 搜索引擎的交易响应
     */
    public final static int SEARCH_TRANSACTION = 1;

    /**
     * 搜索引擎的收藏响应
     */
    public final static int SEARCH_COLLECTION = 2;

    /**
     * 搜索引擎的查看详情响应
     */
    public final static int SEARCH_ONCLICK = 3;

    /**
     * 搜索关键字输入毫秒时间
     */
    public static String MILLION_STR;

    /**
     * 搜索引擎打点的时候，需要把member id拼接进去
     */
    public static String getUserTrackData(String trackData) {
        // A missing member id becomes empty, so the output always contains member_id=. For
        // example, trackData a=1 with member 123 gives a=1# member_id=123# stat_type=1, and a null
        // trackData drops the leading part.
        String userId = LoginStorage.getInstance().getMemberId();
        if (TextUtils.isEmpty(userId)) {
            userId = "";
        }
        String userTrackData = "member_id=" + userId;
        String ret = null;
        if (trackData == null) {
            ret = userTrackData;
        } else {
            ret = trackData + "# " + userTrackData;
        }
        ret += "# stat_type=" + SEARCH_TRANSACTION;
        return ret;
    }

    /**
     * 生成页面索引
     * <p>
     * 1.设备id
     * 2.服务器时间
     */
    public static String generatePageId() {
        // Underscores and hyphens are removed before the server time is appended, so device id
        // ab-c_d with time 12345 gives abcd12345.
        String deviceId = DeviceIDManager.getInstance().getDeviceID(
                AppUtil.getApplication());
        String result = null;
        if (deviceId != null) {
            if (deviceId.contains("_")) {
                deviceId = deviceId.replace("_", "");
            }
            if (deviceId.contains("-")) {
                deviceId = deviceId.replace("-", "");
            }
        }
        result = deviceId + TimeStampManager.getServerTime();
        return result;
    }

    //输入关键字记录毫秒
    public static void setMillionSecondInput(String key) {
        if (!TextUtils.isEmpty(key)) {
            try {
                // Each key is split on a colon, and its first part is searched for in MILLION_STR
                // as a substring; if it is found, the key is ignored. Entries are joined with
                // semicolons and at most three are kept: with a:1;b:2;c:3 stored, key d:4 leaves
                // b:2;c:3;d:4. Any exception is only logged.
                if (!TextUtils.isEmpty(MILLION_STR)) {
                    String[] split = key.split(":");
                    if (split != null && split.length > 0 && !MILLION_STR.contains(split[0])) {
                        String[] millionStrs = MILLION_STR.split(";");
                        if (millionStrs != null && millionStrs.length < 3) {
                            MILLION_STR += ";" + key;
                        } else if (millionStrs != null && millionStrs.length >= 3) {
                            MILLION_STR = millionStrs[1] + ";" + millionStrs[2] + ";" + key;
                        } else if (millionStrs == null) {
                            MILLION_STR = key;
                        }
                    }
                } else {
                    MILLION_STR = key;
                }
            } catch (Exception e) {
                AliLog.e("setMillionSecondInput", PhoneUtils.class, e.getMessage());
            }
        }
    }

}
