package com.taobao.message.chat.page.chat.chatparser;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;

import io.reactivex.functions.Consumer;

/**
 * Once the conversation is known, its code, target and types replace what the intent said.
 */
public class UpdateParamsFromConversationConsumer implements Consumer<ChatIntentContext> {
    @Override
    public void accept(ChatIntentContext context) {
        context.ccode = context.conversation.getConversationCode();
        ConversationIdentifier identifier = context.conversation.getConversationIdentifier();
        if (identifier == null) {
            return;
        }
        if (identifier.getTarget() != null) {
            context.targetId = identifier.getTarget().getTargetId();
            context.targetType = identifier.getTarget().getTargetType();
        }
        if (identifier.getEntityType() != null) {
            context.entityType = identifier.getEntityType();
        }
        try {
            context.bizType = Integer.parseInt(identifier.getBizType());
        } catch (NumberFormatException e) {
            // the conversation names no numeric biz type: the intent's stays
        }
    }
}
