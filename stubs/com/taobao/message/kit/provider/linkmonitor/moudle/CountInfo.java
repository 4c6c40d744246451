// Stand-in for the message SDK's link-monitor count (com.taobao.message.kit.provider.linkmonitor.moudle.CountInfo):
// when a traced step began and what kind of count it is.
package com.taobao.message.kit.provider.linkmonitor.moudle;

public class CountInfo {
    public final long time;
    public final String type;

    public CountInfo(long time, String type) {
        this.time = time;
        this.type = type;
    }
}
