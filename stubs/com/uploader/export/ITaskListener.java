// Stand-in for the file uploader SDK (com.uploader), which no registry serves. The upload server
// can't be had, so every upload ends in onFailure with a network error.
package com.uploader.export;

public interface ITaskListener {
    void onStart(IUploaderTask task);

    void onWait(IUploaderTask task);

    void onResume(IUploaderTask task);

    void onPause(IUploaderTask task);

    void onProgress(IUploaderTask task, int percent);

    void onSuccess(IUploaderTask task, ITaskResult result);

    void onFailure(IUploaderTask task, TaskError error);

    void onCancel(IUploaderTask task);
}
