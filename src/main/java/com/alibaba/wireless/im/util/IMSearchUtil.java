/*
 * Builds contact search results for a keyword in two stages. First it asks ContactService for
 * matching friends, waits up to two seconds for the asynchronous callback, and keeps those whose
 * id or remark name contains the keyword. Then it adds recent-conversation contacts whose nick
 * contains the keyword, skipping any id already taken from the friend results. The
 * getContactInRecentListData overloads also serve alone: one filters by keyword, the other returns
 * every conversation with a non-empty nick.
 */
package com.alibaba.wireless.im.util;

import android.text.TextUtils;

import com.alibaba.wireless.im.service.contact.ContactService;
import com.alibaba.wireless.im.service.contact.IMContactModel;
import com.alibaba.wireless.im.service.conversation.ConversationService;
import com.alibaba.wireless.im.service.conversation.model.ConversationItem;
import com.alibaba.wireless.wangwang.ui2.share.AllSearchBaseResultData;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.wangwang.util.WWAliUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class IMSearchUtil {

    /**
     * Returns null for an empty keyword. Otherwise it returns a list, possibly empty, holding
     * friend matches first and then recent-conversation matches that are not friends.
     */
    public static List<AllSearchBaseResultData> getContactData(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return null;
        }
        List<AllSearchBaseResultData> allSearchBaseResultDataList = new ArrayList<>();
        Set<String> friendIdSet = new HashSet<String>();
        final List<IMContactModel> friendList = new ArrayList<>();

        // The latch turns the callback-based searchContact into a blocking call. The calling
        // thread waits up to 2 seconds for onResult.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        ContactService.getInstance().searchContact(keyword, new ContactService.ContactCallBack() {
            @Override
            public void onResult(List<IMContactModel> models) {
                // no match is answered with null
                if (models != null) {
                    friendList.addAll(models);
                }
                countDownLatch.countDown();
            }
        });

        try {
            // The boolean result is ignored. On timeout or interrupt, the method goes on with
            // whatever friendList holds at that moment.
            countDownLatch.await(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (!CollectionUtil.isEmpty(friendList)) {
            for (int i = 0; i < friendList.size(); i++) {
                String id = friendList.get(i).getID();
                String remarkName = friendList.get(i).getRemarkName();
                // && binds tighter than ||, so an entry matches if its non-empty id contains the
                // keyword or its non-empty remark name does. The test is case-sensitive. For
                // example, id "tom" with remark "abc" matches keyword "ab" through the remark.
                if (!TextUtils.isEmpty(id) && id.contains(keyword) || !TextUtils.isEmpty(remarkName) && remarkName.contains(keyword)) {
                    AllSearchBaseResultData data = new AllSearchBaseResultData();
                    data.setHeadPath(friendList.get(i).getHeadPath());
                    data.setId(id);
                    data.setContent(WWAliUtil.getName(id));
                    data.setRemarkName(remarkName);
                    allSearchBaseResultDataList.add(data);
                    // Records the friend id so the same contact is not added a second time from
                    // the recent-conversation list.
                    friendIdSet.add(id);
                }
            }
        }

        //最近会话列表里不在好友结果中的联系人
        final List<AllSearchBaseResultData> list = getContactInRecentListData(keyword);
        // Holds the indexes of recent entries whose id is not among the friend results. These
        // entries are appended after all friend entries.
        Set<Integer> noCopyData = new HashSet<>();
        for (int i = 0; i < list.size(); i++) {
            AllSearchBaseResultData data = list.get(i);
            if (data != null && !friendIdSet.contains(data.getId())) {
                noCopyData.add(i);
            }
        }
        for (Integer i : noCopyData) {
            allSearchBaseResultDataList.add(list.get(i));
        }
        return allSearchBaseResultDataList;
    }

    /**
     * Matches the keyword against each conversation's target nick, case-sensitively. The nick
     * serves as the id, and WWAliUtil.getName(nick) supplies the display content. Returns null for
     * an empty keyword and an empty list when nothing matches.
     */
    public static List<AllSearchBaseResultData> getContactInRecentListData(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return null;
        }
        List<AllSearchBaseResultData> allSearchBaseResultDataList = new ArrayList<>();
        final List<ConversationItem> conversationItemList = ConversationService.getInstance().getPureIMList();
        if (!CollectionUtil.isEmpty(conversationItemList)) {
            for (ConversationItem conversationModel : conversationItemList) {
                String id = conversationModel.getTargetNick();
                if (!TextUtils.isEmpty(id) && id.contains(keyword)) {
                    AllSearchBaseResultData data = new AllSearchBaseResultData();
                    String headPath = conversationModel.getHeadPath();
                    data.setHeadPath(headPath);
                    data.setId(id);
                    data.setContent(WWAliUtil.getName(id));
                    data.setRemarkName(null);
                    allSearchBaseResultDataList.add(data);

                }
            }
        }
        return allSearchBaseResultDataList;
    }

    /**
     * Unlike the keyword overload, this one keeps every conversation with a non-empty nick. It
     * uses the raw nick as content and also sets userId from the conversation's target id.
     */
    public static List<AllSearchBaseResultData> getContactInRecentListData() {
        List<AllSearchBaseResultData> allSearchBaseResultDataList = new ArrayList<>();
        final List<ConversationItem> conversationItemList = ConversationService.getInstance().getPureIMList();
        if (!CollectionUtil.isEmpty(conversationItemList)) {
            for (ConversationItem conversationModel : conversationItemList) {
                String id = conversationModel.getTargetNick();
                if (!TextUtils.isEmpty(id)) {
                    AllSearchBaseResultData data = new AllSearchBaseResultData();
                    String headPath = conversationModel.getHeadPath();
                    data.setHeadPath(headPath);
                    data.setId(id);
                    data.setContent(id);
                    data.setRemarkName(null);
                    data.setUserId(conversationModel.getTargetId());
                    allSearchBaseResultDataList.add(data);
                }
            }
        }
        return allSearchBaseResultDataList;
    }

}
