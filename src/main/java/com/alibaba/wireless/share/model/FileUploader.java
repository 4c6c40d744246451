/*
 * Sends HTTP requests whose multipart/form-data bodies are built by hand, and reports results
 * either as a returned string or through listener callbacks. The public post, get and upload
 * methods only fill a Request and pass it to executeRequest. executeRequest wraps the Request in a
 * NetTask and runs it either on the calling thread, returning the result, or on a new Thread,
 * returning null. NetTask writes params and then files as parts and reads the whole response. It
 * posts onStart, then onProgress, onSuccess or onError, and finally onFinish to the shared
 * Handler_ instance. FileUploadListener is a ready-made listener that parses an upload reply for
 * an image URL.
 */
package com.alibaba.wireless.share.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.Handler_;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.UUID;

/**
 * 通用网络请求类</br>
 * <ul>
 * <li>1、HTTP post/get 请求</p>
 * <li>2、同步、异步请求方式</p>
 * </ul>
 *
 */
public class FileUploader {

    /**
     * Method strings passed straight to HttpURLConnection.setRequestMethod by NetTask.
     */
    public static final String METHOD_POST = "POST";
    public static final String METHOD_GET = "GET";
    /**
     * 同步阻塞请求任务
     */
    public static final int TASK_SYNC = 0;

    /**
     * 异步请求任务
     */
    public static final int TASK_ASYNC = 1;

    /**
     * CHARSET_GBK is both the default Request charset and the fixed decoding used for every
     * response.
     */
    public static final String CHARSET_UTF8 = "UTF-8";

    public static final String CHARSET_GBK = "GBK";

    public static final String CHARSET_ISO = "IOS-8859-1";

    /**
     * PREFIX and LINE_END build the multipart delimiters: each part opens with
     * PREFIX+boundary+LINE_END, and the body closes with PREFIX+boundary+PREFIX+LINE_END.
     */
    private static final String PREFIX = "--";

    private static final String LINE_END = "\r\n";
    // 上传文件允许的最大
    private static final long MAX_FILE_LENGTH = 3 * 1024 * 1024;

    private static final String TAG = FileUploader.class.getSimpleName();

    /**
     * Fetched once per uploader and handed to every NetTask; all listener callbacks go through its
     * post method.
     */
    private Handler_ mUiHandler;

    public FileUploader() {
        mUiHandler = Handler_.getInstance();
    }

    /**
     * 文件上传接口</p>
     * 同步调用接口,会阻塞当前调用线程，直至请求响应结束后返回，建议异步线程中调用
     *
     * @param url 请求地址
     * @param memberId 用户id
     * @param image 图像
     * @return
     */
    public String syncUpload(String url, String memberId, String image) {
        // memberId becomes a text part, and the image value goes in the files map, so NetTask
        // opens it as a file path and streams its bytes in a part named imageBytes. The result is
        // the raw response text, or null if the request hit an IOException.
        Map<String, String> param = new HashMap<String, String>();
        param.put("memberId", memberId);
        Map<String, String> map = new HashMap<String, String>();
        map.put("imageBytes", image);
        return syncPost(url, param, map);
    }

    /**
     * 文件上传接口</p>
     * 异步调用接口,该方法采用listener接口形式实现异步调用返回结果
     *
     * @param url 请求地址
     * @param memberId 用户id
     * @param image 图像
     */
    public void asyncUpload(String url, String memberId, String image, NetRequestListener netRequestListener) {
        // Builds the same parts as syncUpload, but returns at once, and the outcome reaches only
        // the listener.
        Map<String, String> param = new HashMap<String, String>();
        param.put("memberId", memberId);
        Map<String, String> map = new HashMap<String, String>();
        map.put("imageBytes", image);
        asyncPost(url, param, map, netRequestListener);
    }

