/*
 * Builds the list of share buttons for a channel type. "THY" and "WG" get fixed buttons with
 * drawable icons, and "ISV" gets buttons parsed from the plugin service's JSON. Any other type,
 * including null, gets an empty list. These type strings match the channelType values used by
 * ChannelModel.
 */
package com.alibaba.wireless.share.micro.share.adapter;

import androidx.annotation.DrawableRes;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.plugin.PluginService;

import java.util.ArrayList;
import java.util.List;

public class ShareModelFactory {
    public static List<ShareModel> getShareModels(String type) {
        if ("THY".equals(type)) {
            List<ShareModel> models = new ArrayList<>();
            models.add(createModel("淘宝", R.drawable.icon_tao));
            return models;
        } else if ("WG".equals(type)) {
            List<ShareModel> models = new ArrayList<>();
            models.add(createModel("微信好友", R.drawable.icon_wechat));
            models.add(createModel("朋友圈", R.drawable.icon_quan));
            models.add(createModel("采源宝", R.drawable.icon_caiyuanbao));
            return models;
        } else if ("ISV".equals(type)) {
            List<ShareModel> models = new ArrayList<>();
            PluginService pluginService = ServiceManager.get(PluginService.class);
            if (pluginService != null) {
                JSONObject object = pluginService.getPlugins();
                if (object != null) {
                    // If there is no plugin service, no plugins object or no "list" key, the empty
                    // list created above is returned; a "list" value that is not a JSONArray
                    // throws ClassCastException here.
                    JSONArray jsonArray = (JSONArray) object.get("list");
                    if (jsonArray != null) {
                        models = JSON.parseArray(jsonArray.toString(), ShareModel.class);
                    }
                }
            }
            return models;
        }

        return new ArrayList<>();
    }

    /**
     * Built-in buttons carry only a name and a drawable id, so ShareAdapter shows them from the
     * resource.
     */
    private static ShareModel createModel(String name, @DrawableRes int icon) {
        ShareModel shareModel = new ShareModel();
        shareModel.setName(name);
        shareModel.setIcon(icon);
        return shareModel;
    }
}
