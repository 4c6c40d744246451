/*
 * Registers as the global "mroMine" plugin and exposes one action. The action posts a
 * RefreshMineEvent on the default EventBus and then reports success to the caller.
 */
package com.alibaba.mro.my.plugin;

import com.alibaba.mro.my.event.RefreshMineEvent;
import com.alibaba.tboot.plugin.IPlugin;
import com.alibaba.tboot.plugin.PluginScope;
import com.alibaba.tboot.plugin.anno.Action;
import com.alibaba.tboot.plugin.anno.CallbackParam;
import com.alibaba.tboot.plugin.domain.IPluginCallback;
import com.alibaba.tboot.plugin.util.PluginCallBackUtil;

import de.greenrobot.event.EventBus;

public class MineFlutterPlugin implements IPlugin {

    public static final String NAME = "mroMine";
    @Override
    public void onCreate() {
    }

    @Override
    public String getPluginName() {
        return NAME;
    }

    @Override
    public PluginScope getPluginScope() {
        return PluginScope.PLUGIN_SCOPE_GLOBAL;
    }

    @Override
    public void onDestroy() {
    }

    /**
     * The refresh event is posted before the callback succeeds, so subscribers are notified
     * whether or not the caller waits on the result.
     */
    @Action(action = "sellerPopSureClose")
    public void sellerPopSureClose(@CallbackParam IPluginCallback callback) {
        EventBus.getDefault().post(new RefreshMineEvent());
        PluginCallBackUtil.callSuccess(callback);
    }
}
