// Stand-in for the message search engine (com.taobao.message.search.api.SearchEngineAPI): searches
// the text of the "im_bc" messages an account holds in the message SDK stand-in and answers, under
// "message", one model per conversation with its matching messages, in the order the conversations
// first matched.
package com.taobao.message.search.api;

import android.text.TextUtils;

import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.launcher.api.LocalMessageService;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.message.search.engine.module.ConversationViewMapFts;
import com.taobao.message.search.engine.module.MessageFts;
import com.taobao.message.search.engine.module.MessageSearchModelWap;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SearchEngineAPI {
    private static final Map<String, SearchEngineAPI> sInstances = new HashMap<>();

    private final String mIdentifier;

    private SearchEngineAPI(String identifier) {
        mIdentifier = identifier;
    }

    public static synchronized SearchEngineAPI getInstance(String identifier) {
        SearchEngineAPI api = sInstances.get(identifier);
        if (api == null) {
            api = new SearchEngineAPI(identifier);
            sInstances.put(identifier, api);
        }
        return api;
    }

    /** limit below 0 means no limit on the conversations answered. */
    public void search(List<String> types, String key, int limit, DataCallback<Map<String, Object>> callback) {
        Map<String, Object> result = new HashMap<>();
        IDataSDKServiceFacade service = MsgSdkAPI.getInstance().getDataService(mIdentifier, "im_bc");
        if (service == null || TextUtils.isEmpty(key)) {
            callback.onData(result);
            callback.onComplete();
            return;
        }
        LinkedHashMap<String, MessageSearchModelWap> byConversation = new LinkedHashMap<>();
        for (Message message : ((LocalMessageService) service.getMessageService()).listAllMessages()) {
            String text = message.getSummary();
            if (TextUtils.isEmpty(text) || !text.contains(key)) {
                continue;
            }
            MessageSearchModelWap wap = byConversation.get(message.getConversationCode());
            if (wap == null) {
                if (limit >= 0 && byConversation.size() >= limit) {
                    continue;
                }
                wap = new MessageSearchModelWap();
                String targetId = message.getSender() == null ? null : message.getSender().getTargetId();
                Object name = message.getViewMap().get("displayName");
                Object avatar = message.getViewMap().get("avatarURL");
                wap.setConversationViewMapFts(new ConversationViewMapFts(message.getConversationCode(), targetId,
                        name == null ? targetId : name.toString(), avatar == null ? null : avatar.toString()));
                byConversation.put(message.getConversationCode(), wap);
            }
            wap.getMessageFtsList().add(new MessageFts(message.getCode() == null ? null : message.getCode().getMessageId(), text));
        }
        if (!byConversation.isEmpty()) {
            result.put("message", new ArrayList<>(byConversation.values()));
        }
        callback.onData(result);
        callback.onComplete();
    }
}
