// Stand-in for the live SDK's TBMessageProvider (com.taobao.taolive.sdk.model): room messages and
// who listens to them. There is no message channel here: a started provider receives nothing.
package com.taobao.taolive.sdk.model;

import com.taobao.taolive.sdk.model.message.ChatMessage;

import java.util.ArrayList;

public class TBMessageProvider {

    public interface IMessageListener {
        void onMessageReceived(int messageType, Object data);
    }

    public void holderPM(boolean holder) {
    }

    public void start() {
    }

    public void stop() {
    }

    public void enterChatRoom() {
    }

    public void exitChatRoom() {
    }

    /** Chat lines after startMessageId, at most count; the pool stays empty without a channel. */
    public ArrayList<ChatMessage> getMessagesFromPool(long startMessageId, int count) {
        return new ArrayList<>();
    }
}
