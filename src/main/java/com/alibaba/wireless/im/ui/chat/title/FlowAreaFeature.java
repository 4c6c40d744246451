/*
 * Chat-page feature that ties the chat title header, the message flow and the input box together.
 * On mount it waits for both the default chat component and the remote header interface, then
 * builds a ChatTitleBuilder from them, stores the chat component and its message-flow interface,
 * and fetches and binds title data. Those fields stay null until that pairing completes, and the
 * listeners and event handlers check for this before using them. It also listens for relation
 * updates from ContactService and for RefreshContactEvent on EventBus, registering both on mount
 * and removing both on unmount. Header clicks are routed to web links or the contact detail page,
 * and input text changes drive a lazily created smart-intention header above the input.
 */
package com.alibaba.wireless.im.ui.chat.title;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.wireless.im.service.contact.ContactService;
import com.alibaba.wireless.im.service.event.RefreshContactEvent;
import com.alibaba.wireless.im.ui.chat.input.ChatSmartIntentionView;
import com.alibaba.wireless.im.util.ChatInputButtonManager;
import com.alibaba.wireless.im.util.IMLogHelper;
import com.alibaba.wireless.im.util.IMNavHelp;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.util.Handler_;
import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.composeinput.ChatComponent;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.container.common.layer.LayerTransactor;
import com.taobao.message.container.common.model.Action;
import com.taobao.message.container.ui.component.header.HeaderContract;
import com.taobao.message.kit.constant.MessageConstant;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.profile.RelationBizEvent;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.BlackMember;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.BlackParam;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.NtyBlackMemberJVData;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.NtyRelationJVData;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.NtyRelationVerifyJVData;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationParam;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationVerify;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationVerifyParam;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ExportExtension
public class FlowAreaFeature extends ChatBizFeature {

    /**
     * Feature key returned by getName.
     */
    public static final String NAME = "extension.message.chat.flowArea";

    private static final String TAG = "OperationArea";

    /*
        智能意图 UI
     */
    private ChatSmartIntentionView chatSmartIntentionView;
    /*
       消息流面板
     */
    private MessageFlowContract.IMessageFlow mMessageFlowOpenComponent;

    /*
        聊天组件
     */
    private ChatComponent chat;

