// Stand-in for the message SDK kit's size formatter (com.taobao.message.kit.util.SizeFormatUtil):
// a byte count as kilobytes below one megabyte, else as megabytes.
package com.taobao.message.kit.util;

import java.util.Locale;

public class SizeFormatUtil {

    public static String bytes2KOrM(long bytes) {
        if (bytes < 1024L * 1024L) {
            return String.format(Locale.US, "%.1fK", bytes / 1024f);
        }
        return String.format(Locale.US, "%.1fM", bytes / (1024f * 1024f));
    }
}
