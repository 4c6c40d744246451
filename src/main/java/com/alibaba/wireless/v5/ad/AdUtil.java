/*
 * Checks whether the server clock lies strictly between two timestamps.
 */
package com.alibaba.wireless.v5.ad;

import com.alibaba.wireless.util.timestamp.TimeStampManager;

public class AdUtil {

    /**
     * 判断当前服务器时间是否在两个时间之间
     */
	public static boolean isBetween(long startDate, long endDate) {
		long now = TimeStampManager.getServerTime();
        // Both ends are excluded: with 100 and 200, a time of 150 gives true, while 100 or 200
        // gives false.
        return (now > startDate && now < endDate);
    }

}
