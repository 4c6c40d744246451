/*
 * Stores the activity and event bus given at construction; FavoriteTestActivity creates it in
 * onCreate and calls destroy from onDestroy.
 */
package com.alibaba.wireless.favorite.component;

import android.app.Activity;

import de.greenrobot.event.EventBus;

public class FavoriteEventCenter {
    private Activity mActivity;
    private EventBus mBus;

    public FavoriteEventCenter(Activity activity, EventBus bus) {
        mActivity = activity;
        mBus = bus;
    }

    public void destroy() {
    }
}
