/*
 * Creates an activity manager from ActivityManagerFactory in onCreate and reports this activity's
 * create, resume, destroy and finish events to it, each after the superclass call.
 */
package com.alibaba.wireless.detail.core;

import android.os.Bundle;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.detail.core.manager.ActivityManagerFactory;

public class BaseLimitCountActivity extends AlibabaBaseLibActivity {
    private IActivityManager mActivityManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivityManager = ActivityManagerFactory.create();
        mActivityManager.onActivityCreate(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        mActivityManager.onActivityResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mActivityManager.onActivityDestory(this);
    }

    /**
     * A subclass may call finish from onCreate after super.onCreate, because the manager already
     * exists by then.
     */
    @Override
    public void finish() {
        super.finish();
        mActivityManager.onActivityFinish(this);
    }
}
