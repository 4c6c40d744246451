package com.taobao.message.chat.dojo.source;

import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.ConversationEventListenerWithDataCompose;
import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.core.ActionDispatcher;
import com.taobao.message.lab.comfrm.inner2.Source;
import com.taobao.message.lab.comfrm.support.UserIdentifier;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationDelete;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationUpdate;

import java.util.List;
import java.util.Map;

/**
 * All of the account's conversations from the "im_cc" data facade, as the "allConversation" state
 * (a list of Conversation), listed again whenever a conversation is created, changed, deleted or
 * read. Without a data facade for the account nothing is sent.
 */
public class AllConversationSource implements Source, UserIdentifier {
    public static final String NAME = "allConversation";

    private String mIdentifier;
    private IConversationServiceFacade mConversationService;
    private ConversationEventListenerWithDataCompose mListener;

    @Override
    public void subscribe(Map<String, Object> props, ActionDispatcher dispatcher) {
        IDataSDKServiceFacade dataFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, mIdentifier, "im_cc");
        if (dataFacade == null) {
            return;
        }
        mConversationService = dataFacade.getConversationService();
        mListener = new ConversationEventListenerWithDataCompose() {
            @Override
            public void onConversationRefreshed(List<Conversation> list) {
                list(dispatcher);
            }

            @Override
            public void onConversationCreate(List<Conversation> list) {
                list(dispatcher);
            }

            @Override
            public void onConversationDelete(List<NtfConversationDelete> list) {
                list(dispatcher);
            }

            @Override
            public void onConversationUpdate(List<NtfConversationUpdate> list) {
                list(dispatcher);
            }

            @Override
            public void onMarkAllConversationReaded() {
                list(dispatcher);
            }

            @Override
            public void onDeleteAllConversation() {
                list(dispatcher);
            }

            @Override
            public void onPeerInputStatusChg(String ccode, int ttl) {
            }
        };
        mConversationService.addEventListener(mListener);
        list(dispatcher);
    }

    private void list(ActionDispatcher dispatcher) {
        mConversationService.listAllConversation(null, new DataCallback<List<Conversation>>() {
            @Override
            public void onData(List<Conversation> conversations) {
                dispatcher.dispatch(new Action(NAME, conversations));
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object errorObj) {
            }
        });
    }

    @Override
    public void dispose() {
        if (mConversationService != null) {
            mConversationService.removeEventListener(mListener);
        }
    }

    @Override
    public void identifier(String identifier) {
        this.mIdentifier = identifier;
    }
}
