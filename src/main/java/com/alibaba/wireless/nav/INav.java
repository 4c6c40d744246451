package com.alibaba.wireless.nav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The router: interceptors, redirectors and the triggers that open screens, and the navigation calls.
 */
public interface INav {

    void registeInterceptor(String key, Interceptor interceptor);

    void registeRedirector(String key, Redirector redirector);

    void registeNativeTrigger(Trigger trigger);

    void registeActivityTrigger(IMarketingTrigger trigger);

    void to(Uri uri);

    void toForResult(Activity activity, Uri uri, Intent intent, int requestCode);

    void toWithAnim(Context context, View view, Uri uri, Intent intent);
}
