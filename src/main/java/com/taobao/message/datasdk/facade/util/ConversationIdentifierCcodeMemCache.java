// Stand-in for the message SDK's conversation code cache
// (com.taobao.message.datasdk.facade.util.ConversationIdentifierCcodeMemCache): the conversation code
// of an identifier, asked once of the account's conversation service and then kept.
package com.taobao.message.datasdk.facade.util;

import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConversationIdentifierCcodeMemCache {
    private static final Map<String, ConversationIdentifierCcodeMemCache> sInstances = new ConcurrentHashMap<>();

    private final String mIdentifier;
    private final String mChannelType;
    private final Map<ConversationIdentifier, String> mCcodes = new ConcurrentHashMap<>();

    private ConversationIdentifierCcodeMemCache(String identifier, String channelType) {
        mIdentifier = identifier;
        mChannelType = channelType;
    }

    public static ConversationIdentifierCcodeMemCache getInstance(String identifier, String channelType) {
        return sInstances.computeIfAbsent(identifier + "#" + channelType, key -> new ConversationIdentifierCcodeMemCache(identifier, channelType));
    }

    public void getCcode(ConversationIdentifier identifier, DataCallback<String> callback) {
        String ccode = mCcodes.get(identifier);
        if (ccode != null) {
            callback.onData(ccode);
            callback.onComplete();
            return;
        }
        MsgSdkAPI.getInstance().getDataService(mIdentifier, mChannelType).getConversationService()
                .listConversationByIdentifiers(Collections.singletonList(identifier), null, new DataCallback<List<Conversation>>() {
                    @Override
                    public void onData(List<Conversation> conversations) {
                        if (conversations != null && !conversations.isEmpty() && conversations.get(0).getConversationCode() != null) {
                            mCcodes.put(identifier, conversations.get(0).getConversationCode());
                            callback.onData(conversations.get(0).getConversationCode());
                        }
                    }

                    @Override
                    public void onComplete() {
                        callback.onComplete();
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg, Object data) {
                        callback.onError(errorCode, errorMsg, data);
                    }
                });
    }
}
