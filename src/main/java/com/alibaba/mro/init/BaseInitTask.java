/*
 * Base for startup jobs. The constructor names the job, fixes its thread choice from isMainThread,
 * and registers it with InitScheduler. Execution hooks measure wall-clock duration and report it
 * to AppInitMonitor.
 */
package com.alibaba.mro.init;

import android.text.TextUtils;

import com.alibaba.wireless.init.InitJob;
import com.alibaba.wireless.init.InitScheduler;

/**
 * 初始化任务基础类
 */
public abstract class BaseInitTask extends InitJob {

    public long mInitTime;
    private long mStartTime, mEndTime;

    public BaseInitTask() {
        // getTaskName and isMainThread run from this constructor before any subclass fields are
        // initialised, so overrides must not rely on them. A null or empty name falls back to the
        // simple class name.
        if (TextUtils.isEmpty(getTaskName())) {
            this.name = getClass().getSimpleName();
        } else {
            this.name = getTaskName();
        }

        this.inMainThread = isMainThread();
        InitScheduler.getInstance().registerInitJob(this);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mStartTime = System.currentTimeMillis();
    }

    @Override
    protected void onPostExecute() {
        super.onPostExecute();
        mEndTime = System.currentTimeMillis();
        mInitTime = mEndTime - mStartTime;
        AppInitMonitor.add(new AppInitMonitor.MeasureDO(name, mInitTime));
    }

    public boolean isMainThread() {
        return false;
    }

    public abstract String getTaskName();
}
