package com.alibaba.wireless.nav;

import android.content.Intent;
import android.net.Uri;

/**
 * Rewrites a navigation's target; null leaves it as it is.
 */
public interface Redirector {

    Uri redirect(Uri uri, Intent intent);

    String getKey();

    void setConfig(String config);
}
