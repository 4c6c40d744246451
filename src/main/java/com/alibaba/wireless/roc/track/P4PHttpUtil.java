/*
 * Sends a GET to a P4P tracking URL off the caller's flow. connectP4PUrl waits 300 ms on Handler_,
 * then hands the request to a background thread. On that thread, connectUrl forces https, appends
 * the device id, and reports start, success, error or exception through DataTrack custom events.
 * The two remaining helpers turn a connection's headers or an input stream into text.
 */
package com.alibaba.wireless.roc.track;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.ut.DataTrack;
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

public class P4PHttpUtil {

    /**
     * Returns at once; the request runs later on AliThreadPool, so callers get no result or error.
     */
    public static void connectP4PUrl(final String url) {
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                AliThreadPool.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        connectUrl(url);
                    }
                });
            }
        }, 300l);
    }

    /**
     * Always returns null; the outcome is reported only through DataTrack events.
     */
    private static String connectUrl(String url) {

        HttpsURLConnection urlConnection = null;
        HashMap<String, String> track = new HashMap<>(1);
        track.put("url", url);
        DataTrack.getInstance().customEvent("", "p4p_start", track);
        try {

            String deviceid = DeviceIDManager.getInstance().getLocalDeviceID(AppUtil.getApplication());

            //去除http
            if(url.startsWith("http:")){
                url = url.replace("http:", "");
            }
            if(url.startsWith("https:")){
                url = url.replace("https:", "");
            }

            String actualUrl = "https:" + url + "&device_id=" + deviceid;
            //url后加入deviceId
            URL requestUrl = new URL(actualUrl);
            // The cast holds because the scheme here is always https.
            urlConnection = (HttpsURLConnection) requestUrl.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setReadTimeout(10000);
            urlConnection.setConnectTimeout(30000);
            // Redirects are not followed, so a 302 response is counted as success at the next
            // check, just like 200.
            urlConnection.setInstanceFollowRedirects(false);

            int responseCode = urlConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP || responseCode == HttpURLConnection.HTTP_OK) {
                DataTrack.getInstance().customEvent("", "p4p_success", track);
            } else {
                track.put("responseCode", String.valueOf(responseCode));
                DataTrack.getInstance().customEvent("", "p4p_error", track);
            }
        } catch (Exception e) {
            // Exceptions such as a malformed URL or a timeout are reported with their message and
            // not rethrown.
            e.printStackTrace();
            HashMap<String, String> map = new HashMap<>(2);
            map.put("url", url);
            map.put("exception", e.getMessage());
            DataTrack.getInstance().customEvent("", "p4p_exception", map);
        } finally {
            // Runs on every path so the connection is released.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return null;
    }

    /**
     * Walks header indexes from 0 up to the number of header field entries, writing one
     * "key:value" line each; a null key is written as "null".
     */
    private static String getResponseHeader(HttpURLConnection urlConnection) {
        String result = "";
        int responsIndex = 0;
        StringBuilder sbuilder = new StringBuilder();
        while (urlConnection.getHeaderFields().size() > responsIndex) {
            String headerKey = urlConnection.getHeaderFieldKey(responsIndex);
            String headerValue = urlConnection.getHeaderField(responsIndex);
            sbuilder.append(headerKey).append(":").append(headerValue).append("\n");
            responsIndex++;
        }
        result = sbuilder.toString();
        return result;
    }

    /**
     * Reads in 1024-byte chunks until end of stream, closes the input, and decodes the bytes with
     * the platform default charset.
     */
    private static String getStringFromInputStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buff = new byte[1024];
        int len = 0;
        while ((len = in.read(buff)) != -1) {
            out.write(buff, 0, len);
        }
        in.close();
        String result = out.toString();
        out.close();
        return result;
    }
}
