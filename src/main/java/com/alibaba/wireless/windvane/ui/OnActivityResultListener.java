package com.alibaba.wireless.windvane.ui;

import android.content.Intent;

/**
 * Told the result of an activity that a web page's screen started.
 */
public interface OnActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