    /**
     * post同步请求</p>
     * 同步调用接口,会阻塞当前调用线程，直至请求响应结束后返回，建议异步线程中调用
     *
     * @param url
     * @param files
     * @param params
     * @return
     */
    public String syncPost(String url, Map<String, String> params,
        Map<String, String> files) {
        // Runs on the caller's thread. A null return means the task ended in an IOException before
        // a Response was stored, such as a refused connection or a missing file.
        Request request = new Request();
        request.setUrl(url);
        request.setParams(params);
        request.setFiles(files);
        request.setMethod(METHOD_POST);
        request.setType(TASK_SYNC);
        Response response = executeRequest(request);
        return response == null ? null : response.getResponse();
    }

    /**
     * Post 异步请求</p>
     * 异步调用接口,该方法采用listener接口形式实现异步调用返回结果
     *
     * @param url
     * @param files
     * @param params
     * @param netRequestListener
     */
    public void asyncPost(final String url, Map<String, String> params, Map<String, String> files,
        NetRequestListener netRequestListener) {
        // executeRequest returns null for async tasks, so results arrive only through the
        // listener; a null listener just suppresses all callbacks.
        Request request = new Request();
        request.setUrl(url);
        request.setParams(params);
        request.setFiles(files);
        request.setMethod(METHOD_POST);
        request.setType(TASK_ASYNC);
        request.setListener(netRequestListener);
        executeRequest(request);
    }

    /**
     * Get异步请求</p>
     * 异步调用接口,该方法采用listener接口形式实现异步调用返回结果
     *
     * @param url
     * @param params 链接附带参数
     * @param netRequestListener
     */
    public void asyncGet(final String url, Map<String, String> params,
        NetRequestListener netRequestListener) {
        // GET carries params only in the query string. No files map is set, so hasParam and
        // hasFile are false and no body is written.
        Request request = new Request();
        request.setUrl(addParamToUrl(url, params));
        request.setMethod(METHOD_GET);
        request.setType(TASK_ASYNC);
        request.setListener(netRequestListener);
        executeRequest(request);
    }

    /**
     * Get 同步请求</p>
     * 同步调用接口,会阻塞当前调用线程，直至请求响应结束后返回，建议异步线程中调用
     *
     * @param url
     * @param params
     */
    public String syncGet(final String url, Map<String, String> params) {
        // Blocks until the whole reply is read; returns null after an IOException.
        Request request = new Request();
        request.setUrl(addParamToUrl(url, params));
        request.setMethod(METHOD_GET);
        request.setType(TASK_SYNC);
        Response response = executeRequest(request);
        return response == null ? null : response.getResponse();
    }

