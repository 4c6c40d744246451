/*
 * Wraps an Activity as an InteractiveScene, named by the activity class's canonical name, or an
 * empty string when built with null.
 */
package com.alibaba.wireless.compute.interactive;

import android.app.Activity;

public class InteractiveActivityScene extends InteractiveScene{

    public InteractiveActivityScene(Activity activity) {
        mInteractive = activity;
    }

    private Activity mInteractive;

    @Override
    public String getSceneName() {
        // getCanonicalName returns null for anonymous or local classes.
        return mInteractive != null ? mInteractive.getClass().getCanonicalName() : "";
    }

    @Override
    public Object getScene() {
        return mInteractive != null ? mInteractive : null;
    }


}
