// Stand-in for the white-page detector's page life-cycle (com.taobao.monitor.terminator.impl): a page
// comes into view (start, then resumed), leaves it (stop), and each activity call-back by name.
package com.taobao.monitor.terminator.impl;

import android.app.Activity;

public interface StageLifecycle {

    void start(Activity activity);

    void onActivityResumed(Activity activity);

    void stop(Activity activity);

    void notifyLifecycle(Activity activity, String lifecycleName);
}
