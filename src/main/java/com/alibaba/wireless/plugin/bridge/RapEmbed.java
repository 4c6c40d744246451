/*
 * Weex embed component that resolves plugin-scheme sources before loading. When the owning
 * instance is a RapWXSdkInstance and src begins with "rap:", the link is rewritten with the page's
 * app key and resolved to a PluginIntent through PluginPkgMgr, and the intent's page bundle URL is
 * loaded instead. Any other source, or an instance of another type, goes to WXEmbed unchanged.
 */
package com.alibaba.wireless.plugin.bridge;

import android.text.TextUtils;

import com.alibaba.wireless.plugin.container.weex.RapWXSdkInstance;
import com.alibaba.wireless.plugin.pkg.PluginPkgMgr;
import com.alibaba.wireless.plugin.runtime.PluginIntent;
import com.alibaba.wireless.plugin.utlis.RapUrlParser;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXEmbed;
import com.taobao.weex.ui.component.WXVContainer;

public class RapEmbed extends WXEmbed {
    /**
     * Runtime info of the most recently resolved rap: source; a later src that is not a rap: link
     * leaves it as it was.
     */
    PluginIntent pluginIntent;

    public RapEmbed(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, isLazy, basicComponentData);
    }

    public RapEmbed(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    public void setSrc(String srcStr) {
        WXSDKInstance instance = getInstance();
        if (instance != null && instance instanceof RapWXSdkInstance) {
            if (srcStr.startsWith("rap:")) {
                // 替换内置参数
                String appKey = ((RapWXSdkInstance) instance).getPageContext().getAppKey();
                // Without an app key, the rap: link is resolved as written, with no built-in
                // parameters substituted.
                if (!TextUtils.isEmpty(appKey)) {
                    srcStr = RapUrlParser.parseLinkUrl(srcStr, appKey);
                }

                PluginIntent intent = PluginPkgMgr.getInstance().getPluginRuntimeInfo(srcStr);

                // Kept before srcStr is swapped, since only the bundle URL reaches super.setSrc.
                pluginIntent = intent;
                srcStr = intent.getPageBundleUrl();
            }
        }

        super.setSrc(srcStr);
    }
}
