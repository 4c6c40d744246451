package com.taobao.mira.core.adapter.uploader;

/** Follows one upload from waiting to its end. */
public interface IMiraTaskListener {

    void onWait(IMiraUploaderTask task);

    void onStart(IMiraUploaderTask task);

    void onSuccess(IMiraUploaderTask task, IMiraTaskResult result);

    void onFailure(IMiraUploaderTask task, MiraTaskError error);

    void onPause(IMiraUploaderTask task);

    void onResume(IMiraUploaderTask task);

    void onProgress(IMiraUploaderTask task, int progress);

    void onCancel(IMiraUploaderTask task);
}
