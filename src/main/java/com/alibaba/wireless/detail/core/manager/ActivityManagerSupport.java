/*
 * Before Android M, this class finishes the activities queued in mFinishList, one per main-thread
 * message. When an activity resumes and the list is not empty, a single FinishActTask is posted.
 * Each run finishes the oldest queued activity and posts itself again. The run that finds the list
 * empty marks itself not added and stops, so a later resume can post it again.
 */
package com.alibaba.wireless.detail.core.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Activity 管理器：添加Finish Task，每个Finish Task关闭一个Activity
 */
public class ActivityManagerSupport extends BaseActivityManager {

    private static final class FinishActTask implements Runnable {
        private Handler mHandler;
        private List<WeakReference<? extends Activity>> mFinishList;
        /**
         * True while the task is queued or running; it becomes false only when a run finds nothing
         * to finish.
         */
        private boolean isAdded = true;

        public FinishActTask(Handler handler, List<WeakReference<? extends Activity>> finishList){
            mHandler = handler;
            mFinishList = finishList;
        }

        public boolean isAdded() {
            return isAdded;
        }

        @Override
        public void run() {
            isAdded = true;
            if (mFinishList == null || mFinishList.size() == 0) {
                isAdded = false;
                AMLog.e("Finish Task List Is Empty, return");
                return;
            }
            // Oldest entry first, the same order in which BaseActivityManager queued them.
            WeakReference<? extends Activity> actRef = mFinishList.remove(0);
            if (actRef != null && actRef.get() != null) {
                Activity act = actRef.get();
                act.finish();
                AMLog.e("Execute Finish Task : " + getActStr(act));
            } else {
                AMLog.e("Execute Finish Task : Activity Already Recycle");
            }
            mHandler.post(this);
        }
    }

    private Handler mHandler;
    private FinishActTask mFinishTask;

    @Override
    protected void init() {
        super.init();
        mHandler = new Handler(Looper.getMainLooper());
    }

    private void startFinishTask() {
        if (mFinishTask == null) {
            mFinishTask = new FinishActTask(mHandler, mFinishList);
            mHandler.post(mFinishTask);
            return;
        }
        if (!mFinishTask.isAdded()) {
            mHandler.post(mFinishTask);
        }
    }

    private void stopFinishTask() {
        mHandler.removeCallbacksAndMessages(mFinishTask);
    }

    @Override
    public void onActivityResume(Activity activity) {
        if (mFinishList.size() > 0) {
            startFinishTask();
        }
    }

}
