package com.alibaba.wireless.nav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the screen a navigation ends at.
 */
public interface Trigger {

    void triggerActivity(View view, Context context, Uri uri, Intent intent);

    void setConfig(String config);
}
