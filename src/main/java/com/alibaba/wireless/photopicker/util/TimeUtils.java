/*
 * Formats millisecond timestamps as date strings using Locale.CHINA and the default time zone. The
 * path overload dates a photo by its file's last-modified time.
 */
package com.alibaba.wireless.photopicker.util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    /**
     * 时间戳转字符串
     */
    public static String timeFormat(long times, String format) {
        // A new SimpleDateFormat is built per call, so concurrent callers share no formatter.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        return sdf.format(new Date(times));
    }

    public static String formatPhotoDate(long atTime) {
        return timeFormat(atTime, "yyyy-MM-dd");
    }

    public static String formatPhotoDate(String path) {
        File file = new File(path);
        if (file.exists()) {
            return formatPhotoDate(file.lastModified());
        }
        // Returned as a fixed string when the file does not exist, without applying any time zone.
        return "1970-01-01";
    }
}
