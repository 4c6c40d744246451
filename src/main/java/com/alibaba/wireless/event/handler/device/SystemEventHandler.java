/*
 * Exposes a global plugin named "system" whose "copyToClipboard" action puts the given text on the
 * system clipboard as plain text. It then reports success with an empty PluginResult, and the
 * lifecycle hooks do nothing.
 */
package com.alibaba.wireless.event.handler.device;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.alibaba.tboot.plugin.IPlugin;
import com.alibaba.tboot.plugin.PluginScope;
import com.alibaba.tboot.plugin.anno.Action;
import com.alibaba.tboot.plugin.anno.CallbackParam;
import com.alibaba.tboot.plugin.anno.ContextParam;
import com.alibaba.tboot.plugin.anno.Param;
import com.alibaba.tboot.plugin.domain.IPluginCallback;
import com.alibaba.tboot.plugin.domain.PluginResult;
import com.alibaba.tboot.plugin.util.PluginCallBackUtil;

public class SystemEventHandler implements IPlugin {
    public static final String NAME = "system";

    public SystemEventHandler() {
    }

    @Action(
            action = "copyToClipboard"
    )
    public void copyToClipboard(@ContextParam Context context, @Param("text") String text, @CallbackParam IPluginCallback callback) {
        PluginResult result = new PluginResult();
        ClipboardManager clipboard = (ClipboardManager)context.getSystemService("clipboard");
        // The same text serves as both the clip's label and its content.
        ClipData clip = ClipData.newPlainText(text, text);
        // When the clipboard service is unavailable, the copy is skipped but the callback below
        // still reports success.
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
        }

        PluginCallBackUtil.callSuccess(callback, result);
    }

    public void onCreate() {
    }

    public void onDestroy() {
    }

    public PluginScope getPluginScope() {
        return PluginScope.PLUGIN_SCOPE_GLOBAL;
    }

    public String getPluginName() {
        return NAME;
    }
}
