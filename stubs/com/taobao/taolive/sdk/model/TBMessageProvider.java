// Stand-in for the live SDK's TBMessageProvider (com.taobao.taolive.sdk.model): room messages and
// who listens to them. There is no message channel here: a started provider receives nothing.
package com.taobao.taolive.sdk.model;

import com.taobao.taolive.sdk.model.message.ChatMessage;

import java.util.ArrayList;

public class TBMessageProvider {

    protected boolean mStarted;
    protected boolean mInChatRoom;
    protected boolean mHolderPM;

    public interface IMessageListener {
        void onMessageReceived(int messageType, Object data);
    }

    public void holderPM(boolean holder) {
        mHolderPM = holder;
    }

    public void start() {
        mStarted = true;
    }

    public void stop() {
        mStarted = false;
    }

    public void enterChatRoom() {
        mInChatRoom = true;
    }

    public void exitChatRoom() {
        mInChatRoom = false;
    }

    /** Chat lines after startMessageId, at most count; the pool stays empty without a channel. */
    public ArrayList<ChatMessage> getMessagesFromPool(long startMessageId, int count) {
        return new ArrayList<>();
    }
}
