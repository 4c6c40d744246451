package com.alibaba.wireless.nav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Looks at a navigation before it happens and may take it over (returning true).
 */
public interface Interceptor {

    boolean intercept(Context context, Uri uri, Intent intent);

    String getKey();

    void setConfig(String config);
}
