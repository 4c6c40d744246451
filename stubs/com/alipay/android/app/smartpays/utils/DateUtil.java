// Stand-in for the pay SDK (com.alipay), which can't be had:
// its date format.
package com.alipay.android.app.smartpays.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    public static String formatHms() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
