/*
 * Wraps a Fragment as an InteractiveScene. The scene name is the fragment class's canonical name,
 * or an empty string when built with null, and getScene returns the fragment itself.
 */
package com.alibaba.wireless.compute.interactive;

import androidx.fragment.app.Fragment;

public class InteractiveFragmentScene extends InteractiveScene {

    public InteractiveFragmentScene(Fragment fragment) {
        mInteractive = fragment;
    }

    private Fragment mInteractive;

    @Override
    public String getSceneName() {
        return mInteractive != null ? mInteractive.getClass().getCanonicalName() : "";
    }

    @Override
    public Object getScene() {
        return mInteractive != null ? mInteractive : null;
    }


}
