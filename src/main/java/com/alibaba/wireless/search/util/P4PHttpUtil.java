/*
 * Fires a one-shot HTTPS GET to a tracking URL with the local device ID appended, and can also
 * record a custom analytics event for an offer. connectP4PUrl posts to the shared handler with a
 * 300 ms delay, and that task hands the request to a background thread pool. Callers therefore
 * return at once and never see the response. connectUrl reads only the status code and always
 * returns null.
 */
package com.alibaba.wireless.search.util;

import android.text.TextUtils;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.device.DeviceIDManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;

@Deprecated
public class P4PHttpUtil {
    public static void connectP4PUrl(final String url) {
        connectP4PUrl(url, null);
    }

    /**
     * offerid may be null or empty; the request is still sent but no event is logged.
     */
    public static void connectP4PUrl(final String url, final String offerid) {
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The network call runs on a pool thread because Android forbids network access on
                // the main thread.
                AliThreadPool.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        connectUrl(url, offerid);
                    }
                });

            }
        }, 300L);
    }

    /*
     * 以 https 请求该地址（附带 device_id），并在有 offerid 时打点
     */
    private static String connectUrl(String urlStr, String offerid) {
        HttpURLConnection conn = null;
        try {
            String deviceId = DeviceIDManager.getInstance().getLocalDeviceID(AppUtil.getApplication());
            if (urlStr.startsWith("http:")) {
                urlStr = urlStr.replace("http:", "");
            }
            if (urlStr.startsWith("https:")) {
                urlStr = urlStr.replace("https:", "");
            }

            // device_id is joined with '&', so the input is expected to carry a query string
            // already.
            URL url = new URL("https:" + urlStr + "&device_id=" + deviceId);
            conn = (HttpsURLConnection)url.openConnection();
            conn.setRequestMethod("GET");
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(30000);
            // Only the first hop is requested; a 3xx response is not followed.
            conn.setInstanceFollowRedirects(false);
            // Reading the status code forces the request to be sent; its value is ignored.
            conn.getResponseCode();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs in finally, so the event is logged whether the request succeeded or threw.
            // urlStr here is scheme-stripped if that step was reached.
            if (!TextUtils.isEmpty(offerid)) {
                logForP4P(urlStr, offerid);
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    /**
     * Walks header fields by index and writes key:value lines. Index 0 is usually the status line,
     * whose key is null and is appended as "null".
     */
    private static String getResponseHeader(HttpURLConnection conn) {
        int i = 0;
        String key;
        String value;
        StringBuilder sbHeader = new StringBuilder();
        int size = conn.getHeaderFields().size();
        while (i < size) {
            key = conn.getHeaderFieldKey(i);
            value = conn.getHeaderField(i);
            sbHeader.append(key);
            sbHeader.append(":");
            sbHeader.append(value);
            sbHeader.append("\n");
            i++;
        }
        return sbHeader.toString();
    }

    private static void logForP4P(String url, String offerid) {
        HashMap<String, String> metrics = new HashMap<String, String>();
        metrics.put("device_id", DeviceIDManager.getInstance().getLocalDeviceID(AppUtil.getApplication()));
        metrics.put("offer_id", offerid);
        metrics.put("e_url", url);
        // Sends device, offer and URL as a custom analytics event under id 30010.
        UTLog.customEvent("30010", metrics);
    }

    /*
     * 从输入流转换到 字符串
     */
    private static String getStringFromInputStream(InputStream inputStream)
            throws IOException {
        // Copies the stream in 1 KB chunks, closes it, and decodes the bytes with the platform
        // default charset.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;

        while ((len = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, len);
        }

        inputStream.close();
        String result = outputStream.toString();
        outputStream.close();
        return result;
    }

}
