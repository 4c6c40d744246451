/*
 * Adjusts each parsed chat context for older data. A group conversation ("G") gets targetType "-1"
 * on both the context and its target. Then, if the conversation's bizType is still "-1" and a
 * ccode exists, LoadBizTypeTransformer resolves it and the result is copied back into the
 * conversation identifier.
 */
package com.taobao.message.chat.page.chat.chatparser;

import com.taobao.message.kit.util.TextUtils;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/**
 * 兼容处理：群会话的targetType置为-1；会话bizType为-1且有ccode时，通过ccode补全bizType
 */
public class CompatTransformer implements ObservableTransformer<ChatIntentContext, ChatIntentContext> {

    @Override
    public ObservableSource<ChatIntentContext> apply(Observable<ChatIntentContext> upstream) {
        return upstream.doOnNext(context -> {
            Conversation conversation = context.conversation;
            if (conversation != null && conversation.getConversationIdentifier() != null &&
                    "G".equals(conversation.getConversationIdentifier().getEntityType())) {
                context.targetType = "-1";
                if (conversation.getConversationIdentifier().getTarget() != null) {
                    context.conversation.getConversationIdentifier().getTarget().setTargetType("-1");
                }
            }
        }).flatMap(context -> {
            if (context.conversation != null && context.conversation.getConversationIdentifier() != null
                    && TextUtils.equals(context.conversation.getConversationIdentifier().getBizType(), "-1")
                    && !TextUtils.isEmpty(context.ccode)) {
                return Observable.just(context).compose(new LoadBizTypeTransformer())
                        .doOnNext(contextNext -> context.conversation.getConversationIdentifier().setBizType((String.valueOf(context.bizType))));
            }
            return Observable.just(context);
        });
    }
}
