/*
 * Sends HTTPS requests: multipart POSTs carrying text fields and files, or GETs with the fields in
 * the query string. The public helpers build a Request, and executeRequest either runs a NetTask
 * on the calling thread or hands it to AliThreadPool. NetTask.run opens the connection, writes the
 * multipart body and reads the reply as GBK text into a Response. It also posts listener events
 * through the shared Handler_: onStart, then onProgress per chunk read, then onSuccess or onError,
 * and finally onFinish. Sync helpers return the body text, or null when the task failed; async
 * helpers return at once and report only through the listener.
 */
package com.alibaba.wireless.workbench.util;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.net.https.Https;
import com.alibaba.wireless.util.Handler_;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;

public class FileUploader {

    /**
     * Chosen in executeRequest: sync runs on the caller's thread and returns a Response, while
     * async runs on AliThreadPool.
     */
    public static final int TASK_SYNC = 0;
    public static final int TASK_ASYNC = 1;

    /**
     * Passed to Https.Method.valueOf, so a name with no matching constant throws
     * IllegalArgumentException. That is not caught by the IOException handler in run.
     */
    public static final String METHOD_POST = "POST";
    public static final String METHOD_GET = "GET";

    /**
     * GBK is the default Request charset. The response body is always decoded as GBK, whatever
     * charset the request was set to.
     */
    public static final String CHARSET_GBK = "GBK";
    public static final String CHARSET_UTF8 = "UTF-8";
    public static final String CHARSET_ISO = "IOS-8859-1";

    private static final long MAX_FILE_LENGTH = 3 * 1024 * 1024;
    /**
     * Each part opens with "--" + boundary + CRLF, and the body ends with "--" + boundary + "--" +
     * CRLF.
     */
    private static final String PREFIX = "--";
    private static final String LINE_END = "\r\n";

    private static final String TAG = "FileUploader";

    /**
     * Events are posted through the task's Handler_. onFinish is posted last, after either
     * onSuccess or onError.
     */
    public static interface NetRequestListener {
        public void onStart();

        public void onProgress(long current, long total);

        public void onSuccess(String response);

        public void onError(int type, String message);

        public void onFinish();
    }

    /**
     * Holds one request. params are text form fields, and files maps a form field name to a file
     * path on disk.
     */
    public static class Request {
        private String url;
        private String method;
        private String charset = CHARSET_GBK;
        private int type;
        private Map<String, String> params;
        private Map<String, String> files;
        private NetRequestListener listener;

        public Request() {

        }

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
         * Checks only that the url is non-empty.
         */
        public boolean isValid() {
            return !TextUtils.isEmpty(url);
        }
    }

    /**
     * Created only after the reply body has been read, so a failed task leaves no Response.
     */
    public static class Response {
        private int responseCode;
        private String response;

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
     * Runs one Request from start to finish. response stays null until run succeeds.
     */
    public static class NetTask implements Runnable {

        private Handler_ uiHandler;
        private Request request;
        private Response response;

        public Response getResponse() {
            return response;
        }

        public NetTask(Request request, Handler_ mHandler) {
            this.request = request;
            this.uiHandler = mHandler;
        }

        private boolean hasParam() {
            return (request.getParams() != null && request.getParams().size() > 0);
        }

        private boolean hasFile() {
            return (request.getFiles() != null && request.getFiles().size() > 0);
        }

        /**
         * The boundary in Content-Type must be the same one written between the parts, so run
         * generates it once and passes it here.
         */
        public static Map<String, String> getheaders(Request request, String boundary) {
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Charset", request.getCharset());
            headers.put("Connection", "Keep-Alive");
            headers.put("Content-Type", "multipart/form-data; boundary=" + boundary);
            return headers;
        }