    /**
     * 参数转换为请求字符串
     *
     * @param map
     * @return
     */
    private String convertParamString(Map<String, String> map) {
        // Joins entries as key=value pairs with '&' in map iteration order, with no URL encoding,
        // then drops the trailing '&'. For example, {a=1, b=x y} gives "a=1&b=x y", and an empty
        // map gives "".
        StringBuilder stringBuilder = new StringBuilder();
        Set<Entry<String, String>> entries = map.entrySet();
        for (Entry<String, String> entry : entries) {
            stringBuilder.append(entry.getKey());
            stringBuilder.append("=");
            stringBuilder.append(entry.getValue());
            stringBuilder.append("&");
        }
        String result = stringBuilder.toString();
        if (result.endsWith("&")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * 添加参数url
     *
     * @param url
     * @param params
     * @return
     */
    private String addParamToUrl(String url, Map<String, String> params) {
        // Params are appended only when the map is non-empty, and in that case url must be
        // non-null because contains is called on it.
        if (params != null && params.size() > 0) {
            if (url.contains("?")) {
                // 已有查询串时用&连接新参数
                String separator = (url.endsWith("?") || url.endsWith("&")) ? "" : "&";
                url = url + separator + convertParamString(params);
            } else {
                // No query yet: "/p" plus {a=1} gives "/p?a=1".
                url = url + "?" + convertParamString(params);
            }
        }
        return url;
    }

    /**
     * 执行请求
     *
     * @param request
     * @return
     */
    private Response executeRequest(Request request) {
        // Every request gets a fresh NetTask that shares this uploader's handler.
        final NetTask task = new NetTask(request, mUiHandler);
        if (request.getType() == TASK_ASYNC) { // 异步执行任务
            // Starts a new thread per async request. The task's Response is not returned here, so
            // the listener is the only channel for the result.
            new Thread() {
                @Override
                public void run() {
                    task.run();
                };
            }.start();
        } else { // 同步执行任务
            // Runs inline, so getResponse is read after run has returned; it yields either the
            // stored Response or null after an IOException.
            task.run();
            return task.getResponse();
        }
        return null;
    }

    /**
     * Mutable description of one call. params become text parts, files maps part names to file
     * paths, and charset affects how text parts are encoded and labelled and the Charset header.
     */
    public static class Request {
        /**
         * Stays GBK unless setCharset is called; none of the FileUploader entry points change it.
         */
        private String charset = CHARSET_GBK;
        private String url;
        private String method;
        /**
         * Holds TASK_SYNC or TASK_ASYNC. Only TASK_ASYNC is tested, so any other value runs
         * synchronously.
         */
        private int type;
        private Map<String, String> params;
        private Map<String, String> files;
        private NetRequestListener listener;

        public Request() {
        }

        /**
         * Leaves method null and type at 0, which is TASK_SYNC.
         */
        public Request(String url, Map<String, String> params) {
            this.url = url;
            this.params = params;
        }

        public String getCharset() {
            return charset;
        }

        public void setCharset(String charset) {
            this.charset = charset;
        }

        public NetRequestListener getListener() {
            return listener;
        }

        public void setListener(NetRequestListener listener) {
            this.listener = listener;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getMethod() {
            return method;
        }

        public void setMethod(String method) {
            this.method = method;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public Map<String, String> getParams() {
            return params;
        }

        public void setParams(Map<String, String> params) {
            this.params = params;
        }

        public Map<String, String> getFiles() {
            return files;
        }

        public void setFiles(Map<String, String> files) {
            this.files = files;
        }

        /**
         * True when url is non-empty; the method and the maps are not checked.
         */
        public boolean isValid() {
            return !TextUtils.isEmpty(url);
        }
    }

    /**
     * Status code and body as read by NetTask; the body is all response lines concatenated without
     * line breaks.
     */
    public static class Response {
        private String response;
        private int responseCode;

        public Response() {

        }

        public Response(int responseCode, String response) {
            this.responseCode = responseCode;
            this.response = response;
        }

        public int getResponseCode() {
            return responseCode;
        }

        public void setResponseCode(int responseCode) {
            this.responseCode = responseCode;
        }

        public String getResponse() {
            return response;
        }

        public void setResponse(String response) {
            this.response = response;
        }
    }

    /**
     * 网络请求数据监听器
     */
    public static interface NetRequestListener {
        /**
         * 请求成功
         *
         * @param message
         */
        public void onSuccess(String message);

        /**
         * 请求失败
         *
         * @param code
         * @param message
         */
        public void onError(int code, String message);

        /**
         * 网络请求前监听
         */
        public void onStart();

        /**
         * 网络请求完毕后监听
         */
        public void onFinish();

        /**
         * HTTP Multipart 上传进度监听器
         *
         * @param current 当前上传进度字节
         * @param total 总共字节量
         */

        public void onProgress(long current, long total);

    }

    /**
     * 上传文件监听器 解析后台固定格式Json结果
     *
     * 标准上传标识：boolean success 取值true/false 上传结果状态标识 存在图片地址 String imageUrl 取值 string
     * 成功上传后服务器存储的网络路径
     */
    public static class FileUploadListener implements NetRequestListener {

        /**
         * 解析服务器Json数据，获得需要的数据
         *
         * @param message
         */
        @Override
        public void onSuccess(String message) {
            // Expects a JSON object with a boolean success and a string imageUrl; only success
            // true with a non-empty imageUrl reaches onUploadSuccess. A false flag or an empty URL
            // gives code 3. Any exception gives code 2, such as a missing success key whose null
            // Boolean is unboxed, or one thrown by an onUploadSuccess override.
            try {
                JSONObject jsonObject = JSON.parseObject(message);
                boolean isSuccess = jsonObject.getBoolean("success");
                String imageUrl = jsonObject.getString("imageUrl");
                if (isSuccess && !TextUtils.isEmpty(imageUrl)) {
                    onUploadSuccess(imageUrl);
                } else {
                    onError(3, "Parse Json Get Empty Image Url");
                }
            } catch (Exception e) {
                onError(2, e.getMessage());
            }

        }

        /**
         * 上传图片成功回调，该接口返回后台存储图片Url
         *
         * @param imageurl
         */
        public void onUploadSuccess(String imageurl) {

        }

        @Override
        public void onError(int code, String message) {
            // Default handling only logs; subclasses override it to react to errors.
            Log.d(TAG, "what = " + code + "; msg = " + message);
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onProgress(long current, long total) {

        }

    }

    /**
     * Performs one request on whatever thread calls run and keeps the resulting Response for
     * synchronous callers. Listener callbacks are posted to the handler rather than called
     * directly.
     */
    public static class NetTask implements Runnable {
        private Request request;
        private Handler_ uiHandler;
        private Response response;

        public Response getResponse() {
            return response;
        }

        public NetTask(Request request, Handler_ handler) {
            this.request = request;
            this.uiHandler = handler;
        }

        /**
         * request是否有保存参数
         *
         * @return
         */
        private boolean hasParam() {
            return request.getParams() != null && request.getParams().size() > 0;
        }

        /**
         * request是否有保存文件
         *
         * @return
         */
        private boolean hasFile() {
            return request.getFiles() != null && request.getFiles().size() > 0;
        }

        @Override
        public void run() {
            // onStart is posted first, before any network work.
            if (request.getListener() != null) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        request.getListener().onStart();
                    }
                });
            }
            try {
                // A random UUID is used as the boundary, so part contents are unlikely to contain
                // the delimiter.
                String boundary = UUID.randomUUID().toString();

                URL url = new URL(request.getUrl());
                HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();

                // Uses 10-second connect and read timeouts; expiry raises an IOException, reported
                // below as onError(0, …).
                urlConnection.setConnectTimeout(10 * 1000);
                urlConnection.setReadTimeout(10 * 1000);
                urlConnection.setRequestMethod(request.getMethod());

                urlConnection.setRequestProperty("Charset", request.getCharset()); // 设置编码
                urlConnection.setRequestProperty("Connection", "Keep-Alive");
                // The multipart Content-Type is sent on every request, GET included, even when no
                // body follows.
                urlConnection.setRequestProperty("Content-Type",
                    "multipart/form-data; boundary=" + boundary);
                urlConnection.setDoInput(true);
                urlConnection.setUseCaches(false);

                DataOutputStream dataOutputStream = null;
                StringBuilder builder = new StringBuilder();
                // 有文件或参数信息需要添加到请求头中
                boolean hasParam = hasParam() || hasFile();
                // The local hasParam covers params or files and decides both whether a body is
                // opened here and whether the closing delimiter is written at the end. The leading
                // LINE_END survives only if params follow, because the builder is cleared before
                // the files loop.
                if (hasParam) {
                    urlConnection.setDoOutput(true);
                    OutputStream outputStream = urlConnection.getOutputStream();
                    dataOutputStream = new DataOutputStream(outputStream);
                    builder.append(LINE_END);
                }

                // 添加普通参数到请求头中
                if (hasParam()) {
                    Set<Entry<String, String>> entrySet = request.getParams().entrySet();
                    for (Entry<String, String> entry : entrySet) {
                        // Each param part is opened with a boundary.
                        // Params are written as a single string encoded with the request charset,
                        // or the platform default charset if the request charset is not supported.
                        builder.append(PREFIX);
                        builder.append(boundary);
                        builder.append(LINE_END);
                        builder.append("Content-Disposition: form-data; name=\""
                            + entry.getKey() + "\"");
                        builder.append(LINE_END);
                        builder.append("Content-Type: text/plain; charset="
                            + request.getCharset());
                        builder.append(LINE_END);
                        builder.append(LINE_END);
                        builder.append(entry.getValue());
                        builder.append(LINE_END);
                    }

                    // All param parts go out in a single write. When the charset name isn't
                    // supported, the platform default encoding is used, though the part headers
                    // still name the request charset.
                    dataOutputStream.write(Charset.isSupported(request.getCharset())
                        ? builder.toString().getBytes(request.getCharset())
                        : builder.toString().getBytes());
                    Log.e(TAG, "Request Header:" + builder.toString());
                }

                // 添加文件到请求头中
                builder.setLength(0);
                // Files are streamed after all params, each as its own part whose header is
                // encoded with the platform default charset.
                if (hasFile()) {
                    Set<Entry<String, String>> entrySet = request.getFiles().entrySet();
                    for (Entry<String, String> entry : entrySet) {
                        // Entries with an empty path are skipped. A missing or unreadable path
                        // throws FileNotFoundException, an IOException, which ends the whole
                        // request with onError(0, …).
                        if (entry == null || TextUtils.isEmpty(entry.getValue())) {
                            continue;
                        }
                        File file = new File(entry.getValue());
                        // Each file part is opened with a boundary of its own.
                        builder.setLength(0);
                        builder.append(PREFIX);
                        builder.append(boundary);
                        builder.append(LINE_END);
                        builder.append("Content-Disposition: form-data; name=\""
                            + entry.getKey() + "\"; filename=\"" + file.getName() + "\"");
                        builder.append(LINE_END);
                        builder.append("Content-Type: application/octet-stream");
                        builder.append(LINE_END);
                        builder.append(LINE_END);
                        dataOutputStream.write(builder.toString().getBytes());
                        FileInputStream inputStream = new FileInputStream(file);
                        // Uses an 8 KB buffer, posting one onProgress per read. A 20,000-byte file
                        // typically reports 8192, 16384 and 20000 against a total of 20000.
                        byte[] bytes = new byte[8 << 10];
                        int len = 0;
                        long total = file.length(), curr = 0;
                        while ((len = inputStream.read(bytes)) != -1) {
                            // currf is a final copy, so the posted Runnable sees the count for
                            // this chunk rather than a later one.
                            final long currf = curr += len;

                            dataOutputStream.write(bytes, 0, len);
                            if (request.getListener() != null) { // 更新进度条
                                uiHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        request.getListener().onProgress(currf, total);
                                    }
                                });
                            }
                        }
                        inputStream.close();
                        // LINE_END ends the file part so the next delimiter starts on a new line.
                        dataOutputStream.write(LINE_END.getBytes());
                    }
                }

                // The closing delimiter ends the multipart body; when there were no params or
                // files, no body was opened and nothing is closed.
                if (hasParam) {
                    Log.e(TAG, "Request Params : " + builder.toString());
                    dataOutputStream.write((PREFIX + boundary + PREFIX + LINE_END).getBytes());
                    dataOutputStream.flush();
                }

                // getResponseCode sends the request. For error statuses,
                // HttpURLConnection.getInputStream throws, so such replies go to onError(0, …) and
                // never reach onSuccess.
                int responseCode = urlConnection.getResponseCode();
                builder.setLength(0);
                InputStream inputStream = urlConnection.getInputStream();
                // The response is always decoded as GBK, regardless of the request charset, and
                // readLine strips line breaks before the lines are joined.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
                    inputStream, CHARSET_GBK));
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    builder.append(line);
                }

                Log.e(TAG, "Response :" + builder.toString());
                final String response = builder.toString();
                // Stored before posting, so synchronous callers see it once run returns, and the
                // posted callback reads it from this field.
                this.response = new Response(responseCode, response);
                if (request.getListener() != null) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            request.getListener().onSuccess(NetTask.this.response.getResponse());
                        }
                    });
                }

            } catch (final IOException e) {
                e.printStackTrace();
                // Only IOException is caught: transport, timeout, file and HTTP-error failures all
                // map to code 0.
                if (request.getListener() != null) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            request.getListener().onError(0, e.getMessage());
                        }
                    });
                }
            }
            // onFinish is posted last, on both the success path and the IOException path.
            if (request.getListener() != null) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        request.getListener().onFinish();
                    }
                });
            }
        }

    }

}
