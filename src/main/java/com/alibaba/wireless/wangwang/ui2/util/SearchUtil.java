/*
 * Builds search result rows for a keyword across friends, recent conversations, stored chat text
 * and local tribes, reading all of them through the main account of MultiAccountServiceManager.
 * Contact search merges friend matches with the recent-conversation matches from
 * getContactInRecentListData, dropping ids that were already found. getConversationData queries
 * the message content provider for text messages containing the keyword. It then either groups the
 * hits per conversation or, for one given conversation id, makes one row per hit. MsgData carries
 * each group's messages and conversation id inside a SearchResultData. No state is kept between
 * calls, and the keyword-taking contact and tribe searches return null for an empty keyword.
 */
package com.alibaba.wireless.wangwang.ui2.util;

import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.model.provider.Constract;
import com.alibaba.mobileim.lib.presenter.contact.IContactManager;
import com.alibaba.mobileim.search.SearchResultData;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.model.AgooConversationModel;
import com.alibaba.wireless.wangwang.model.ConversationModel;
import com.alibaba.wireless.wangwang.model.TribeModel;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.service2.contact.IContactService;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.service2.tribe.ITribeService;
import com.alibaba.wireless.wangwang.ui2.share.AllSearchBaseResultData;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.wangwang.util.WWAliUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SearchUtil {

    /**
     * Result order is friend matches first, in friend-list order, followed by recent-conversation
     * matches whose id is not among those friends.
     */
    public static List<AllSearchBaseResultData> getContactData(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        List<AllSearchBaseResultData> baseResultDatas = new ArrayList<AllSearchBaseResultData>();
        // The service is fetched before the null check below, and a null service gives an empty
        // list rather than null.
        IContactService contactService = MultiAccountServiceManager.getInstance().getMainAccount().getContactService();
        Set<String> userSets = new HashSet<String>();
        if (contactService == null) {
            return baseResultDatas;
        }
        //add  contactsData
        List<UserModel> userModels = contactService.getAllFriendList();
        if (!CollectionUtil.isEmpty(userModels)) {
            for (int i = 0; i < userModels.size(); i++) {
                String id = userModels.get(i).getID();
                String remarkName = userModels.get(i).getRemarkName();
                // && binds tighter than ||, so a friend matches when a non-empty id contains the
                // text or a non-empty remark name contains it. Both are case-sensitive substring
                // tests.
                if (!TextUtils.isEmpty(id) && id.contains(text) || !TextUtils.isEmpty(remarkName) && remarkName.contains(text)) {
                    AllSearchBaseResultData contactsData = new AllSearchBaseResultData();
                    String headPath = userModels.get(i).getHeadPath();
                    // The displayed content is derived from the id by WWAliUtil.getName, while the
                    // remark name is stored separately.
                    String name = WWAliUtil.getName(id);
                    contactsData.setHeadPath(headPath);
                    contactsData.setId(id);
                    contactsData.setContent(name);
                    contactsData.setRemarkName(remarkName);
                    baseResultDatas.add(contactsData);
                    // Ids recorded here are used to skip duplicates from the recent list.
                    userSets.add(id);
                }
            }
        }
        // add recent list add
        List<AllSearchBaseResultData> recentData = getContactInRecentListData(text);
        // Indices of the recent entries to keep are collected here. Appending follows HashSet
        // iteration order, not necessarily the order of the recent list.
        Set<Integer> tempSet = new HashSet<Integer>();
        for (int j = 0; j < recentData.size(); j++) {
            AllSearchBaseResultData base = recentData.get(j);
            if (base != null) {
                String baseId = base.getId();
                // Null entries and ids already found among friends are skipped. Two recent entries
                // with the same id are both kept.
                if (userSets.contains(baseId)) {
                    continue;
                }
                tempSet.add(j);
            }
        }
        Iterator iterator = tempSet.iterator();
        while (iterator.hasNext()) {
            baseResultDatas.add(recentData.get((Integer) iterator.next()));
        }


        return baseResultDatas;
    }


    /**
     * 获取最近联系人中匹配关键字的联系人搜索数据
     *
     * @param text
     * @return
     */
    public static List<AllSearchBaseResultData> getContactInRecentListData(String text) {
        // An empty keyword gives null, while an empty conversation list gives an empty list.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        List<AllSearchBaseResultData> baseResultDatas = new ArrayList<AllSearchBaseResultData>();
        List<ConversationModel> ls = MultiAccountServiceManager.getInstance().getMainAccount()
                .getConversationService().getConversationList();
        if (CollectionUtil.isEmpty(ls)) {
            return baseResultDatas;
        }

        for (ConversationModel conversation : ls) {
            // Agoo conversations and tribe conversations are left out, so only single-user chats
            // can match.
            if (conversation instanceof AgooConversationModel) {
                continue;
            }
            String id = conversation.getID();
            if (WWAliUtil.isTribeByConversationId(id)) {
                continue;
            }

            String remarkName = conversation.getRemarkName();
            // This uses the same case-sensitive rule as the friend search: a non-empty id or a
            // non-empty remark name must contain the keyword.
            if (!TextUtils.isEmpty(id) && id.contains(text) || !TextUtils.isEmpty(remarkName) && remarkName.contains(text)) {
                AllSearchBaseResultData contactsData = new AllSearchBaseResultData();
                String headPath = conversation.getHeadPath();
                String name = WWAliUtil.getName(id);
                contactsData.setHeadPath(headPath);
                contactsData.setId(id);
                contactsData.setContent(name);
                contactsData.setRemarkName(remarkName);
                baseResultDatas.add(contactsData);
            }
        }
        return baseResultDatas;

    }

    /***
     * 获取最近联系人中所有联系人的搜索数据
     *
     * @return
     */
    public static List<AllSearchBaseResultData> getContactInRecentListData() {
        // There is no keyword filter here. Every non-Agoo, non-tribe conversation whose id or
        // remark name is non-empty becomes a row.
        List<AllSearchBaseResultData> baseResultDatas = new ArrayList<AllSearchBaseResultData>();
        List<ConversationModel> ls = MultiAccountServiceManager.getInstance().getMainAccount()
                .getConversationService().getConversationList();
        if (CollectionUtil.isEmpty(ls)) {
            return baseResultDatas;
        }
        for (ConversationModel conversation : ls) {
            if (conversation instanceof AgooConversationModel) {
                continue;
            }
            String id = conversation.getID();
            if (WWAliUtil.isTribeByConversationId(id)) {
                continue;
            }
            String remarkName = conversation.getRemarkName();
            if (!TextUtils.isEmpty(id) || !TextUtils.isEmpty(remarkName)) {
                AllSearchBaseResultData contactsData = new AllSearchBaseResultData();
                String headPath = conversation.getHeadPath();
                String name = WWAliUtil.getName(id);
                contactsData.setHeadPath(headPath);
                contactsData.setId(id);
                contactsData.setContent(name);
                contactsData.setRemarkName(remarkName);
                baseResultDatas.add(contactsData);
            }
        }
        return baseResultDatas;
    }

    /**
     * 按关键字搜索文本聊天记录，messageType为空时按会话汇总，否则只取指定会话id的消息
     *
     * @return
     */
    public static List<AllSearchBaseResultData> getConversationData(String keyWord, String messageType, String id) {
        // An empty list is returned when there is no user id or keyword. Within the query branch,
        // a 100-character cap applies, and a missing id in per-conversation mode gives null.
        List<AllSearchBaseResultData> baseResultDatas = new ArrayList<AllSearchBaseResultData>();
        List<Message> tmessages = new ArrayList<>();
        // The current prefixed user id scopes the database query, and the last logged-in user id
        // is used when it is empty.
        String userId = WXAliContext.getPrefixUserId();
        if (TextUtils.isEmpty(userId)) {
            userId = WWAliUtil.getLastUserId();
        }
        if (!TextUtils.isEmpty(userId) && (!TextUtils.isEmpty(keyWord))) {
            // Keywords longer than 100 characters return an empty list without querying.
            if (keyWord.length() > 100) {
                return baseResultDatas;
            }

            // Only rows whose content contains the keyword, with mimeType "0" and deleted "0", are
            // selected. The keyword is bound as a parameter but not escaped, so % and _ inside it
            // act as LIKE wildcards.
            String selection = "content like ? and mimeType =? and deleted =?";// 过滤已删除
            String mime_type = "0";

            String deleted = "0";
            String[] selectionArgs = new String[]{"%" + keyWord + "%", mime_type, deleted};
            Cursor cursor = null;
            try {
                // Rows come back ordered by time descending, so tmessages and every list built
                // from it are newest first.
                cursor = DataBaseUtils.doContentResolverQueryWrapper(IMChannel.getApplication(), Constract.Messages
                                .CONTENT_URI,
                        userId, null, selection,
                        selectionArgs, "time desc");
                // moveToFirst is false on an empty cursor, which leaves tmessages empty.
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        tmessages.add(new Message(cursor));
                    } while (cursor.moveToNext());
                }

            } finally {
                // The finally block closes the cursor even when building a Message from a row
                // throws.
                if (null != cursor) {
                    cursor.close();
                }
            }

            // An empty messageType groups hits by conversation. Any other value keeps only
            // conversation id and makes one row per message.
            if (TextUtils.isEmpty(messageType)) {
                Map<String, SearchResultData<MsgData>> msgMap = new HashMap<String, SearchResultData<MsgData>>();
                for (Object k : tmessages) {
                    if (k instanceof Message) {
                        Message msg = (Message) k;
                        // The first hit for a conversation creates its SearchResultData and
                        // MsgData, and later hits append to the same list, newest first.
                        SearchResultData<MsgData> data = msgMap.get(msg.getConversationId());
                        if (data == null) {
                            data = new SearchResultData("", null);
                            data.setExtra(new MsgData(new ArrayList<Message>(), msg.getConversationId()));
                            msgMap.put(msg.getConversationId(), data);
                        }

                        data.getExtra().msgList.add(msg);
                    }
                }

                // HashMap value order is arbitrary, and the sort at the end sets the final order.
                Iterator<SearchResultData<MsgData>> iterator = msgMap.values().iterator();
                if (iterator != null) {
                    while (iterator.hasNext()) {
                        SearchResultData<MsgData> temp = iterator.next();

                        MsgData extra = temp.getExtra();
                        if (extra == null) {
                            continue;
                        }

                        List<Message> imsgList = extra.msgList;

                        if (imsgList == null || imsgList.size() == 0) {
                            continue;
                        }

                        AllSearchBaseResultData base = new AllSearchBaseResultData();
                        base.setId(extra.conversationId);

                        IContactManager contactManager = MultiAccountServiceManager.getInstance().getMainAccount()
                                .getContactManager();
                        // A tribe conversation takes its name from the tribe service. If the
                        // service or the tribe is missing, the name stays unset, and the head path
                        // is the "tribe" marker.
                        if (WWAliUtil.isTribeByConversationId(extra.conversationId)) {
                            // 如果是圈子的会话，从圈子列表中取得名字
                            IYWTribeService tribeService = MultiAccountServiceManager.getInstance().getMainAccount()
                                    .getYWTribeService();
                            if (tribeService != null) {
                                YWTribe tribe = tribeService
                                        .getTribe(WWAliUtil.getTribeId(extra.conversationId));
                                if (tribe != null) {
                                    base.setName(tribe.getTribeName());
                                }
                            }
                            base.setHeadPath("tribe");
                        } else {
                            // For a single chat the name is the conversation id, and the head path
                            // falls back to the "contact" marker when no avatar is found.
                            base.setName(extra.conversationId);
                            String userHead = "";
                            if (contactManager != null) {
                                userHead = contactManager.getContact(extra.conversationId).getAvatarPath();
                            }
                            if (!TextUtils.isEmpty(userHead)) {
                                base.setHeadPath(userHead);
                            } else {
                                base.setHeadPath("contact");//外面先做出占位图
                            }
                        }

                        // The map entry fetched here is the same object as temp, which gives the
                        // row access to all of this conversation's hits.
                        base.setConversationResultData(msgMap.get(extra.conversationId));
                        // A single hit shows its own text and time. Three hits show "3条相关信息", with
                        // the time of the last list entry, which is the oldest because of the
                        // descending query order.
                        if (imsgList.size() == 1) {
                            base.setContent(imsgList.get(0).getContent());
                            base.setTime(imsgList.get(0).getTime());
                        } else {
                            base.setContent(imsgList.size() + "条相关信息");
                            base.setTime(imsgList.get(imsgList.size() - 1).getTime());
                        }
                        IContactService contactService = MultiAccountServiceManager.getInstance()
                                .getMainAccount().getContactService();
                        // The remark name is only filled when the user is found and has a
                        // non-empty remark. The lookup key is the conversation id of the first
                        // message.
                        if (contactManager != null) {
                            UserModel userModel = contactService.getUserByUserId(imsgList.get(0)
                                    .getConversationId());
                            if (userModel != null && !TextUtils.isEmpty(userModel.getRemarkName())) {
                                base.setRemarkName(userModel.getRemarkName());
                            }
                        }
                        baseResultDatas.add(base);
                    }
                }
            } else {
                // In per-conversation mode a missing id gives null rather than an empty list.
                if (TextUtils.isEmpty(id)) {
                    return null;
                }
                List<SearchResultData<MsgData>> searchResultDataList = new ArrayList<SearchResultData<MsgData>>();
                // Each matching message gets its own one-message MsgData, so four hits in
                // conversation id give four rows.
                for (Object k : tmessages) {
                    if (k instanceof Message) {
                        Message msg = (Message) k;
                        String msgConversationId = msg.getConversationId();
                        if (TextUtils.isEmpty(msgConversationId)) {
                            continue;
                        }

                        // Messages with an empty conversation id, or with one that differs from
                        // id, are skipped.
                        if (!msgConversationId.equals(id)) {
                            continue;
                        }

                        SearchResultData<MsgData> data = new SearchResultData("", null);
                        data.setExtra(new MsgData(new ArrayList<Message>(), msg.getConversationId()));
                        searchResultDataList.add(data);
                        data.getExtra().msgList.add(msg);
                    }
                }
                Iterator<SearchResultData<MsgData>> iterator = searchResultDataList.iterator();
                if (iterator != null) {
                    while (iterator.hasNext()) {
                        SearchResultData<MsgData> temp = iterator.next();
                        MsgData extra = temp.getExtra();
                        if (extra == null) {
                            continue;
                        }

                        List<Message> imsgList = extra.msgList;
                        if (imsgList == null || imsgList.size() == 0) {
                            continue;
                        }

                        AllSearchBaseResultData base = new AllSearchBaseResultData();
                        base.setId(extra.conversationId);

                        IContactManager contactManager = MultiAccountServiceManager.getInstance().getMainAccount()
                                .getContactManager();
                        String defaultHeadPath = "contact";
                        if (WWAliUtil.isTribeByConversationId(extra.conversationId)) {
                            // 如果是圈子的会话，从圈子列表中取得名字
                            IYWTribeService service = MultiAccountServiceManager.getInstance().getMainAccount()
                                    .getYWTribeService();
                            if (service != null) {
                                YWTribe tribe = service
                                        .getTribe(WWAliUtil.getTribeId(extra.conversationId));
                                if (tribe != null) {
                                    base.setName(tribe.getTribeName());
                                }
                            }
                            base.setHeadPath("tribe");
                        } else {
                            String userHead = "";
                            if (contactManager != null) {
                                userHead = contactManager.getContact(extra.conversationId).getAvatarPath();
                            }

                            if (!TextUtils.isEmpty(userHead)) {
                                base.setHeadPath(userHead);
                            } else {
                                base.setHeadPath(defaultHeadPath);
                            }

                            base.setName(extra.conversationId);
                        }

                        // The row holds its own single-message result, and content and time come
                        // from that message.
                        base.setConversationResultData(temp);
                        base.setContent(imsgList.get(0).getContent());
                        base.setTime(imsgList.get(0).getTime());
                        IContactService contactService = MultiAccountServiceManager.getInstance()
                                .getMainAccount().getContactService();
                        if (contactManager != null) {
                            UserModel userModel = contactService.getUserByUserId(imsgList.get(0)
                                    .getConversationId());
                            if (userModel != null && !TextUtils.isEmpty(userModel.getRemarkName())) {
                                base.setRemarkName(userModel.getRemarkName());
                            }
                        }
                        baseResultDatas.add(base);
                    }
                }
            }

            // This sort uses AllSearchBaseResultData's natural ordering and runs in both modes,
            // but only when a query was made.
            Collections.sort(baseResultDatas);
        }

        return baseResultDatas;
    }

    /**
     * 获取群搜索结果集
     */
    public static List<AllSearchBaseResultData> getTribeData(String text) {
        // An empty keyword gives null, and so does a missing tribe service below, unlike
        // getContactData, which returns an empty list in that case.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        List<AllSearchBaseResultData> baseResultDatas = new ArrayList<AllSearchBaseResultData>();
        ITribeService tribeService = MultiAccountServiceManager.getInstance().getMainAccount().getTribeService();
        if (tribeService == null) {
            return null;
        }
        List<TribeModel> tribeDatas = tribeService.getTribeListFromLocal();
        if (!CollectionUtil.isEmpty(tribeDatas)) {
            for (int i = 0; i < tribeDatas.size(); i++) {
                // Null tribe entries are skipped. A tribe matches when its non-empty name or its
                // non-empty id contains the keyword, case-sensitively.
                if (tribeDatas.get(i) == null) {
                    continue;
                }
                String displayName = tribeDatas.get(i).getTribeName();
                String id = tribeDatas.get(i).getID();
                if (!TextUtils.isEmpty(displayName) && displayName.contains(text) || !TextUtils.isEmpty(id) && id
                        .contains(text)) {
                    AllSearchBaseResultData tribeData = new AllSearchBaseResultData();
                    String headPath = tribeDatas.get(i).getHeadPath();
                    tribeData.setHeadPath(headPath);
                    tribeData.setId(id);
                    // Content holds the tribe name, while the name field is filled from getName
                    // separately.
                    tribeData.setContent(displayName);
                    tribeData.setName(tribeDatas.get(i).getName());
                    baseResultDatas.add(tribeData);
                } else {
                    continue;
                }

            }
        }


        return baseResultDatas;
    }

    /**
     * Holds one conversation's matched messages and its id. getConversationData reads the fields
     * directly and appends to the list after construction, so the list is kept by reference.
     */
    public static class MsgData {
        List<Message> msgList;
        String conversationId;

        public MsgData(List<Message> msgList, String conversationId) {
            this.msgList = msgList;
            this.conversationId = conversationId;
        }

        public String getConversationId() {
            return conversationId;
        }

        public List<Message> getMsgList() {
            return msgList;
        }
    }
}
