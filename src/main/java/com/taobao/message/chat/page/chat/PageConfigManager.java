package com.taobao.message.chat.page.chat;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.im.init.constants.AliIMConstants;
import com.taobao.message.container.dynamic.model.PageConfigInfo;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.ConfigurableInfoProvider;

/**
 * The chat page's layout config: the remote config under the page's config code (or its biz
 * type) when there is one, else the app's built-in BC chat page ({@link AliIMConstants#VALUE_CHAT_BC}).
 */
public class PageConfigManager {
    static final String NAMESPACE = "mpm_chat_page_config";
    static final String KEY_SERVICE_OFFICIAL = "serviceOfficialBizTypes";

    public static PageConfigInfo get(String bizConfigCode, int bizType) {
        ConfigurableInfoProvider provider = ConfigManager.getInstance().getConfigurableInfoProvider();
        if (provider != null) {
            String key = TextUtils.isEmpty(bizConfigCode) ? String.valueOf(bizType) : bizConfigCode;
            String json = provider.getConfig(NAMESPACE, key, "");
            if (!TextUtils.isEmpty(json)) {
                PageConfigInfo info = JSON.parseObject(json, PageConfigInfo.class);
                if (info != null) {
                    return info;
                }
            }
        }
        return JSON.parseObject(AliIMConstants.VALUE_CHAT_BC, PageConfigInfo.class);
    }

    /** Whether the biz type is an official service account's, listed in the remote config. */
    public static boolean isServiceOfficial(int bizType) {
        ConfigurableInfoProvider provider = ConfigManager.getInstance().getConfigurableInfoProvider();
        if (provider == null) {
            return false;
        }
        String list = provider.getConfig(NAMESPACE, KEY_SERVICE_OFFICIAL, "");
        for (String item : list.split(",")) {
            if (item.trim().equals(String.valueOf(bizType))) {
                return true;
            }
        }
        return false;
    }

    /** The family a biz type falls back to: its thousand (11001 to 11000); small types stay. */
    public static int getDegradeBizType(int bizType) {
        return bizType >= 1000 ? bizType / 1000 * 1000 : bizType;
    }
}
