// Stand-in for the message SDK's clock (com.taobao.message.kit.util.TimeStamp): the device time in
// milliseconds, as no server time can be had.
package com.taobao.message.kit.util;

public class TimeStamp {

    public static long getCurrentTimeStamp() {
        return System.currentTimeMillis();
    }
}
