/*
 * Android service that supplies no binder and resolves Weex module names to shop module classes.
 * shopReport and shopData map to their module classes, and any other name maps to null.
 */
package com.alibaba.wireless.shop.weex;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.alibaba.wireless.shop.weex.module.ShopDataModule;
import com.alibaba.wireless.shop.weex.module.ShopReportModule;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.IExternalModuleGetter;

public class ShopWeexRegisterService extends Service implements IExternalModuleGetter{

    public ShopWeexRegisterService(){
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means a bindService call receives no binder from this service.
        return null;
    }

    @Override
    public Class<? extends WXModule> getExternalModuleClass(String moduleName, Context context) {
        if("shopReport".equals(moduleName)){
            return ShopReportModule.class;
        }
        else if("shopData".equals(moduleName)){
            return ShopDataModule.class;
        }
        return null;
    }
}
