/*
 * Tracks per-conversation "new" badges for chat input toolbar items in a shared-preferences file,
 * and works out the current user's role key for choosing input configuration. Each badge flag is
 * stored under the conversation identifier joined with either the item's action name or its
 * new-tip URL. The show methods read these flags and the clear methods write false. updateConfig
 * reloads every item's flags and folds the badges of panel items into the plus item. parseRoleKey
 * returns an Observable of a "role_" string, taken from the group member service or defaulting to
 * "role_-1".
 */
package com.taobao.message.chat.component.composeinput.config;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.chat.component.chatinput.ChatInputConfig;
import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;
import com.taobao.message.chat.component.chatinput.view.IChatInputView;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IGroupMemberServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.SharedPreferencesUtil;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.service.rx.rx.PureObservable;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.Arrays;
import java.util.List;

/**
 * <p>
 * useful for parse conversion scene to chatInput key, user role to chatInput role.
 */
public class ChatInputConfigUtil {

    /**
     * Name of the preferences file that holds every badge flag written here.
     */
    public static final String INPUT_CONFIG_SP = "alimp_input_config";

    private static final String TAG = "ChatInputConfigUtil";

    public static boolean showItemNewTip(String mConversationIdentifier, ChatInputItemVO item) {
        // Until clearItemNew writes false for this key, the item's own showNewTip is the default,
        // so a configured badge stays visible at first. Keys are plain concatenations: identifier
        // "c1" and action "plus" give "c1plus".
        return SharedPreferencesUtil.getBooleanSharedPreference(INPUT_CONFIG_SP, mConversationIdentifier + item.actionName, item.showNewTip);
    }
   
    public static boolean showItemNewTipUrl(String mConversationIdentifier, ChatInputItemVO item) {
        // An item with no tip URL never shows the animated tip. With a URL the default is true, so
        // each new URL shows once until it is cleared.
        if (TextUtils.isEmpty(item.newTipUrl)) {
            return false;
        }
        return SharedPreferencesUtil.getBooleanSharedPreference(INPUT_CONFIG_SP, mConversationIdentifier + item.newTipUrl, true);
    }

    public static void clearItemNew(String mConversationIdentifier, ChatInputItemVO item) {
        // After this write, showItemNewTip returns false for this conversation and action,
        // whatever default the item is configured with.
        SharedPreferencesUtil.addBooleanSharedPreference(INPUT_CONFIG_SP, mConversationIdentifier + item.actionName, false);
    }
    
    public static void clearItemNewTipUrl(String mConversationIdentifier, ChatInputItemVO item) {
        // The in-memory flag is cleared even when there is no URL. A stored flag is written only
        // for an item that has a URL, which matches showItemNewTipUrl reading nothing otherwise.
        item.showNewTipGif = false;
        if (TextUtils.isEmpty(item.newTipUrl)) {
            return ;
        }
        SharedPreferencesUtil.addBooleanSharedPreference(INPUT_CONFIG_SP, mConversationIdentifier + item.newTipUrl, false);
    }

    public static Observable<String> parseRoleKey(String identifier, String mDataSourceType, Target target) {
        // Any data source type other than "G" skips the lookup and yields "role_-1". A missing
        // data-SDK facade or group member service falls back to the same key.
        if ("G".equals(mDataSourceType)){
            //group chats look up the current user's role in the group
            IDataSDKServiceFacade dataSDKServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, "im_cc");
            if (dataSDKServiceFacade == null) {
                return Observable.just("role_-1");
            }

            IGroupMemberServiceFacade groupMemberServiceFacade = dataSDKServiceFacade.getGroupMemberService();
            if (groupMemberServiceFacade == null) {
                return Observable.just("role_-1");
            }

            // The query runs only when the Observable is subscribed. It asks for a single member,
            // the current user built from the account id for this identifier, within the given
            // target.
            return PureObservable.create(observableEmitter -> {
                Target groupTarget = target;
                Target memberTarget1 = Target.obtain("3", AccountContainer.getUserId(identifier));
                List<Target> targets = Arrays.asList(memberTarget1);
                groupMemberServiceFacade.listGroupMembersWithMemberIds(groupTarget,
                        targets, FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, new DataCallback<List<GroupMember>>() {
                            @Override
                            public void onData(List<GroupMember> groupMembers) {
                                // A null or empty result goes through this callback's own onError,
                                // so the subscriber receives an error instead of a role.
                                if (groupMembers == null || groupMembers.isEmpty()) {
                                    onError("0", "groupMembers == null || groupMembers.isEmpty()", null);
                                    return;
                                }

                                GroupMember groupMember = groupMembers.get(0);
                                if (groupMember == null) {
                                    onError("0", "groupMember == null", null);
                                    return;
                                }

                                // The first member's role is appended to the prefix, so a role of
                                // 2 gives "role_2". The emitter is completed here because the
                                // callback's own onComplete only logs.
                                observableEmitter.onNext("role_"+groupMember.getGroupRole());
                                observableEmitter.onComplete();
                            }

                            @Override
                            public void onComplete() {
                                MessageLog.d(TAG, "listGroupMembersWithTargets onComplete  ");
                            }

                            @Override
                            public void onError(String errorCode, String errorMsg, Object errorObj) {
                                MessageLog.e(TAG, "listGroupMembersWithTargets onError  ");
                                // The error code, message and object are dropped, so subscribers
                                // always see the same RuntimeException message.
                                observableEmitter.onError(new RuntimeException("listGroupMembersWithTargets onError"));
                            }
                        });
            });

        } else {
            return Observable.just("role_-1");
        }
    }

    public static void updateConfig(String mIdentifier, ChatInputConfig chatInputConfig) {
        if (chatInputConfig == null) {
            return ;
        }

        // Each item's badge flags are reloaded from preferences. The loop also remembers the item
        // whose action is "plus", which is the last such item if there are several.
        List<ChatInputItemVO> inputToolArray = chatInputConfig.getInputToolArray();
        ChatInputItemVO plusItem = null;
        boolean showNewInPlus = false;
        for (ChatInputItemVO chatInputItemVO : inputToolArray) {
            //仅关心 plus
            if("plus".equals(chatInputItemVO.actionName)) {
                plusItem = chatInputItemVO;
            }
            //get is new
            chatInputItemVO.showNewTip = ChatInputConfigUtil.showItemNewTip(mIdentifier, chatInputItemVO);
            //get new Tip Url
            chatInputItemVO.showNewTipGif = ChatInputConfigUtil.showItemNewTipUrl(mIdentifier, chatInputItemVO);

            // Only items placed in the panel count toward the plus badge. For example, two panel
            // items with one still new set showNewInPlus to true.
            if(IChatInputView.ChatInputPosition.PANEL.equals(chatInputItemVO.position)) {
                if(chatInputItemVO.showNewTip) {
                    showNewInPlus = true;
                }
            }
        }

       // The plus item's own flag, computed in the loop, is replaced by the panel aggregate. With
       // no plus item the aggregate is not used.
       if(plusItem != null) {
           //有某个二级面板
            plusItem.showNewTip = showNewInPlus;
       }
    }
}
