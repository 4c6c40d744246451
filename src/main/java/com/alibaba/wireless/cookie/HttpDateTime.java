package com.alibaba.wireless.cookie;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Reads the dates of HTTP headers (a cookie's expires): RFC 1123, RFC 1036 and asctime forms.
 */
final class HttpDateTime {

    private static final String[] FORMATS = {
            "EEE, dd MMM yyyy HH:mm:ss zzz",
            "EEE, dd-MMM-yyyy HH:mm:ss zzz",
            "EEE, dd-MMM-yy HH:mm:ss zzz",
            "EEE MMM d HH:mm:ss yyyy",
    };

    private HttpDateTime() {
    }

    /** Milliseconds since the epoch; IllegalArgumentException when the text is in no known form. */
    static long parse(String timeString) {
        if (timeString != null) {
            String text = timeString.trim();
            for (String format : FORMATS) {
                SimpleDateFormat parser = new SimpleDateFormat(format, Locale.US);
                parser.setTimeZone(TimeZone.getTimeZone("GMT"));
                ParsePosition position = new ParsePosition(0);
                Date date = parser.parse(text, position);
                if (date != null && position.getIndex() == text.length()) {
                    return date.getTime();
                }
            }
        }
        throw new IllegalArgumentException("unknown date format: " + timeString);
    }
}
