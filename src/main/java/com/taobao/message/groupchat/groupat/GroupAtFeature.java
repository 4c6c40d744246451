/*
 * Adds @-mention handling to group chats. On mount it injects the group member service and builds
 * a GroupAtHelper once the chat component appears. It also loads group members with role "2" in
 * the background and keeps the first usable one as the group owner. handleEvent routes input
 * edits, head long-clicks, quotes, owner mentions, deletes and sends to that helper, and onReceive
 * feeds the member chosen on a picker screen back to it. The helper exists only after the chat
 * component arrives, so most routed events depend on that having happened.
 */
package com.taobao.message.groupchat.groupat;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.forward.ForwardingData;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.annotation.annotaion.RxService;
import com.taobao.message.container.annotation.model.InjectHelper;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.service.rx.service.RxGroupMemberService;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 群@功能
 *
 */
@ExportExtension
public class GroupAtFeature extends ChatBizFeature {

    private String TAG = "GroupAtFeature";


    /**
     * Set when the chat component is observed, and checked to skip mentions while in audio mode.
     */
    private ChatContract.IChat messageFlowWithInputOpenComponent;


    @RxService(dataSource = "im_cc")
    public RxGroupMemberService mRxGroupMemberService;

    private GroupAtHelper groupAtHelper;
    /**
     * Filled asynchronously by the member query in componentWillMount, and stays null until that
     * query returns a member with a target id.
     */
    private GroupMember mGroupOwner;

