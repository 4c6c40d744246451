package com.alibaba.wireless.wangwang.service2.conversation;

import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.YWMessage;

/**
 * Conversations of the legacy IM channel between an account and a target. The legacy IM server
 * can't be had, so a message sent there ends in a network error.
 */
public class ConversationFactory {

    public static class Conversation {
        private final String mUserId;
        private final String mTargetId;
        private final MessageSender mSender = new MessageSender();

        Conversation(String userId, String targetId) {
            mUserId = userId;
            mTargetId = targetId;
        }

        public String getUserId() {
            return mUserId;
        }

        public String getTargetId() {
            return mTargetId;
        }

        public MessageSender getMessageSender() {
            return mSender;
        }
    }

    public static class MessageSender {
        public void sendMessage(YWMessage message, long timeout, IWxCallback callback) {
            if (callback != null) {
                callback.onError(HttpChannel.ERROR_NETWORK, "network error");
            }
        }
    }

    public static Conversation createConversation(String userId, String targetId) {
        return new Conversation(userId, targetId);
    }
}
