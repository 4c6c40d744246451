// Stand-in for the Weex SDK (com.taobao.weex): the bridge between pages' scripts and native
// modules. No script runs here, so a callback to a script has no one to reach; a module method
// that native code calls is run on the module registered under that name.
package com.taobao.weex.bridge;

import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import java.lang.reflect.Method;
import java.util.List;

public class WXBridgeManager {
    private static final WXBridgeManager sInstance = new WXBridgeManager();

    public static WXBridgeManager getInstance() {
        return sInstance;
    }

    public void callback(String instanceId, String callbackId, Object data) {
    }

    public void callback(String instanceId, String callbackId, Object data, boolean keepAlive) {
    }

    /** Runs the method of the module registered as moduleName for the instance; null when there is none. */
    public Object callModuleMethod(String instanceId, String moduleName, String methodName, List<Object> args) {
        Class<? extends WXModule> moduleClass = WXSDKEngine.getModuleClass(moduleName);
        if (moduleClass == null) {
            return null;
        }
        try {
            WXModule module = moduleClass.getDeclaredConstructor().newInstance();
            module.mWXSDKInstance = WXSDKManager.getInstance().getSDKInstance(instanceId);
            for (Method m : moduleClass.getMethods()) {
                JSMethod js = m.getAnnotation(JSMethod.class);
                boolean exposed = js != null || m.getAnnotation(WXModuleAnno.class) != null;
                String name = js == null || "_".equals(js.alias()) ? m.getName() : js.alias();
                if (exposed && name.equals(methodName) && m.getParameterTypes().length == (args == null ? 0 : args.size())) {
                    return m.invoke(module, args == null ? new Object[0] : args.toArray());
                }
            }
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
        return null;
    }
}
