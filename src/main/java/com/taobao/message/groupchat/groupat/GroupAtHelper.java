package com.taobao.message.groupchat.groupat;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.chat.component.forward.ForwardingData;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The group chat's @: typing '@' opens the member picker (GroupAtActivity, request 2004), a picked
 * member or a long-pressed head puts "@name " into the input, a backspace at such a mention deletes
 * it whole, and a send carries the mentioned user ids.
 */
public class GroupAtHelper {
    private static final String TAG = "GroupAtHelper";
    public static final int REQUEST_CODE_AT = 2004;
    /** The send event's data key for the ids of the members mentioned in the sent text. */
    public static final String KEY_AT_USER_IDS = "atUserIds";

    private final Activity mContext;
    private final String mEntityType;
    private final String mIdentity;
    private final String mDataSource;
    private final Target mTarget;
    private AbsComponentGroup mChat;
    /** Mentioned names, in the order put in, with their user ids. */
    private final Map<String, String> mAtMap = new LinkedHashMap<>();
    /** Where the '@' that opened the member picker was typed, or -1. */
    private int mAtCharIndex = -1;

    public GroupAtHelper(Activity context, String entityType, String identity, String dataSource, Target target, AbsComponentGroup chat) {
        mContext = context;
        mEntityType = entityType;
        mIdentity = identity;
        mDataSource = dataSource;
        mTarget = target;
        mChat = chat;
    }

    public void onComponentLoaded(AbsComponentGroup chat) {
        mChat = chat;
    }

    private InputContract.IInput getInput() {
        IComponentized input = mChat == null ? null : mChat.getComponentByName("component.message.chat.input");
        return input instanceof InputContract.IInput ? (InputContract.IInput) input : null;
    }

    /** One '@' typed (not pasted with other text) opens the member picker. */
    public void handleInputTextChange(String s, int start, int before, int count) {
        if (s != null && count == 1 && start >= 0 && start < s.length() && s.charAt(start) == '@') {
            mAtCharIndex = start;
            openAtPicker();
        }
    }

    private void openAtPicker() {
        IDataSDKServiceFacade service = MsgSdkAPI.getInstance().getDataService(mIdentity, mDataSource);
        if (service == null || service.getGroupMemberService() == null || mTarget == null) {
            return;
        }
        IAccount account = AccountContainer.getInstance().getAccount(mIdentity);
        String myId = account == null ? null : String.valueOf(account.getUserId());
        service.getGroupMemberService().listGroupAllMembers(mTarget, FetchStrategy.FORCE_LOCAL, new DataCallback<List<GroupMember>>() {
            @Override
            public void onData(List<GroupMember> members) {
                ArrayList<MessageBoxShareContact> contacts = new ArrayList<>();
                for (GroupMember member : members) {
                    if (TextUtils.isEmpty(member.getTargetId()) || member.getTargetId().equals(myId)) {
                        continue;
                    }
                    contacts.add(new MessageBoxShareContact(1, member.getTargetId(), null, 0, member.getDisplayName(),
                            member.getDisplayName(), null, 0));
                }
                Intent intent = new Intent(mContext, GroupAtActivity.class);
                intent.putExtra(GroupAtActivity.GROUP_MEMBER_LIST, contacts);
                mContext.startActivityForResult(intent, REQUEST_CODE_AT);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object data) {
                MessageLog.e(TAG, "group members " + errorCode + " " + errorMsg);
            }
        });
    }

    /** Puts "name " (with an '@' before it when withAtChar) after the typed '@', else at the end of the input, and keeps the mention. */
    public void processAt(String userId, String name, boolean withAtChar) {
        InputContract.IInput input = getInput();
        if (input == null || TextUtils.isEmpty(userId) || TextUtils.isEmpty(name)) {
            return;
        }
        String text = input.getInputText() == null ? "" : input.getInputText();
        String insert = (withAtChar ? "@" : "") + name + " ";
        int at = withAtChar ? -1 : mAtCharIndex;
        mAtCharIndex = -1;
        int pos = at >= 0 && at < text.length() && text.charAt(at) == '@' ? at + 1 : text.length();
        text = text.substring(0, pos) + insert + text.substring(pos);
        input.setInputText(text);
        input.setSelection(pos + insert.length());
        mAtMap.put(name, userId);
    }

    public void onAtResultBack(ForwardingData forwardingData) {
        processAt(forwardingData.getUserId(), forwardingData.getName(), false);
    }

    public void onAtResultBack(String userId, String nickName) {
        processAt(userId, nickName, false);
    }

    /** A backspace right after "@name " deletes the whole mention; answers whether it did. */
    public boolean onDeleteChar(Editable editable) {
        if (editable == null) {
            return false;
        }
        int end = Selection.getSelectionEnd(editable);
        if (end <= 0) {
            return false;
        }
        String before = editable.subSequence(0, end).toString();
        for (String name : mAtMap.keySet()) {
            String mention = "@" + name + " ";
            if (before.endsWith(mention)) {
                editable.delete(end - mention.length(), end);
                if (!editable.toString().contains(mention)) {
                    mAtMap.remove(name);
                }
                return true;
            }
        }
        return false;
    }

    /** Hands the send the ids of the members still mentioned in the input, then forgets the mentions. */
    public void handleActionSend(BubbleEvent<?> event) {
        InputContract.IInput input = getInput();
        String text = input == null ? null : input.getInputText();
        ArrayList<String> userIds = new ArrayList<>();
        for (Map.Entry<String, String> entry : mAtMap.entrySet()) {
            if (text != null && text.contains("@" + entry.getKey() + " ")) {
                userIds.add(entry.getValue());
            }
        }
        if (event.data != null && !userIds.isEmpty()) {
            event.data.put(KEY_AT_USER_IDS, userIds);
        }
        mAtMap.clear();
    }

    public void renewAtMap() {
        mAtMap.clear();
    }

    /** Back from the picker: the input takes the focus and the soft keyboard again. */
    public void restoreSoftInput() {
        InputContract.IInput input = getInput();
        if (input != null) {
            input.requestFocus(true);
        }
    }
}
