// Stand-in for the PopLayer SDK's entry (com.alibaba.poplayer): the pop-up layer engine. No layer
// is shown here; setup only keeps the application and makes this the process's instance.
package com.alibaba.poplayer;

import android.app.Application;

public class PopLayer {

    private static PopLayer sReference;

    private Application mApp;

    public static PopLayer getReference() {
        return sReference;
    }

    public void setup(Application application) {
        mApp = application;
        sReference = this;
    }

    public Application getApp() {
        return mApp;
    }
}
