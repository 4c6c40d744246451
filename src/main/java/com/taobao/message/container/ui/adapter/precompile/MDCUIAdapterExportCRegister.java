/*
 * Registers this module's eight layer and component classes with the shared ClassPool under string
 * keys, and can ask the pool to preload each key against the application. The keys match the NAME
 * constants of the classes, for example component.key.base.bg for BackgroundComponent. The same
 * eight keys appear in MDCUIAdapterExportCService.
 */
package com.taobao.message.container.ui.adapter.precompile;

import com.taobao.message.container.dynamic.ClassPool;
import com.taobao.message.container.ui.component.background.BackgroundComponent;
import com.taobao.message.container.ui.component.dynamic.DynamicComponent;
import com.taobao.message.container.ui.component.header.HeaderComponent;
import com.taobao.message.container.ui.component.triver.TriverComponent;
import com.taobao.message.container.ui.component.weex.WeexComponent;
import com.taobao.message.container.ui.layer.CommonLayer;
import com.taobao.message.container.ui.layer.FixedLayer;
import com.taobao.message.container.ui.layer.WeexLayer;
import com.taobao.message.kit.util.Env;

public class MDCUIAdapterExportCRegister {

    /**
     * Passes each key, with the application from Env, to ClassPool.preload. This key list mirrors
     * register, so a new component needs its key added in both methods.
     */
    public static void preload(){
        ClassPool.instance().preload(Env.getApplication(),"layer.key.base.fix");
        ClassPool.instance().preload(Env.getApplication(),"layer.key.base.common");
        ClassPool.instance().preload(Env.getApplication(),"layer.key.base.weex");
        ClassPool.instance().preload(Env.getApplication(),"component.key.base.naviBar");
        ClassPool.instance().preload(Env.getApplication(),"component.key.base.weex");
        ClassPool.instance().preload(Env.getApplication(),"component.key.base.bg");
        ClassPool.instance().preload(Env.getApplication(),"component.key.base.dynamic");
        ClassPool.instance().preload(Env.getApplication(),"component.key.base.triver");
    }
    /**
     * Binds each key to its class in the ClassPool singleton, so later lookups by that key resolve
     * to these types.
     */
    public static void register() {
        ClassPool.instance().put("layer.key.base.fix",FixedLayer.class);
        ClassPool.instance().put("layer.key.base.common",CommonLayer.class);
        ClassPool.instance().put("layer.key.base.weex",WeexLayer.class);
        ClassPool.instance().put("component.key.base.naviBar",HeaderComponent.class);
        ClassPool.instance().put("component.key.base.weex",WeexComponent.class);
        ClassPool.instance().put("component.key.base.bg",BackgroundComponent.class);
        ClassPool.instance().put("component.key.base.dynamic",DynamicComponent.class);
        ClassPool.instance().put("component.key.base.triver",TriverComponent.class);
    }
}
