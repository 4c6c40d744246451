/*
 * Plain mutable cookie record whose toString renders name, value, domain, a GMT expiry date and
 * path as one Set-Cookie style string.
 */
package com.alibaba.wireless.cookie;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class Cookie {
    public String domain;

    // Expires (Netscape)
    public long expires;

    public String name;

    public String path;

    public boolean secure;

    public String value;

    @Override
    public String toString() {
        String cookieString = name + "=" + value + "; Domain=" + domain + "; Expires=";
        // Expires is in epoch milliseconds and is formatted in English and GMT, whatever the
        // device locale or time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss 'GMT'", Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        cookieString += sdf.format(expires);

        cookieString += "; Path=" + path + "";
        return cookieString;
    }

}
