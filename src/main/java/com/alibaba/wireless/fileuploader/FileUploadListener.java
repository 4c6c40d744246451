package com.alibaba.wireless.fileuploader;

/** Told how an upload goes; onSucceed gets the address of the uploaded file. */
public interface FileUploadListener {
    void onStart();

    void onSucceed(String url);

    void onFailed(String errorInfo);

    void onProgress(int progress);

    void onCanceled();
}
