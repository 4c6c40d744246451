/*
 * Handles the server reply to a published comment. When the reply carries publish data, it looks
 * up a MessageSender for the conversation and sends a chat comment message that quotes the
 * commented message. It then refreshes the commented message's ext and hands it to the caller.
 * Every input comes from the SendCommentTask given to the constructor, whose service also supplies
 * the sender lookup, the preview image and the store update. A failure only shows a toast.
 */
package com.taobao.message.groupchat.interactive.impl;

import android.text.TextUtils;
import android.widget.Toast;

import com.taobao.message.chat.message.MessageSender;
import com.taobao.message.datasdk.facade.message.newmsgbody.ShareGoodsMsgBody;
import com.taobao.message.datasdk.facade.message.param.CommentParam;
import com.taobao.message.groupchat.interactive.impl.sendcomment.MtopTaobaoWirelessAmp2ImCommentPublishData;
import com.taobao.message.kit.chain.core.functions.Action1;
import com.taobao.message.kit.util.Env;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * callback after sending comment
 *
 */
class SendCommentCallback implements DataCallback {

    /**
     * Holds the comment text, the users, the commented message, the conversation details and the
     * caller's callback for this one comment.
     */
    final SendCommentTask task;

    SendCommentCallback(SendCommentTask task) {
        this.task = task;
    }

    @Override
    public void onData(Object data) {
        // Any other reply type is ignored: no chat message is sent and the caller is not called
        // back.
        if (data != null && data instanceof MtopTaobaoWirelessAmp2ImCommentPublishData) {
            task.service.getMessageSender(new Action1<MessageSender>() {
                @Override
                public void call(MessageSender messageSender) {
                    // A null sender means the ccode lookup produced no data; see the else branch.
                    if (messageSender != null) {
                        CommentParam param = new CommentParam();
                        param.setHead(task.sender.getAvatarURL());
                        param.setNick(task.sender.getDisplayName());
                        // The text addresses the message's author, for example sender "Amy" and
                        // comment "nice" give "@Amy nice".
                        param.setText("@" + task.sender.getDisplayName() + " " + task.comment);
                        param.setType(task.message.getMsgType());
                        param.setMainMsgCode(task.message.getCode().getMessageId());
                        // The comment id and the new comment total come from the publish reply,
                        // not from local state.
                        param.setCommentId(String.valueOf(((MtopTaobaoWirelessAmp2ImCommentPublishData) data).commentId));
                        param.setCommentCount(((MtopTaobaoWirelessAmp2ImCommentPublishData) data).commentTotal);
                        List<String> atUserIDList = new ArrayList<>();
                        // The message's author is @-mentioned unless the commenter is the author,
                        // compared by target id ignoring case; commenting on your own message
                        // leaves the list empty.
                        if (!task.user.getTargetId().equalsIgnoreCase(task.message.getSender().getTargetId())) {
                            atUserIDList.add(task.message.getSender().getTargetId());
                        }
                        param.setAtUserIds(atUserIDList);
                        param.setImage(task.service.getImageUrl(task.message));
                        // For image (102), video (105) and goods (111) messages, a summary text is
                        // set and the type set above is replaced by 1, 2 or 3. Other types keep
                        // their own type and get no summary.
                        switch (task.message.getMsgType()) {
                            case 102:
                                param.setContent("发送的图片");
                                param.setType(1);

                                break;
                            case 105:
                                param.setContent("发送的视频");
                                param.setType(2);
                                break;
                            case 111:
                                ShareGoodsMsgBody shareGoodsMsgBody = new ShareGoodsMsgBody(task.message.getOriginalData());
                                // A goods title, when present, is appended to the summary text.
                                if (!TextUtils.isEmpty(shareGoodsMsgBody.getTitle())) {
                                    param.setContent("发送的宝贝:" + shareGoodsMsgBody.getTitle());
                                } else {
                                    param.setContent("发送的宝贝");
                                }
                                param.setType(3);
                                break;
                            default:
                                break;
                        }
                        messageSender.sendComment(param);
                    } else {
                        // In debug builds a missing sender throws; in release builds the comment
                        // message is dropped silently.
                        if (Env.isDebug()) {
                            throw new RuntimeException("messageSender is null");
                        }
                    }
                }
            }, task.identifier, task.channelType, task.target, task.bizType, task.entityType);
            // This runs once getMessageSender returns, which need not mean the comment message has
            // already been sent.
            Map<String, Object> ext = task.message.getExt();
            // The target id is written and persisted only when ext already holds a tarId entry;
            // otherwise ext is passed on unchanged.
            if (task.message.getExt().containsKey("tarId")) {
                ext.put("tarId", ((MtopTaobaoWirelessAmp2ImCommentPublishData)data).targetId);
                MessageUpdateData updateData = new MessageUpdateData();
                updateData.setConversationCode(task.message.getConversationCode());
                updateData.setCode(task.message.getCode());
                updateData.setUpdateValue("ext", ext);
                task.service.handleUpdateMessage(Collections.singletonList(updateData), task.message);
            }
            // The caller receives the ext map on every publish reply, whether or not it was
            // updated.
            task.callback.onData(ext);
        }
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(String errorCode, String errorMsg, Object data) {
        // A failed publish only shows a toast; the caller's callback gets no error.
        Toast.makeText(Env.getApplication(), "评论失败,请稍后再试", Toast.LENGTH_SHORT).show();
    }
}
