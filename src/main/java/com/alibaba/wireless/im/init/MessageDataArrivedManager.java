/*
 * Turns newly arrived chat messages from the "im_bc" data service into system and in-app
 * notifications. A single shared manager registers one listener for an account identifier through
 * init, first removing any earlier registration, and unInit removes it again; currentIdentifier,
 * isBCRegist and mBCMsgListener together record that registration. When messages arrive, the
 * listener moves the work to a background task and drops messages that must not notify. It groups
 * the rest by conversation code in arrival order. For each conversation it builds a Bundle from
 * the newest message and hands it to MsgNotifyManager and/or MsgInnerNotifyManager, depending on
 * the "inAppPush" extension and remote config switches.
 */
package com.alibaba.wireless.im.init;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.dlog.DLog;
import com.alibaba.wireless.im.service.backpush.MsgNotifyManager;
import com.alibaba.wireless.im.service.innerpush.MsgInnerNotifyManager;
import com.alibaba.wireless.user.AliMemberHelper;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.chat.notification.FullLinkPushContext;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.MessageEventListenerWithDataCompose;
import com.taobao.message.datasdk.facade.message.NewMessageExtUtil;
import com.taobao.message.datasdk.facade.message.newmsgbody.CustomMsgBody;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.Coordinator;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.message.launcher.init.dependency.NewMessageSummaryUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfDeleteConversationMessage;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageReadState;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageStatusUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.TagInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MessageDataArrivedManager {
    /**
     * Identifier whose listener is registered; the empty string means none, which both init and
     * unInit() test.
     */
    private String currentIdentifier = "";

    private static MessageDataArrivedManager instance;

    /**
     * Creates the instance on the first call, so every caller shares the same registration state.
     */
    public static MessageDataArrivedManager getInstance() {
        if (instance == null) {
            instance = new MessageDataArrivedManager();
        }
        return instance;
    }

    /**
     * True while mBCMsgListener is attached to the service; it stops init from adding a second
     * listener.
     */
    private boolean isBCRegist = false;

    /**
     * Returns at once if id is already registered, otherwise removes the earlier registration
     * first. For example, init("A") then init("B") removes A's listener before adding B's.
     * Registration only happens when the service exists and does not report the no-login
     * placeholder identity. If it does not happen, currentIdentifier stays "" and a later call
     * tries again.
     */
    public void init(String id) {
        if (id.equals(currentIdentifier)) {
            return;
        }
        if (!currentIdentifier.equals("")) {
            unInit(currentIdentifier);
        }
        String userId = AliMemberHelper.getService().getUserId();
        String userLongNick = AliMemberHelper.getService().getLoginId();
        // Paired with userId so onMessageArrive can recognise and skip messages sent by the
        // logged-in account.
        String accountType = "3";
        String identifier = id;
        IDataSDKServiceFacade bcDataServie = MsgSdkAPI.getInstance().getDataService(identifier, "im_bc");

        if (!isBCRegist && bcDataServie != null) {
            if (!"default_identity_no_login".equals(bcDataServie.getIdentifier())) {
                mBCMsgListener = new NewMsgEventListener(
                    identifier,
                    "im_bc",
                    userId + "",
                    userLongNick,
                    accountType
                );
                bcDataServie.getMessageService().addEventListener(mBCMsgListener);
                isBCRegist = true;
                currentIdentifier = id;
            }
        }
    }

    /**
     * Removes the listener from the service of the currently registered identifier and does
     * nothing when none is registered. The state is cleared only when the service is found and a
     * listener exists.
     */
    public void unInit() {

        if ("".equals(currentIdentifier)) {
            return;
        }

        String identifier = currentIdentifier;
        IDataSDKServiceFacade bcDataServie = MsgSdkAPI.getInstance().getDataService(identifier, "im_bc");
        if (bcDataServie != null && mBCMsgListener != null) {
            if (isBCRegist) {
                bcDataServie.getMessageService().removeEventListener(mBCMsgListener);
                mBCMsgListener = null;
                isBCRegist = false;
                currentIdentifier = "";
            }
        }
    }

    /**
     * The no-login placeholder is mapped to currentIdentifier, so a call made with it still
     * reaches the registered service. Any other uid is used as given to look up the service from
     * which the shared listener is removed.
     */
    public void unInit(String uid) {
        if ("default_identity_no_login".equals(uid)) {
            uid = currentIdentifier;
        }
        String identifier = uid;
        IDataSDKServiceFacade bcDataServie = MsgSdkAPI.getInstance().getDataService(identifier, "im_bc");
        if (bcDataServie != null && mBCMsgListener != null) {
            if (isBCRegist) {
                bcDataServie.getMessageService().removeEventListener(mBCMsgListener);
                mBCMsgListener = null;
                isBCRegist = false;
                currentIdentifier = "";
            }
        }
    }

    /**
     * Assigned and cleared together with isBCRegist and currentIdentifier.
     */
    private NewMsgEventListener mBCMsgListener;

    /**
     * Only onMessageArrive does work; the other callbacks are empty. It keeps the account values
     * needed to spot the user's own messages and a summary helper bound to this identifier and
     * type.
     */
    private static class NewMsgEventListener implements MessageEventListenerWithDataCompose {
        public NewMsgEventListener(String identifier, String identifierType, String userId, String userLongNick, String accountType) {
            this.identifier = identifier;
            this.identifierType = identifierType;
            this.userId = userId;
            this.userLongNick = userLongNick;
            this.accountType = accountType;
            messageSummaryUtil = new NewMessageSummaryUtil(identifier, identifierType);
        }

        private String identifier;
        private String identifierType;
        private String userId;
        private String userLongNick;
        private String accountType;
        private NewMessageSummaryUtil messageSummaryUtil;

        @Override
        public void onMessageSend(List<SendMessageProgress> progressList) {

        }

        @Override
        public void onMessageUpdate(final List<NtfMessageUpdate> updateList) {

        }

        @Override
        public void onMessageArrive(final List<Message> list) {
            // A null or empty batch returns before any background work is scheduled.
            if (CollectionUtil.isEmpty(list)) {
                return;
            }
            DLog.i("MessagePush", "80021", "MessageArrive", "");
            // Filtering and sending run on a background task, which reads the final list captured
            // here.
            Coordinator.doBackGroundTask(new BaseRunnable() {
                @Override
                public void execute() {
                    MessageLog.e("MPMSGS.", "MsgNotification", " onGetMessage:" + (list == null ? "null" : list.size()));
                    // channel and subMessageMap are shared by every FullLinkPushContext built for
                    // this batch.
                    Map<String, Object> channel = new HashMap<>();
                    channel.put("channel", identifierType);
                    HashMap<String, Object> subMessageMap = new HashMap<>();

                    if (list.size() > 0) {
                        // Insertion order keeps conversations in the order of their first message,
                        // and each list keeps arrival order, so the last element is the newest
                        // message of its conversation.
                        LinkedHashMap<String, List<Message>> messageLinkedHashMapSet = new LinkedHashMap<>();
                        //过滤自己的消息
                        for (Message message : list) {
                            if ((message.getSender() != null && TextUtils.equals(message.getSender().getTargetId(), userId) && TextUtils.equals(message.getSender().getTargetType(), accountType))) {
                                continue;
                            }
                            // Only messages with status 0 go on to notify.
                            if (message.getStatus() != 0) {
                                continue;
                            }

                            if (isSpecialFilterMsg(message)) continue;

                            if (message.getExt() != null) {
                                //忽略当前会话的消息
                                if (ValueUtil.getBoolean(message.getExt(), "messageCurrentConversation")) {
                                    continue;
                                }
                                //屏蔽不提醒的消息
                                boolean newConfig = "1".equals(ConfigCenterManager.getBusinessConfig(KEY_REMINDTYPE_NEW_LOGIC, "0"));
                                if (newConfig) {
                                    if (message.getReminder() != null && message.getReminder().getRemindType() == 0) {
                                        continue;
                                    }
                                } else {
                                    if (message.getExt().containsKey("reminder")) {
                                        try {
                                            JSONObject object = (JSONObject) message.getExt().get("reminder");
                                            if (object != null && object.getBooleanValue("reminder") == false) {
                                                continue;
                                            }
                                        } catch (Exception e) {
                                            //ignore
                                        }
                                    }
                                }
                            }

                            // Appends the message to its conversation's list, creating the list on
                            // first sight.
                            if (messageLinkedHashMapSet.containsKey(message.getConversationCode())) {
                                messageLinkedHashMapSet.get(message.getConversationCode()).add(message);
                            } else {
                                List<Message> tmp = new ArrayList<Message>();
                                tmp.add(message);
                                messageLinkedHashMapSet.put(message.getConversationCode(), tmp);
                            }
                        }

                        MessageLog.e("MPMSGS.", "MsgNotification", " after filter Message" + messageLinkedHashMapSet.size());
                        DLog.i("MessagePush", "80022", " after filter Message" + messageLinkedHashMapSet.size(), "");
                        for (Map.Entry<String, List<Message>> entry : messageLinkedHashMapSet.entrySet()) {
                            List<Message> messageList = entry.getValue();
                            Bundle bundle = new Bundle();
                            // The notification content comes from the newest message; the older
                            // ones only add @ flags and type-137 inner notifications.
                            Message message = messageList.get(messageList.size() - 1);
                            //at提醒
                            for (Message notifyMessage : messageList) {
                                List<String> ats = getMessageAtUserIds(notifyMessage);
                                if (ats == null) {
                                    continue;
                                }
                                //填充@提醒
                                if (ats != null && ats.contains(String.valueOf(AccountContainer.getInstance().getAccount(identifier).getUserId()))) {
                                    bundle.putInt("remindType", 1);
                                }
                            }
                            bundle.putInt("msg_type", message.getMsgType());
                            if (message.getExt() != null && message.getExt().containsKey("senderRoleType") && "1".equals((String) message.getExt().get("senderRoleType"))) {
                                bundle.putInt("remindType", 3);
                            }

                            bundle.putSerializable("viewMap", (Serializable) message.getViewMap());

                            // The push context carries only the newest message.
                            FullLinkPushContext fullLinkPushContext = new FullLinkPushContext(subMessageMap, channel, Arrays.asList(message));
                            boolean useInAppPush = message.getExt() != null && message.getExt().containsKey("inAppPush");
                            // Skips the newest message. Each earlier type-137 message gets its own
                            // inner notification with its own viewMap but the newest message's
                            // summary. The shared bundle then keeps the last such viewMap for the
                            // sends below.
                            for (int i = 0; i < messageList.size() - 1; i++) {
                                if (messageList.get(i).getMsgType() == 137) {
                                    bundle.putSerializable("viewMap", (Serializable) messageList.get(i).getViewMap());
                                    MsgInnerNotifyManager.getInstance()
                                            .sendInnerNotify(messageList.get(i), identifierType, null, getSummary(message, messageSummaryUtil),
                                                           (messageList.get(i)).getCode().getMessageId(), bundle);
                                    DLog.i("MessagePush", "80025", "sendInnerNotify", "");
                                }

                            }

                            // title stays null and content stays the summary unless inAppPush
                            // overrides them.
                            String title = null;
                            String content = getSummary(message, messageSummaryUtil);

                            boolean allowDisplay = true;
                            if (useInAppPush) {
                                try {
                                    // The "inAppPush" ext value is parsed as a JSON string, and a
                                    // non-empty title, content or actionUrl overrides the
                                    // defaults. When whiteAppKeysV2 is present it replaces
                                    // whiteAppKeys. A non-empty whitelist hides the display unless
                                    // it contains the "im_cc" app key; a list without that key,
                                    // for example, sets allowDisplay to false. Parse or cast
                                    // errors are logged and the defaults are kept.
                                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject((String) message.getExt().get("inAppPush"));
                                    if (jsonObject != null) {
                                        String titleText = jsonObject.getString("title");
                                        String contentText = jsonObject.getString("content");
                                        String actionUrl = jsonObject.getString("actionUrl");
                                        JSONArray ary = jsonObject.getJSONArray("whiteAppKeys");
                                        if (jsonObject.containsKey("whiteAppKeysV2")) ary = jsonObject.getJSONArray("whiteAppKeysV2");

                                        if (!TextUtils.isEmpty(titleText)) {
                                            title = titleText;
                                        }
                                        if (!TextUtils.isEmpty(contentText)) {
                                            content = contentText;
                                        }
                                        if (!TextUtils.isEmpty(actionUrl)) {
                                            bundle.putString("inAppPushActionUrl", actionUrl);
                                        }
                                        if (ary != null && !ary.isEmpty()) {
                                            allowDisplay = false;
                                            if (ary.contains(Env.getAppKey("im_cc"))) {
                                                allowDisplay = true;
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    MessageLog.e(BaseRunnable.class.getSimpleName(), e.toString());
                                }
                            }

                            if (message.getExt() != null && message.getExt().containsKey("isPrint") ) {
                                bundle.putString("isPrint",String.valueOf(message.getExt().get("isPrint")));
                            }

                            if (message.getExt() != null && message.getExt().containsKey("partnerCustom") ) {
                                bundle.putSerializable("partnerCustom",(Serializable) message.getExt().get("partnerCustom"));
                            }

                            // Without inAppPush, a system notification always goes out with the
                            // summary and a null title, whatever allowDisplay is. With inAppPush,
                            // one goes out only when displayed and smartSystemNotifySwitch
                            // (default "1") is on, using the overridden title and content.
                            if (!useInAppPush) {
                                MsgNotifyManager.getInstance().sendNotify(message.getConversationCode(), identifierType, null, getSummary(message, messageSummaryUtil), bundle, fullLinkPushContext);
                                DLog.i("MessagePush", "80024", "not useInAppPush", "");
                            }

                            if (allowDisplay) {
                                //会话处气泡
                                MsgInnerNotifyManager.getInstance()
                                        .sendInnerNotify(message, identifierType, title, content, message.getCode().getMessageId(), bundle);
                                DLog.i("MessagePush", "80026", "allowDisplay sendInnerNotify", "");
                                boolean smartSystemNotifySwitch = "1".equals(ConfigCenterManager.getBusinessConfig("smartSystemNotifySwitch", "1"));
                                if (useInAppPush && smartSystemNotifySwitch) {
                                    MsgNotifyManager.getInstance().sendNotify(message.getConversationCode(), identifierType, title, content, bundle, fullLinkPushContext);
                                    DLog.i("MessagePush", "80023", "useInAppPush && smartSystemNotifySwitch sendNotify", "");
                                }
                            }
                        }
                    }
                }
            });
        }

        /**
         * Returns null for a null message, missing originalData or no "atUserIds" key. It prefers
         * a value already cached in viewMap. Otherwise it serialises originalData to JSON and
         * reads "atUserIds" as an array, falling back to parsing its string form as a JSON array.
         * The result is stored in viewMap so later calls for the same message skip parsing. Outer
         * failures are rethrown in debug builds and swallowed otherwise.
         */
        private List<String> getMessageAtUserIds(Message message) {
            List<String> atList = null;
            if (message == null || message.getOriginalData() == null) {
                return atList;
            }
            if (message.getViewMap() != null && message.getViewMap().containsKey("atUserIds")) {
                return (List<String>) message.getViewMap().get("atUserIds");
            }

            try {
                JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(message.getOriginalData()));
                if (jsonObject.containsKey("atUserIds")) {
                    try{
                        JSONArray jsonArray = jsonObject.getJSONArray("atUserIds");
                        atList = Arrays.asList(jsonArray.toArray(new String[]{}));
                        message.setViewMapValue("atUserIds",atList);
                    } catch (Exception e) {
                        MessageLog.isDebug();
                        // fall back to parsing the raw string value
                        String atUserIds =  jsonObject.getString("atUserIds");
                        JSONArray jsonArray = JSON.parseArray(atUserIds);
                        atList = Arrays.asList(jsonArray.toArray(new String[]{}));
                        message.setViewMapValue("atUserIds",atList);
                    }
                }
            } catch (Exception e) {
                if (Env.isDebug()) {
                    throw e;
                }
            }
            return atList;
        }

        /**
         * Returns true for messages that must not notify. For "im_bc" only, a type-109 message
         * whose custom body header has cstmMsgTrans "1" is filtered. Any message whose biz ext
         * "silent" is "1" is also filtered. A header parse error still falls through to the silent
         * check, and an error in that check yields false.
         */
        private boolean isSpecialFilterMsg(Message message) {
            //过滤小二操作过的消息
            boolean cstmMsgTrans = false;
            if ("im_bc".equals(identifierType)) {//只对bc做处理
                if (109 == message.getMsgType() && message.getOriginalData() != null) {
                    try {
                        CustomMsgBody customMsgBody = new CustomMsgBody(message.getOriginalData());
                        cstmMsgTrans = "1".equals(customMsgBody.getHeader().cstmMsgTrans);
                    } catch (Throwable e) {
                        //ignore
                        MessageLog.e("isSpecialFilterMsg", Log.getStackTraceString(e));
                    }
                }
                if (cstmMsgTrans) return true;
            }
            try {
                String silent = NewMessageExtUtil.getMsgBizDataExt(message, "silent", "0");
                return "1".equals(silent);
            } catch (Throwable e) {
                MessageLog.e("isSpecialFilterMsg", Log.getStackTraceString(e));
            }
            return false;
        }

        @Override
        public void onMessageRevoke(List<NtfMessageStatusUpdate> revokeList) {

        }

        @Override
        public void onMessageDelete(List<NtfMessageStatusUpdate> updateList) {

        }

        @Override
        public void onMessageDeleteByTag(List<TagInfo> map) {

        }

        @Override
        public void onMessageDeleteByConversation(List<NtfDeleteConversationMessage> map) {

        }

        @Override
        public void onMessageReadStatus(List<NtfMessageReadState> states) {

        }

        /**
         * Uses the message's own summary only when no helper is given; otherwise the helper builds
         * it.
         */
        private String getSummary(Message message, NewMessageSummaryUtil messageSummaryUtil) {
            if (messageSummaryUtil == null) {
                return message.getSummary();
            }
            return messageSummaryUtil.getMessageSummary(message);
        }
    }

    /**
     * Remote config key read in onMessageArrive to choose which reminder check mutes a message.
     */
    private final static String KEY_REMINDTYPE_NEW_LOGIC = "remindtype_new_logic";
}
