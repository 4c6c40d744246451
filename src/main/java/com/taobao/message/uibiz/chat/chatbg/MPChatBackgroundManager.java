package com.taobao.message.uibiz.chat.chatbg;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.chat.util.RemoteUtil;
import com.taobao.message.kit.util.MessageLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Chat page backgrounds, asked for ahead of the chat page and kept by account, channel and chat
 * target.
 */
public class MPChatBackgroundManager {
    public static final String API_CHAT_BACKGROUND = "mtop.taobao.wireless.amp2.im.chatbackground.get";

    private static final MPChatBackgroundManager INSTANCE = new MPChatBackgroundManager();
    private final Map<String, org.json.JSONObject> backgrounds = new ConcurrentHashMap<>();

    public static MPChatBackgroundManager getInstance() {
        return INSTANCE;
    }

    public void preload(String identifier, String channelType, String targetNick) {
        String key = identifier + "#" + channelType + "#" + targetNick;
        if (backgrounds.containsKey(key)) {
            return;
        }
        JSONObject data = new JSONObject();
        data.put("targetNick", targetNick);
        RemoteUtil.requestRemote(API_CHAT_BACKGROUND, "1.0", data.toJSONString(), null)
                .subscribe(background -> backgrounds.put(key, background), e -> MessageLog.e("MPChatBackgroundManager", "preload fail: " + e));
    }
}
