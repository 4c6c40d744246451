/*
 * Fetches a URL synchronously through DegradableNetwork and wraps the result in a Result: the body
 * with the charset taken from the Content-Type header, or an error message. A null return means
 * the request was not made or it threw. A Result with null data means the status was not 200.
 */
package com.taobao.android.jarviswe.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import java.util.List;
import java.util.Map;

/**
 * 简化的同步HTTP下载器
 */
public class SimpleHttpDownloader {

    private static final String LOG_TAG = "SimpleHttpDownloader";

    private final Context mContext;

    public SimpleHttpDownloader(Context context) {
        this.mContext = context;
    }

    /**
     * 下载结果包装类.
     * <p>如果{@link #data}为null则表示下载失败，{@link #msg}为失败的原因提示.</p>
     */
    public static class Result {
        public byte[] data;
        public String msg;
        /**
         * Stays "UTF-8" unless the three-argument constructor supplies a charset.
         */
        public String charset = "UTF-8";

        public Result() {
        }

        public Result(byte[] data, String msg) {
            this.data = data;
            this.msg = msg;
        }

        public Result(byte[] data, String msg, String charset) {
            this.data = data;
            this.msg = msg;
            this.charset = charset;
        }
    }

    /**
     * 下载指定URL的HTTP/HTTPS文件，阻塞直到下载完成、失败，并返回的{@link Result}封装结果
     */
    public Result downloadFile(String url) {
        // Returns null, not a Result, when the context is missing or the URL is empty.
        if (mContext == null || TextUtils.isEmpty(url)) {
            return null;
        }
        Result downloadResult = null;
        try {
            DegradableNetwork degradableNetwork = new DegradableNetwork(mContext);
            // Blocks the calling thread until the response arrives or the call fails.
            Response response = degradableNetwork.syncSend(new RequestImpl(url), null);
            int statusCode = response.getStatusCode();
            if (statusCode == 200) {
                String charset = "UTF-8";
                Map<String, List<String>> headers = response.getConnHeadFields();
                if (headers != null) {
                    List<String> list = headers.get("Content-Type");
                    if (list != null && list.size() > 0) {
                        String contentType = list.get(0);
                        // Only the first Content-Type value is read, and everything after
                        // "charset=" is kept, so "text/html; charset=GBK" gives "GBK".
                        if (contentType.contains("charset=")) {
                            charset = contentType.substring(contentType.indexOf("charset=") + "charset=".length()).trim();
                        }
                    }
                }
                downloadResult = new Result(response.getBytedata(), "", charset);
            } else {
                // Any status other than 200, including other 2xx codes, is reported as an error
                // with null data.
                downloadResult = new Result(null, "network error code " + statusCode);
            }
        } catch (Exception e) {
            // The exception is logged and the method returns null.
            Log.e(LOG_TAG, "fail to request with the url" + url);
        }
        return downloadResult;
    }
}
