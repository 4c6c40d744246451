package com.alibaba.wireless.share.task;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

/**
 * Holds the view weakly so a running task does not keep it alive; subclasses must allow
 * getShareView to return null.
 */
public abstract class ShareAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    private WeakReference<IDynamicShareView> shareViewRef;

    public ShareAsyncTask(IDynamicShareView shareView) {
        shareViewRef = new WeakReference<IDynamicShareView>(shareView);
    }

    protected IDynamicShareView getShareView() {
        if (shareViewRef == null) {
            return null;
        }
        return shareViewRef.get();
    }

}
