// Stand-in for the legacy IM SDK's chat page presenter (com.alibaba.mobileim.kit.chat.presenter):
// the conversation it shows and the messages it sends. There is no legacy IM server: the account
// never signs in, so a message is not sent.
package com.alibaba.mobileim.kit.chat.presenter;

import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;

public class NormalChattingDetailPresenter {
    private final YWConversation conversation;

    public NormalChattingDetailPresenter(YWConversation conversation) {
        this.conversation = conversation;
    }

    public YWConversation getConversation() {
        return conversation;
    }

    /** A message of this sub type is being made (3: a short video). */
    public void onPrepareMsg(int subType) {
    }

    public void sendMessage(YWMessage message) {
    }
}
