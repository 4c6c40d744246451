// Stand-in for the message SDK's message listener
// (com.taobao.message.datasdk.facade.inter.MessageEventListenerWithDataCompose).
package com.taobao.message.datasdk.facade.inter;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfDeleteConversationMessage;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageReadState;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageStatusUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.TagInfo;

import java.util.List;

public interface MessageEventListenerWithDataCompose {
    void onMessageSend(List<SendMessageProgress> progressList);

    void onMessageUpdate(List<NtfMessageUpdate> updateList);

    void onMessageArrive(List<Message> list);

    void onMessageRevoke(List<NtfMessageStatusUpdate> revokeList);

    void onMessageDelete(List<NtfMessageStatusUpdate> updateList);

    void onMessageDeleteByTag(List<TagInfo> map);

    void onMessageDeleteByConversation(List<NtfDeleteConversationMessage> map);

    void onMessageReadStatus(List<NtfMessageReadState> states);
}
