/*
 * Hands offer detail data, an auto-show flag and a bucket id to the plugin registered as
 * "chatSku", but only when that plugin is an ODSkuPlugin.
 */
package com.alibaba.wireless.plugin;

import com.alibaba.tboot.plugin.IPlugin;
import com.alibaba.tboot.plugin.PluginCenter;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.util.AppUtil;

public class FlutterUtil {

    public static void setSkuModel2SkuPlugin(DXOfferDetailData offerDetailData, boolean autoShow, int refer) {
        // Looks the plugin up by name in the global PluginCenter with the application context; any
        // other plugin type under this name is ignored without error.
        IPlugin iPlugin = PluginCenter.getInstance().getPlugin(AppUtil.getApplication(), "chatSku");
        if (iPlugin instanceof ODSkuPlugin) {
            ODSkuPlugin odSkuPlugin = (ODSkuPlugin)iPlugin;
            odSkuPlugin.setOfferDetailData(offerDetailData);
            odSkuPlugin.setAutoShow(autoShow);
            odSkuPlugin.setBucketId(refer);
        }
    }

}
