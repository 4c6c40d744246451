package com.alibaba.wireless.sharelibrary.video;

import android.app.Activity;

import com.alibaba.wireless.sharelibrary.IBundleBase;

/**
 * The video bundle's service, registered with ApplicationBundleContext by the bundle that has it:
 * its set-up and its video picker.
 */
public interface IVideo extends IBundleBase {

    void init();

    void startTaopaiVideoPick(Activity activity, int requestCode, boolean record, boolean edit, int maxDuration);
}
