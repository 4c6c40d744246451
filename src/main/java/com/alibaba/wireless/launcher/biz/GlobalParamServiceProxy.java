/*
 * Serves global parameters by key. For the key "global_param_file_provider_service" it returns the
 * package name plus ".fileProvider", so package "a.b" gives "a.b.fileProvider". Every other key
 * gets null.
 */
package com.alibaba.wireless.launcher.biz;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.common.ServiceProxyBase;
import com.alibaba.wireless.util.AppUtil;

/**
 *
 * @Description:提供全局参数，如fileProvider的authority。
 */
public class GlobalParamServiceProxy extends ServiceProxyBase {

    public GlobalParamServiceProxy(Context context) {
        super(null);
        setApplicationContext(context);
    }

    @Override
    protected Object createServiceDelegate(String serviceKey) {
        if (TextUtils.equals(serviceKey, "global_param_file_provider_service")) {
            return AppUtil.getPackageName() + ".fileProvider";
        }
        return null;
    }
}
