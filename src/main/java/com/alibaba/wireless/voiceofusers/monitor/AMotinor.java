package com.alibaba.wireless.voiceofusers.monitor;

import android.app.Application;

import java.util.List;

/**
 * Base of the built-in monitors: keeps the application; prepare() does nothing and outputFile()
 * gives nothing unless overridden.
 */
public abstract class AMotinor implements IMonitor {

    private final Application mContext;

    public AMotinor(Application context) {
        mContext = context;
    }

    public Application getContext() {
        return mContext;
    }

    @Override
    public void prepare() {
    }

    @Override
    public List<LogElement> outputFile() {
        return null;
    }
}
