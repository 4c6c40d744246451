/*
 * Fetches a URL with a blocking GET and returns the response body as a string. The connect and
 * read timeouts can be changed by the two setters for later calls.
 */
package com.alibaba.wireless.container.cache.network;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpLoader {
    /**
     * Timeouts are in milliseconds: 15 s to connect and 10 s to read by default.
     */
    private int mConnectTimeout = 15000;
    private int mReadTimeout = 10000;

    public void connectTimeout(int connectTimeout) {
        mConnectTimeout = connectTimeout;
    }

    public void readTimeout(int readTimeout) {
        mReadTimeout = readTimeout;
    }

    /**
     * Blocks the calling thread until the whole body is read or a timeout expires.
     */
    public String syncLoad(String url) {

        try {
            // Scheme-relative URLs get an https scheme.
            if (!TextUtils.isEmpty(url) && url.startsWith("//")) {
                url = "https:" + url;
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(mConnectTimeout);
            connection.setReadTimeout(mReadTimeout);
            connection.setRequestMethod("GET");
            connection.connect();
            // Only status 200 yields a body. Any other status returns null, and so does any
            // exception, including timeouts and malformed URLs.
            if (connection.getResponseCode() == 200) {
                ByteArrayOutputStream content = new ByteArrayOutputStream();
                byte[] bytes = new byte[4096];
                int length = -1;
                while ((length = connection.getInputStream().read(bytes)) != -1) {
                    // The whole body is collected first and decoded once with the platform charset,
                    // so multi-byte characters split across 4096-byte chunks stay intact.
                    content.write(bytes, 0, length);
                }
                return content.toString();
            }
        } catch (Exception e) {
            return null;
        }

        return null;
    }
}
