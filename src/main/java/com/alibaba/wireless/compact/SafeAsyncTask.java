/*
 * AsyncTask base that passes its result to onResult only when the Activity given to the
 * constructor is neither finishing nor destroyed. Subclasses implement doInBackground and
 * onResult. The static execute hands a Runnable to AliThreadPool.runNow and does not involve any
 * task instance.
 */
package com.alibaba.wireless.compact;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;

import com.alibaba.wireless.core.util.AliThreadPool;

public abstract class SafeAsyncTask<Params, Result> extends AsyncTask<Params, Void, Result> {

    private final Activity mActivity;

    public SafeAsyncTask(Activity activity) {
        mActivity = activity;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected final void onPostExecute(Result result) {
        if (!mActivity.isFinishing() && !mActivity.isDestroyed()) {
            onResult(result);
        }
    }

    protected abstract void onResult(Result result);

    public static void execute(Runnable runnable) {
        AliThreadPool.runNow(runnable);
    }

    public final static void init() {
    }

}
