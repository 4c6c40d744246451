// Stand-in for the Weex SDK (com.taobao.weex): lends module classes to the SDK by name.
package com.taobao.weex.ui;

import android.content.Context;

import com.taobao.weex.common.WXModule;

public interface IExternalModuleGetter {
    Class<? extends WXModule> getExternalModuleClass(String moduleName, Context context);
}
