// Stand-in for the legacy IM SDK's utilities (com.alibaba.mobileim.channel.util.WXUtil): a new
// message id, unique on this device.
package com.alibaba.mobileim.channel.util;

import java.util.UUID;

public class WXUtil {
    public static long getUUID() {
        return UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE;
    }
}
