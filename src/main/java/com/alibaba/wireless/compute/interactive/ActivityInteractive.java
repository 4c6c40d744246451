/*
 * Hooks into the application's activity lifecycle and passes each resume and pause on to a
 * PageInteractive, while every other lifecycle step is only logged. Each construction registers a
 * new callback object with the application, so two instances would pass on every resume and pause
 * twice.
 */
package com.alibaba.wireless.compute.interactive;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.wireless.util.AppUtil;

public class ActivityInteractive {

    public ActivityInteractive(PageInteractive pageInteractive) {
        // Registration comes before mPageInteractive is assigned; the callbacks allow a null
        // field, and in that case they only log.
        AppUtil.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycle());
        mPageInteractive = pageInteractive;
    }

    private PageInteractive mPageInteractive;

    /**
     * Inner class, so each callback reads the enclosing instance's mPageInteractive.
     */
    public class ActivityLifecycle implements Application.ActivityLifecycleCallbacks {
        private static final String TAG = "ActivityLife";

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            Log.d(TAG, activity.getClass().getSimpleName()+ "...onCreate");
        }

        @Override
        public void onActivityStarted(Activity activity) {
            Log.d(TAG, activity.getClass().getSimpleName()+ "...onStart");
        }

        /**
         * Resume and pause are the only events that reach the PageInteractive, and the activity is
         * handed over unchanged.
         */
        @Override
        public void onActivityResumed(Activity activity) {
            Log.d(TAG, activity.getClass().getSimpleName()+ "...onResumed");
            if(mPageInteractive!=null){
                mPageInteractive.onActivityResume(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Log.d(TAG, activity.getClass().getSimpleName()+ "...onPaused");
            if(mPageInteractive!=null){
                mPageInteractive.onActivityPause(activity);
            }

        }

        @Override
        public void onActivityStopped(Activity activity) {
            Log.d(TAG, activity.getClass().getSimpleName()+ "...onStopped");
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            Log.d(TAG, activity.getClass().getSimpleName()+ "...onSaveInstanceState");
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            Log.d(TAG, activity.getClass().getSimpleName()+ "...onActivityDestroyed");
        }
    }
}
