package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.wireless.cookie.CookieInjector;
import com.taobao.android.launcher.biz.task.TaggedTask;

import java.util.HashMap;

/**
 * Startup task that writes the session cookies for the web pages.
 */
public class InitCookieTask extends TaggedTask {
    public InitCookieTask(String tag) {
        super(tag);
    }

    @Override
    public void run(Application application, HashMap<String, Object> params) {
        CookieInjector.getInstance().injectorCookie();
    }
}
