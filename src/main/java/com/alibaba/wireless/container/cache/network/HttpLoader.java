package com.alibaba.wireless.container.cache.network;

import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.net.URL;

public class HttpLoader {
    /**
     * Defaults in milliseconds: 15 s to connect, 10 s per read.
     */
    private int mConnectTimeout = 15000;
    private int mReadTimeout = 10000;

    public void connectTimeout(int connectTimeout) {
        mConnectTimeout = connectTimeout;
    }

    public void readTimeout(int readTimeout) {
        mReadTimeout = readTimeout;
    }

    public String syncLoad(String url) {

        try {
            // Scheme-relative URLs get a plain http scheme.
            if (!TextUtils.isEmpty(url) && url.startsWith("//")) {
                url = "http:" + url;
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(mConnectTimeout);
            connection.setReadTimeout(mReadTimeout);
            connection.setRequestMethod("GET");
            connection.connect();
            // Any status other than 200, and any exception, yields null.
            if (connection.getResponseCode() == 200) {
                StringBuffer content = new StringBuffer();
                byte[] bytes = new byte[4096];
                int length = -1;
                while ((length = connection.getInputStream().read(bytes)) != -1) {
                    // Each chunk is decoded with the platform charset on its own, so a multi-byte
                    // character split across a 4096-byte boundary can be garbled.
                    content.append(new String(bytes, 0, length));
                }
                return content.toString();
            }
        } catch (Exception e) {
            return null;
        }

        return null;
    }
}
