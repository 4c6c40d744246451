// Stand-in for WindVane's developer-tool bridge plug-in (android.taobao.windvane.jsbridge.api): it
// has no actions of its own, so every action it is given is unknown.
package android.taobao.windvane.jsbridge.api;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

public class WVDevelopTool extends WVApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext callBackContext) {
        return false;
    }
}
