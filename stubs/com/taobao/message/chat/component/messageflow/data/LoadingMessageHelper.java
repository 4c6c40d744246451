// Stand-in for the chat component library's loading row helper
// (com.taobao.message.chat.component.messageflow.data.LoadingMessageHelper): makes and keeps the
// "loading" placeholder row of a message list, a message of the list's conversation whose id
// starts with "loading".
package com.taobao.message.chat.component.messageflow.data;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

public class LoadingMessageHelper {
    private static final String LOADING_ID = "loading_message";
    private MessageVO mLoadingMessage;

    public String getLoadingId(boolean withConversation) {
        if (withConversation && mLoadingMessage != null) {
            return LOADING_ID + "_" + ((Message) mLoadingMessage.originMessage).getConversationCode();
        }
        return LOADING_ID;
    }

    /** The placeholder row, made next to the given message (sorted just before it). */
    public MessageVO createLoadingMessage(Message neighbour) {
        Message loading = new Message(new MsgCode(LOADING_ID, LOADING_ID));
        if (neighbour != null) {
            loading.setConversationCode(neighbour.getConversationCode());
            loading.setSendTime(neighbour.getSendTime() - 1);
        }
        MessageVO vo = new MessageVO();
        vo.originMessage = loading;
        mLoadingMessage = vo;
        return vo;
    }

    public MessageVO getLoadingMessage() {
        return mLoadingMessage;
    }
}
