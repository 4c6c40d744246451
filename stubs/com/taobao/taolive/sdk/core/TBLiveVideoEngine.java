// Stand-in for the live SDK's TBLiveVideoEngine (com.taobao.taolive.sdk.core): the current room
// and its message listeners. No room is joined here, so no message arrives.
package com.taobao.taolive.sdk.core;

import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.message.ChatMessage;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class TBLiveVideoEngine {

    private static final TBLiveVideoEngine sInstance = new TBLiveVideoEngine();
    private TBLiveDataModel mLiveDataModel;
    private final Map<TBMessageProvider.IMessageListener, MessageTypeFilter> mListeners = new LinkedHashMap<>();

    public static TBLiveVideoEngine getInstance() {
        return sInstance;
    }

    public TBLiveDataModel getLiveDataModel() {
        return mLiveDataModel;
    }

    public void registerMessageListener(TBMessageProvider.IMessageListener listener, MessageTypeFilter filter) {
        mListeners.put(listener, filter);
    }

    public void unRegisterMessageListener(TBMessageProvider.IMessageListener listener) {
        mListeners.remove(listener);
    }

    /** The current room's chat lines after startMessageId; none arrive without a room. */
    public ArrayList<ChatMessage> getMessagesFromPool(long startMessageId, int count) {
        return new ArrayList<>();
    }
}
