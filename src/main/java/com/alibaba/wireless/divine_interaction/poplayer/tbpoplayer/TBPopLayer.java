package com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer;

import android.app.Application;

import com.alibaba.poplayer.PopLayer;

/**
 * The app's pop-up layer; config updates refresh it only once it is set up (isInited).
 */
public class TBPopLayer extends PopLayer {

    private volatile boolean mInited;

    @Override
    public void setup(Application application) {
        super.setup(application);
        mInited = true;
    }

    public boolean isInited() {
        return mInited;
    }
}
