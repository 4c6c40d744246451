package com.taobao.message.uibiz.chat.selfhelpmenu;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.chat.util.RemoteUtil;
import com.taobao.message.kit.util.MessageLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The chat input's self-help menus, asked for ahead of the chat page and kept by account, channel
 * and query key.
 */
public class MPInputMenuManager {
    public static final String API_INPUT_MENU = "mtop.taobao.wireless.amp2.im.inputmenu.get";

    private static final MPInputMenuManager INSTANCE = new MPInputMenuManager();
    private final Map<String, org.json.JSONObject> menus = new ConcurrentHashMap<>();

    public static MPInputMenuManager getInstance() {
        return INSTANCE;
    }

    public void preload(String identifier, String channelType, String queryKey) {
        String key = identifier + "#" + channelType + "#" + queryKey;
        if (menus.containsKey(key)) {
            return;
        }
        JSONObject data = new JSONObject();
        data.put("queryKey", queryKey);
        RemoteUtil.requestRemote(API_INPUT_MENU, "1.0", data.toJSONString(), null)
                .subscribe(menu -> menus.put(key, menu), e -> MessageLog.e("MPInputMenuManager", "preload fail: " + e));
    }
}