        @Override
        public void run() {

            // onStart is posted before any network work begins.
            if (request.getListener() != null) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        request.getListener().onStart();
                    }
                });
            }

            try {
                // A random UUID per request, so the boundary is unlikely to appear inside the
                // uploaded data.
                String boundary = UUID.randomUUID().toString();

                new Https();
                // The connection goes to the url of the request, with its method.
                HttpsURLConnection connection = Https.getDefaultHttpsURLConnection(request.getUrl(), getheaders(request, boundary), Https.Method.valueOf(request.getMethod()));

                connection.setUseCaches(false);
                OutputStream outputStream = null;
                DataOutputStream dataOutputStream = null;

                StringBuilder builder = new StringBuilder();
                // A body is written only when there are params or files. The GET helpers put their
                // params in the URL, so they never open the output stream.
                boolean flag = (hasParam() || hasFile());
                if (flag) {
                    connection.setDoOutput(true);
                    outputStream = connection.getOutputStream();
                    dataOutputStream = new DataOutputStream(outputStream);
                    // A leading CRLF goes before the first boundary line.
                    builder.append(LINE_END);
                }
                // For memberId=42 with GBK, this appends "--<boundary>", the CRLF, the
                // Content-Disposition line naming "memberId", the line "Content-Type: text/plain;
                // charset=GBK", a blank line, then "42" and a CRLF.
                if (hasParam()) {
                    for (Map.Entry<String, String> entry : request.getParams().entrySet()) {
                        builder.append(PREFIX);
                        builder.append(boundary);
                        builder.append(LINE_END);
                        builder.append("Content-Disposition: form-data; name=\"");
                        builder.append(entry.getKey());
                        builder.append("\"");
                        builder.append(LINE_END);
                        builder.append("Content-Type: text/plain; charset=");
                        builder.append(request.getCharset());
                        builder.append(LINE_END);
                        builder.append(LINE_END);
                        builder.append(entry.getValue());
                        builder.append(LINE_END);
                    }
                    // Text parts are encoded with the charset each part header declares,
                    // request.getCharset(), or the platform default if it is not supported.
                    dataOutputStream.write(Charset.isSupported(request.getCharset())
                            ? builder.toString().getBytes(request.getCharset())
                            : builder.toString().getBytes());
                    // Logs the text parts only when Global.isDebug() is true.
                    if (Global.isDebug()) {
                        Log.e(TAG, "Request Header:" + builder.toString());
                    }
                }

                // The builder is reused for the headers of each file part and cleared for each
                // file, which opens its part with a boundary of its own.
                builder.setLength(0);
                if (hasFile()) {
                    // Files are copied in 8 KiB chunks.
                    final int bufferSize = 8 * 1024;
                    for (Map.Entry<String, String> entry : request.getFiles().entrySet()) {
                        // The map value is a path; only its last segment goes into the filename
                        // header.
                        File file = new File(entry.getValue());
                        builder.setLength(0);
                        builder.append(PREFIX);
                        builder.append(boundary);
                        builder.append(LINE_END);
                        builder.append("Content-Disposition: form-data; name=\"");
                        builder.append(entry.getKey());
                        builder.append("\"; filename=\"");
                        builder.append(file.getName());
                        builder.append("\"");
                        builder.append(LINE_END);
                        builder.append("Content-Type: application/octet-stream");
                        builder.append(LINE_END);
                        builder.append(LINE_END);
                        // The file part headers use the platform default charset, unlike the text
                        // parts.
                        dataOutputStream.write(builder.toString().getBytes());
                        FileInputStream fileInputStream = new FileInputStream(file);
                        byte[] buffer = new byte[bufferSize];
                        int len;
                        // Progress is counted per file: total is this file's length and current
                        // starts again from zero for the next file. A 20000-byte file read in full
                        // chunks reports 8192, 16384 and then 20000.
                        long total = file.length();
                        long current = 0;
                        while ((len = fileInputStream.read(buffer)) != -1) {
                            current += len;
                            dataOutputStream.write(buffer, 0, len);
                            if (request.getListener() != null) {
                                final long currentFinal = current;
                                uiHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        request.getListener().onProgress(currentFinal, total);
                                    }
                                });
                            }
                        }
                        fileInputStream.close();
                        // The CRLF closes this file's part before the next boundary or the final
                        // one.
                        dataOutputStream.write(LINE_END.getBytes());
                    }
                }
                if (flag) {
                    if (Global.isDebug()) {
                        // By now builder holds only the last file's part headers, or nothing if
                        // there were no files.
                        Log.e(TAG, "Request Params : " + builder.toString());
                    }

                    // The closing delimiter ends the multipart body; flush pushes it out before
                    // the response is requested.
                    dataOutputStream.write((PREFIX + boundary + "--" + LINE_END).getBytes());
                    dataOutputStream.flush();
                }
                // HttpURLConnection throws from getInputStream for status codes of 400 and above.
                // Those replies end in onError, and response stays null.
                int responseCode = connection.getResponseCode();
                builder.setLength(0);
                InputStream inputStream = connection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, CHARSET_GBK));
                String line;
                // readLine strips line breaks, so a body with several lines is joined without
                // separators.
                while ((line = bufferedReader.readLine()) != null) {
                    builder.append(line);
                }
                if (Global.isDebug()) {
                    Log.e(TAG, "Response :" + builder.toString());
                }
                // The field is set before onSuccess is posted, because the posted runnable reads
                // it from the field.
                response = new Response(responseCode, builder.toString());
                if (request.getListener() != null) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            request.getListener().onSuccess(response.getResponse());
                        }
                    });
                }

            } catch (IOException e) {
                // Only IOException is handled here. Its message is passed on with type 0, and
                // response stays null, so sync callers get null.
                e.printStackTrace();
                if (request.getListener() != null) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            request.getListener().onError(0, e.getMessage());
                        }
                    });
                }
            }

            // Posted after both the success and the IOException paths, so the listener always
            // hears onFinish last unless another exception escapes run.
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

    /**
     * Blocks the calling thread. memberId goes as a text field, and pictures is a file path sent
     * under the field "imageBytes".
     */
    public String syncUpload(String uploadUrl, String memberId, String pictures) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("memberId", memberId);
        Map<String, String> files = new HashMap<String, String>();
        files.put("imageBytes", pictures);
        return syncPost(uploadUrl, params, files);
    }

    /**
     * Same form as syncUpload, but it returns at once and reports through the listener.
     */
    public void asyncUpload(String uploadUrl, String memberId, String pictures, NetRequestListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("memberId", memberId);

        Map<String, String> files = new HashMap<String, String>();
        files.put("imageBytes", pictures);

        asyncPost(uploadUrl, params, files, listener);
    }

    /**
     * Returns the reply body, or null when the task failed.
     */
    public String syncPost(String url, Map<String, String> params, Map<String, String> files) {
        Request request = new Request();
        request.setUrl(url);
        request.setParams(params);
        request.setFiles(files);
        request.setMethod(METHOD_POST);
        request.setType(TASK_SYNC);
        Response response = executeRequest(request);
        if (response != null) {
            return response.getResponse();
        }
        return null;
    }

    /**
     * Returns immediately; results reach only the listener.
     */
    public void asyncPost(String url, Map<String, String> params, Map<String, String> files, NetRequestListener listener) {
        Request request = new Request();
        request.setUrl(url);
        request.setParams(params);
        request.setFiles(files);
        request.setMethod(METHOD_POST);
        request.setType(TASK_ASYNC);
        request.setListener(listener);
        executeRequest(request);
    }

    /**
     * params are moved into the query string without URL encoding.
     */
    public void asyncGet(String url, Map<String, String> params, NetRequestListener listener) {
        Request request = new Request();
        request.setUrl(addParamToUrl(url, params));
        request.setMethod(METHOD_GET);
        request.setType(TASK_ASYNC);
        request.setListener(listener);
        executeRequest(request);
    }

    public String syncGet(String url, Map<String, String> params) {
        Request request = new Request();
        request.setUrl(addParamToUrl(url, params));
        request.setMethod(METHOD_GET);
        request.setType(TASK_SYNC);
        Response response = executeRequest(request);
        if (response != null) {
            return response.getResponse();
        }
        return null;
    }

    /**
     * {a=1, b=2} becomes "a=1&b=2", in HashMap iteration order, and the trailing "&" is trimmed.
     * Keys and values are not encoded.
     */
    private String convertParamString(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.append(entry.getKey());
            builder.append("=");
            builder.append(entry.getValue());
            builder.append("&");
        }
        String result = builder.toString();
        if (result.endsWith("&")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    private String addParamToUrl(String url, Map<String, String> params) {
        if (params != null && params.size() > 0) {
            if (url.contains("?")) {
                url = url + convertParamString(params);
            } else {
                url = url + "?" + convertParamString(params);
            }
        }
        return url;
    }

    /**
     * Taken from Handler_.getInstance() and given to every NetTask this uploader creates.
     */
    private Handler_ mUiHandler = Handler_.getInstance();

    /**
     * The async path returns null at once. The sync path runs the task inline and returns its
     * Response, which is null if the task failed.
     */
    private Response executeRequest(Request request) {
        NetTask task = new NetTask(request, mUiHandler);
        if (request.getType() == TASK_ASYNC) {
            AliThreadPool.runInBackground(task);
            return null;
        } else {
            task.run();
            return task.getResponse();
        }
    }

    /**
     * Adapter with empty handlers that reads the upload reply. A body whose "success" is true and
     * whose "imageUrl" is non-empty calls onUploadSuccess. A false flag or an empty url reports
     * type 3, and a body that fails to parse reports type 2.
     */
    public static class FileUploadListener implements NetRequestListener {

        @Override
        public void onStart() {

        }

        @Override
        public void onProgress(long current, long total) {

        }

        @Override
        public void onSuccess(String response) {
            try {
                JSONObject jsonObj = JSON.parseObject(response);
                boolean isSuccess = jsonObj.getBoolean("success");
                String imageUrl = jsonObj.getString("imageUrl");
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
         * Empty hook for subclasses; it receives the imageUrl from the reply.
         */
        public void onUploadSuccess(String url) {

        }

        @Override
        public void onError(int type, String message) {

        }

        @Override
        public void onFinish() {

        }
    }
}
