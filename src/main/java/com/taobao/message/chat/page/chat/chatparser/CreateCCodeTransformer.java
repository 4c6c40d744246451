/*
 * Fills in a missing ccode for "im_cc" contexts. A group conversation derives it from the target
 * id; any other conversation derives it from the conversation code. Errors during conversion are
 * printed and the ccode stays empty.
 */
package com.taobao.message.chat.page.chat.chatparser;

import com.taobao.message.kit.util.AmpUtil;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/**
 * ccode为空且数据源为im_cc时，生成旧版ccode
 */
public class CreateCCodeTransformer implements ObservableTransformer<ChatIntentContext, ChatIntentContext> {
    @Override
    public ObservableSource<ChatIntentContext> apply(Observable<ChatIntentContext> upstream) {
        return upstream.doOnNext(context -> {
            // Reads the conversation without a null check, so this node expects an earlier node to
            // have set the conversation.
            Target targetParams = context.conversation.getConversationIdentifier().getTarget();
            if(TextUtils.isEmpty(context.ccode) && "im_cc".equals(context.dataSourceType)){
                try {
                    if( "G".equals(context.conversation.getConversationIdentifier().getEntityType()) ){
                        context.ccode = AmpUtil.getOldGroupCcodeFromGroupId(targetParams.getTargetId());
                    }else{
                        context.ccode = AmpUtil.new2OldPrivateCcode(context.conversation.getConversationCode());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }
}
