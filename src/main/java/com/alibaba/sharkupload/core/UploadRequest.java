// Stand-in for the upload SDK (com.alibaba.sharkupload), which can't be had:
// an upload's file, server and callbacks.
package com.alibaba.sharkupload.core;

import com.alibaba.anynetwork.ANResponse;
import com.alibaba.sharkupload.core.history.bean.FileKey;

import java.util.Map;

public class UploadRequest {
    public interface UploadCallback {
        void onSuccess(ANResponse response);

        void onError(ANResponse response);
    }

    public interface UploadProgressCallback {
        void onProgress(long uploaded, long total);
    }

    private final String filePath;
    private String uploadServerUrl;
    private Object uploadExtra;
    private Map<String, String> uploadParams;
    private UploadCallback uploadCallback;
    private UploadProgressCallback uploadProgressCallback;

    public UploadRequest(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public FileKey getFileKey() {
        return new FileKey(filePath);
    }

    public String getUploadServerUrl() {
        return uploadServerUrl;
    }

    public void setUploadServerUrl(String uploadServerUrl) {
        this.uploadServerUrl = uploadServerUrl;
    }

    public Object getUploadExtra() {
        return uploadExtra;
    }

    public Map<String, String> getUploadParams() {
        return uploadParams;
    }

    public UploadCallback getUploadCallback() {
        return uploadCallback;
    }

    public void setUploadCallback(UploadCallback uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    public UploadProgressCallback getUploadProgressCallback() {
        return uploadProgressCallback;
    }
}