    /**
     * The name of this extension.
     */
    public static final String NAME = "extension.message.chat.groupAt";

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup absComponentGroup) {
        super.componentWillMount(absComponentGroup);
        // Injection must run before the null check on mRxGroupMemberService below, since that
        // field is filled here.
        InjectHelper.injectService(this, mIdentity);
        mDisposables.add(observeComponentById("DefaultChatComponent", ChatContract.IChat.class)
                .subscribe((ChatContract.IChat component) -> {
                    // The helper is bound to the chat component, cast to a component group.
                    groupAtHelper = new GroupAtHelper(mContext,
                            mEntityType, mIdentity, mDataSource, mTarget, (AbsComponentGroup) component);
                    groupAtHelper.onComponentLoaded((AbsComponentGroup) component);
                    messageFlowWithInputOpenComponent = component;
                }));

        // The owner is looked up at most once per feature instance, and only if the service was
        // injected.
        if (mGroupOwner == null && mRxGroupMemberService != null) {
            // The query runs on the io scheduler; only the first returned member is considered,
            // and it is kept only if its target id is nonempty.
            mDisposables.add(mRxGroupMemberService.listGroupMemberWithGroupRole(mTarget, "2")
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Consumer<List<GroupMember>>() {
                        @Override
                        public void accept(List<GroupMember> list) throws Exception {
                            if (list != null && list.size() > 0){
                                GroupMember member = list.get(0);
                                if (member != null && !TextUtils.isEmpty(member.getTargetId())) {
                                    mGroupOwner = member;
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    }));

        }

    }


    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        if (equalsEvent(event, "event.message.input.texChanged")) {
            // Only group chats with entity type G are handled, and the data must hold
            // charsequence, before and start; count is read without a key check.
            if (TextUtils.equals("G", mEntityType)
                    && (event.data != null)
                    && event.data.containsKey("charsequence")
                    && event.data.containsKey("before")
                    && event.data.containsKey("start")) {
                CharSequence s = ValueUtil.getString(event.data, "charsequence");
                int before = ValueUtil.getInteger(event.data, "before");
                int start = ValueUtil.getInteger(event.data, "start");
                int count = ValueUtil.getInteger(event.data, "count");
                groupAtHelper.handleInputTextChange((String) s, start, before, count);
                // Returns false directly, so super.handleEvent is not called for this event.
                return false;
            }
        } else if (equalsEvent(event, "event.message.msgflow.headLongClick")) {
            if (TextUtils.equals("G", mEntityType)) {
                // In audio mode the long click is taken with true and no mention is added.
                if (messageFlowWithInputOpenComponent != null && messageFlowWithInputOpenComponent.isAudioMode()) {
                    return true;
                }
                if (event.object != null && event.object instanceof MessageVO) {
                    MessageVO model = (MessageVO) event.object;

                    String name = model.senderName;
                    // A null originMessage yields no group nickname; the group nickname, when
                    // present, wins over the sender name.
                    Object groupNick = model.originMessage != null ? ((Message) model.originMessage).getViewMap().get("group_nick") : null;
                    if (groupNick != null) {
                        name = (String) groupNick;
                    }
                    // A mention needs a nonempty name and the sender target id from the origin
                    // message; with sender name X and group nick Y, the mention uses Y. If either
                    // check fails, the event falls through to super.
                    if (model.originMessage != null) {
                        String userId = ((Message) model.originMessage).getSender().getTargetId();
                        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(userId)) {
                            groupAtHelper.processAt(userId, name, true);
                            return true;
                        }
                    }
                }
            }
        } else if (equalsEvent(event, "event.message.input.addAtGroupOwner")) {
            // With no loaded owner nothing is inserted, but the event is still claimed with true.
            if (mGroupOwner != null && !TextUtils.isEmpty(mGroupOwner.getTargetId())) {
                groupAtHelper.processAt(mGroupOwner.getTargetId(), mGroupOwner.getDisplayName(), false);
            }

            return true;
        } else if (equalsEvent(event, "event.message.input.deleteText")) {
            // The helper's result becomes the return value, so the helper decides whether the
            // delete is taken over.
            return groupAtHelper.onDeleteChar((Editable) event.object);
        } else if (equalsEvent(event, "send")) {
            // The helper sees the send event first, and then false is returned without calling
            // super.
            groupAtHelper.handleActionSend(event);
            return false;
        } else if (equalsEvent(event, "MPMEventQuoteAT")) {
            if (MessageLog.isDebug()) {
                MessageLog.d("quote", "GroupAtHelper handle quote");
            }
            if (event.object != null && event.object instanceof MessageVO) {
                MessageVO model = (MessageVO) event.object;

                String name = model.senderName;
                // Uses the same name choice as the long click: the group_nick view value wins over
                // the sender name.
                Object groupNick = model.originMessage != null ? ((Message) model.originMessage).getViewMap().get("group_nick") : null;
                if (groupNick != null) {
                    name = (String) groupNick;
                }
                if (model.originMessage != null) {
                    String userId = ((Message) model.originMessage).getSender().getTargetId();
                    String myUserId = String.valueOf(mIAccount.getUserId());
                    // Quoting one's own message adds no mention; the sender id is compared with
                    // the account user id as a string.
                    if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(userId) && !userId.equals(myUserId)) {
                        groupAtHelper.processAt(userId, name, false);
                        return false;
                    }
                }
            }
        } else if (equalsEvent(event, "event.message.input.renewAtMap")) {
            // Guarded because this event may arrive before the helper exists; the event still
            // falls through to super.
            if (groupAtHelper != null) {
                MessageLog.e(TAG, "at target map renewed");
                groupAtHelper.renewAtMap();

            }
        }
        return super.handleEvent(event);
    }

    @Override
    public void onReceive(NotifyEvent<?> event) {
        super.onReceive(event);
        // Activity result 2004 first restores the soft input, even when no Intent comes back.
        if (equalsActivityResult(event, 2004)) {
            groupAtHelper.restoreSoftInput();
            if (event.object instanceof Intent) {
                // Prefers ForwardingData under msg_return_share_profile_card, the key the member
                // picker returns; otherwise it falls back to the plain userId and nickName extras,
                // which may be null.
                ForwardingData forwardingData1 = (ForwardingData) ((Intent) event.object).getParcelableExtra("msg_return_share_profile_card");
                if (forwardingData1 != null) {
                    groupAtHelper.onAtResultBack(forwardingData1);
                } else {
                    String userId = ((Intent) event.object).getStringExtra("userId");
                    String nickName = ((Intent) event.object).getStringExtra("nickName");
                    groupAtHelper.onAtResultBack(userId, nickName);

                }
            }


        }
    }

    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
    }

    @Override
    @NonNull
    public String getName() {
        return NAME;
    }
}
