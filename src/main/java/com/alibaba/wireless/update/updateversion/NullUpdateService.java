package com.alibaba.wireless.update.updateversion;

import android.app.Application;
import android.content.Context;

import com.alibaba.wireless.core.ServiceConfig;

/**
 * The update service ServiceManager falls back to before it is started (the privacy protocol not
 * yet accepted): nothing is checked, offered or downloaded.
 */
public class NullUpdateService implements UpdateService {

    @Override
    public void init(Context context, ServiceConfig config) {
    }

    @Override
    public void lazyInit() {
    }

    @Override
    public void destory() {
    }

    @Override
    public void initUpdate(Application application, String ttid, String appName, int env) {
    }

    @Override
    public void initExecute(Context context, boolean manual, boolean force, boolean install) {
    }

    @Override
    public void initSilent() {
    }
}
