// Stand-in for the chat component library's message sender (com.taobao.message.chat.message.MessageSender):
// sends messages of one conversation through the message SDK's data service of its account and
// channel.
package com.taobao.message.chat.message;

import com.taobao.message.datasdk.facade.message.SendMessageBuilder;
import com.taobao.message.datasdk.facade.message.newmsgbody.Quote;
import com.taobao.message.datasdk.facade.message.param.CommentParam;
import com.taobao.message.datasdk.facade.message.param.TextParam;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageSender {
    /** The location message type. */
    private static final int MSG_TYPE_GEO = 116;
    /** The comment message type. */
    private static final int MSG_TYPE_COMMENT = 55001;

    private final int mBizType;
    private final String mConversationCode;
    private final String mIdentity;
    private final String mDataSource;

    public MessageSender(int bizType, String conversationCode, String identity, String dataSource) {
        mBizType = bizType;
        mConversationCode = conversationCode;
        mIdentity = identity;
        mDataSource = dataSource;
    }

    /** Sends a text; a reply carries the message it quotes (body "qt"), a text with @s the ids it names ("atUserIds"). */
    public void sendText(String text, Quote quote, List<String> atUserIds) {
        SendMessageModel model = SendMessageBuilder.createSendTextMessage(new TextParam(text), mConversationCode);
        if (quote != null) {
            model.getOriginalData().put("qt", quote);
        }
        if (atUserIds != null) {
            model.getOriginalData().put("atUserIds", atUserIds);
        }
        send(model);
    }

    /** Sends a place: its coordinates, address and map picture. */
    public void sendMap(double latitude, double longitude, String address, String picUrl) {
        Map<String, Object> content = new HashMap<>();
        content.put("latitude", latitude);
        content.put("longitude", longitude);
        content.put("locationText", address);
        content.put("picUrl", picUrl);
        send(new SendMessageModel(mConversationCode, MSG_TYPE_GEO, content, "[位置]", new HashMap(), new HashMap(), null));
    }

    /** Sends a comment on a message; its text is the summary. */
    public void sendComment(CommentParam param) {
        send(new SendMessageModel(mConversationCode, MSG_TYPE_COMMENT, param.toContent(), param.getText(), new HashMap(), new HashMap(), null));
    }

    private void send(SendMessageModel model) {
        MsgSdkAPI.getInstance().getDataService(mIdentity, mDataSource).getMessageService()
                .sendMessages(Collections.singletonList(model), null, new DataCallback<List<Message>>() {
                    @Override
                    public void onData(List<Message> messages) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(String code, String msg, Object data) {
                    }
                });
    }
}
