package com.alibaba.wireless.shop.memory;

import android.app.Activity;

import com.alibaba.wireless.shop.router.ShopSpaceXConfig;

import java.util.LinkedList;

/**
 * Keeps the open shop pages, oldest first; opening one more than the configured render stack
 * size closes the oldest, so only that many shop renders stay in memory.
 */
public class ActivityInstanceManager {

    private static final ActivityInstanceManager sInstance = new ActivityInstanceManager();

    private final LinkedList<Activity> mActivities = new LinkedList<Activity>();

    public static ActivityInstanceManager getInstance() {
        return sInstance;
    }

    public synchronized void checkAtCreate(Activity activity) {
        mActivities.remove(activity);
        mActivities.addLast(activity);
        int max = ShopSpaceXConfig.renderStackSize();
        while (max > 0 && mActivities.size() > max) {
            Activity oldest = mActivities.removeFirst();
            if (!oldest.isFinishing()) {
                oldest.finish();
            }
        }
    }

    public synchronized void checkAtDestory(Activity activity) {
        mActivities.remove(activity);
    }
}
