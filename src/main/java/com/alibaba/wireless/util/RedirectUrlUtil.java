/*
 * Finds where a URL ends up by sending GET requests itself and following Location headers one hop
 * at a time. The result is the last URL reached, or the response body as text when a request
 * answers 200.
 */
package com.alibaba.wireless.util;

import com.alibaba.wireless.core.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RedirectUrlUtil {

    // Follows 3xx redirects by hand (at most about 20 hops); a 200 response returns the body decoded as gb2312.
    public static String getFinalRedirectedUrl(String startActivityUrl) {
        URL url;
        HttpURLConnection con = null;
        String finalUrl = startActivityUrl;
        // Counts requests; the loop allows another request while the count is at most 20, so up to
        // 21 requests in all.
        int redirectCount = 0;
        boolean autoRedirect = false;
        try {
            do {
                redirectCount++;
                url = new URL(finalUrl);
                con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("GET");
                // Automatic following is off so that each 3xx reaches this code and its Location
                // can be read.
                con.setInstanceFollowRedirects(false);
                con.connect();
                int responseCode = con.getResponseCode();
                autoRedirect = (responseCode >= 300 && responseCode < 400);
                if (autoRedirect) {
                    String redirectedUrl = con.getHeaderField("Location");
                    if (redirectedUrl != null) {
                        Log.w("Redirect", "redirected url: " + redirectedUrl);
                        // Location may be relative, so it is resolved against the current URL; a
                        // path-only value keeps the current scheme and host.
                        finalUrl = new URL(url, redirectedUrl).toString();
                    } else {
                        // A redirect without Location stops the loop and the URL that answered it
                        // is returned.
                        break;
                    }
                } else if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream is = con.getInputStream();
                    ByteArrayOutputStream output = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int n = 0;
                    while ((n = is.read(buffer)) != -1) {
                        output.write(buffer, 0, n);
                    }
                    // Returns from inside the loop; the finally block still disconnects.
                    return new String(output.toByteArray(), "gb2312");
                }
            } while ((con.getResponseCode() == HttpURLConnection.HTTP_OK || autoRedirect) && redirectCount <= 20);
        } catch (Exception e) {
            // Any failure, such as a malformed URL or an I/O error, is printed and the last URL
            // reached is returned.
            e.printStackTrace();
        } finally {
            if (con != null)
                con.disconnect();
        }
        // Reached after a response that is neither 3xx nor 200, a redirect with no Location, the
        // hop limit or an exception; in these cases the value is a URL, not a body.
        return finalUrl;
    }

}
