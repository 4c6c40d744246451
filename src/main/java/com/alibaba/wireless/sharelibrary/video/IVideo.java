package com.alibaba.wireless.sharelibrary.video;

import android.app.Activity;

/**
 * The video bundle's service, registered with ApplicationBundleContext by the bundle that has it:
 * its set-up and its video picker.
 */
public interface IVideo {

    void init();

    void startTaopaiVideoPick(Activity activity, int requestCode, boolean record, boolean edit, int maxDuration);
}