    private ChatTitleBuilder chatTitleBuilder;

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup componentGroup) {
        super.componentWillMount(componentGroup);
        // zip emits only after both sources have emitted, so the builder is created only once the
        // chat component and the header interface both exist; the subscription is kept in
        // mDisposables.
        mDisposables.add(Observable.zip(observeComponentById("DefaultChatComponent", ChatContract.IChat.class),
            LayerTransactor.createRemoteTransactor("layer.key.base.common", mLayerManager), (chat, transactor) -> {
                // The header interface comes from the layer reached through the
                // "layer.key.base.common" transactor, not from the chat component.
                HeaderContract.Interface headInterfce = transactor.getRemoteInterface(HeaderContract.Interface.class);
                chatTitleBuilder = new ChatTitleBuilder(mContext, headInterfce, (ChatComponent)chat, mConversation);
                chatTitleBuilder.setTarget(mTarget.getTargetId(),mTargetNick);
                FlowAreaFeature.this.chat = (ChatComponent)chat;
                // Cached for the relation listener, which drops updates while this is still null.
                mMessageFlowOpenComponent = FlowAreaFeature.this.chat.getMessageFlowInterface();
                return chatTitleBuilder;
            }).subscribe(new Consumer<ChatTitleBuilder>() {
            @Override
            public void accept(ChatTitleBuilder componentGetter) throws Exception {
                // Resets the shared input-button expand flag to false before the title data is
                // fetched and bound.
                ChatInputButtonManager.getInstance().setButtonExpand(false);

                componentGetter.fetchAndBindData();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A failure in either source or in the combiner is only logged, so
                // chatTitleBuilder, chat and the message-flow interface all stay null.
                MessageLog.e(TAG, throwable.toString());
            }
        }));
        // Added on every mount and removed in componentWillUnmount, so each mount must be paired
        // with an unmount.
        ContactService.getInstance().addEventListener(mProfileEventListener);
        // The isRegistered guard matters because EventBus throws when the same subscriber is
        // registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
        ContactService.getInstance().removeEventListener(mProfileEventListener);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread. It does nothing until the zip above has built chatTitleBuilder.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(RefreshContactEvent contactEvent) {
        if (chatTitleBuilder != null) {
            chatTitleBuilder.fetchAndBindData();
        }
    }


    /**
     * Only onRelationUpdate does any work; the other relation and blacklist callbacks are empty.
     */
    private RelationBizEvent mProfileEventListener = new RelationBizEvent() {

        @Override
        public void onRelationUpdate(ArrayList<NtyRelationJVData> add) {
            MessageLog.e(TAG, "onProfileUpdate " + add);
            // Keyed by the relation's target id; if one batch holds two entries for the same id,
            // the later one wins.
            final Map<String, Relation> relationMap = new HashMap<>();
            final List<Message> updateMessageList = new ArrayList<>();
            for (NtyRelationJVData data : add) {
                if (data != null && data.relation != null) {
                    relationMap.put(data.relation.getRelationParam().getTarget().getTargetId(), data.relation);
                }
            }
            // The scan of the message list is deferred into a posted Runnable instead of running
            // on the callback's own thread.
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // A relation update that arrives before componentWillMount's zip has completed
                    // is dropped here.
                    if (mMessageFlowOpenComponent == null) {
                        return;
                    }
                    for (MessageVO vo : mMessageFlowOpenComponent.getMessageVOList()) {
                        Message msg = (Message) vo.originMessage;
                        // Messages are matched by sender id: if user u1 gets remark "A", every
                        // shown message from u1 gets remark_name and displayName set to "A".
                        Relation r = relationMap.get(msg.getSender().getTargetId());
                        if (r != null) {
                            // With an empty remark the view map is left unchanged, but the message
                            // is still added to the update list below.
                            if (!TextUtils.isEmpty(r.getTargetRemarkName())) {
                                msg.getViewMap().put("remark_name", r.getTargetRemarkName());
                                msg.getViewMap().put("displayName", r.getTargetRemarkName());
                            }
                            updateMessageList.add(msg);
                        }
                    }
                    // The update event is posted only when at least one shown message matched a
                    // changed relation.
                    if (updateMessageList.size() > 0) {
                        Event event = Event.obtain(MessageConstant.Event.MESSAGE_UPDATE_EVENT_TYPE, null, updateMessageList);
                        MsgSdkAPI.getInstance().getDataService(mIdentity, "im_bc").getMessageService().postEvent(event);
                    }
                }
            });
        }

        @Override
        public void onRelationVerifyUpdate(ArrayList<NtyRelationVerifyJVData> data) {
        }

        @Override
        public void onRelationAdd(ArrayList<Relation> data) {
        }

        @Override
        public void onRelationDel(ArrayList<RelationParam> data) {
        }

        @Override
        public void onBlacklistAdd(ArrayList<BlackMember> arrayList) {
        }

        @Override
        public void onBlacklistDel(ArrayList<BlackParam> arrayList) {
        }

        @Override
        public void onBlacklistUpdate(ArrayList<NtyBlackMemberJVData> arrayList) {
        }

        @Override
        public void onRelationVerifyAdd(ArrayList<RelationVerify> arrayList) {
        }

        @Override
        public void onRelationVerifyDel(ArrayList<RelationVerifyParam> arrayList) {
        }
    };

    @Override
    public boolean handleEvent(BubbleEvent<?> bubbleEvent) {
        // Cases that don't return true break out to the super call at the end, so the base class
        // still sees those events.
        switch (bubbleEvent.name) {
            /*
              响应title部分点击事件
             */
            case "event.header.title.click":
            case "event.header.subTitle.click":
            case "event.header.right.click":
                if (bubbleEvent.object instanceof Action) {
                    Action action = (Action)bubbleEvent.object;
                    if ("link".equals(action.actionType)) {
                        // Empty values and other schemes fall through to break and reach
                        // super.handleEvent.
                        if (!TextUtils.isEmpty(action.actionValue)&&(action.actionValue.startsWith("http://")||action.actionValue.startsWith("https://"))) {
                            IMLogHelper.customClickEvent("jindian", mConversationCode);
                            Navn.from(mContext).to(Uri.parse(action.actionValue));
                            return true;
                        }
                    }
                }
                break;
            // Any Action here is consumed: a web URL is opened, and any other value logs the click
            // and opens the target's friend detail page.
            case "event.header.more.click":
                if (bubbleEvent.object instanceof Action) {
                    Action action = (Action)bubbleEvent.object;
                    if (!TextUtils.isEmpty(action.actionValue)&&(action.actionValue.startsWith("http://")||action.actionValue.startsWith("https://"))) {
                        Navn.from(mContext).to(Uri.parse(action.actionValue));
                        return true;
                    }else {
                        IMLogHelper.customClickEvent("gerenxinxi", mConversationCode);
                        String nickName = null;
                        if (mConversation.getViewMap().get("displayName") instanceof String) {
                            nickName = (String) mConversation.getViewMap().get("displayName");
                        } else {
                            nickName = mConversation.getConversationContent().getConversationName();
                        }
                        IMNavHelp.goFriendDetail(mContext, mTargetNick, mTarget.getTargetId(), mIdentity);
                    }
                    return true;
                }
                // Non-Action payloads are passed on to the base class.
                break;
            case "event.message.input.texChanged":
                // Until the zip has stored chat, text changes are handed straight to super.
                if (chat != null) {
                    // The intention view is created once, on the first text change, and added as
                    // an input header; later events reuse it.
                    if (chatSmartIntentionView == null) {
                        chatSmartIntentionView = new ChatSmartIntentionView(mContext, mConversationCode, mIdentity,
                            mTarget.getTargetId());
                        chatSmartIntentionView.setSendCallback(new ChatSmartIntentionView.OnSendMessage() {
                            @Override
                            public void onSend() {
                                // After the intention view sends a message, every layer is
                                // notified with "cleanInput".
                                NotifyEvent event = new NotifyEvent("cleanInput");
                                chat.getRuntimeContext().getLayerManager().notifyLayers(event);
                            }
                        });

                        chat.addInputHeader(chatSmartIntentionView, true);
                    }
                    // Without an "originText" entry no search runs and the event goes to super.
                    if (bubbleEvent.data.get("originText") == null) {
                        return super.handleEvent(bubbleEvent);
                    }
                    String keyword = bubbleEvent.data.get("originText").toString();
                    // The search runs for every text, including an empty one.
                    chatSmartIntentionView.searchSmartIntention(keyword);
                    // An empty keyword hides the intention view and brings back the recommend
                    // view; any non-empty text does the reverse, so typing "a" then deleting it
                    // toggles twice.
                    if (TextUtils.isEmpty(keyword)) {
                        chatSmartIntentionView.setVisibility(View.GONE);
                        chatTitleBuilder.showRecommendView();
                    }else {
                        chatTitleBuilder.hideRecommendView();
                        chatSmartIntentionView.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
        // Events not consumed above, including every text-change event that reaches this point,
        // also reach the base class.
        return super.handleEvent(bubbleEvent);
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
