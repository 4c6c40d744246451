// Stand-in for the Weex SDK's IExternalModuleGetter (com.taobao.weex.ui): a host service that lends
// the engine a module class by name, for modules registered outside the engine's own registry.
package com.taobao.weex.ui;

import android.content.Context;

import com.taobao.weex.common.WXModule;

public interface IExternalModuleGetter {

    Class<? extends WXModule> getExternalModuleClass(String moduleName, Context context);
}
