package com.alibaba.wireless.detail.core;

import android.app.Activity;

/**
 * Keeps count of the offer detail screens that are open and finishes the oldest past a limit.
 */
public interface IActivityManager {

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityStop(Activity activity);

    void onActivityFinish(Activity activity);

    void onActivityDestory(Activity activity);
}
