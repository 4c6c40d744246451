/*
 * Builds the candidate list for contact search by merging the user's friends with contacts from
 * recent chat sessions. getData waits up to two seconds for an asynchronous friend-list callback.
 * It then appends the recent-session contacts that are not already among the friends, converted to
 * IMContactModel so all entries share one type. The key argument is not consulted here.
 */
package com.alibaba.wireless.im.ui.contact;

import android.text.TextUtils;

import com.alibaba.wireless.im.service.contact.ContactService;
import com.alibaba.wireless.im.service.contact.IMContactModel;
import com.alibaba.wireless.im.util.IMSearchUtil;
import com.alibaba.wireless.wangwang.ui2.search.ISearchModel;
import com.alibaba.wireless.wangwang.ui2.share.AllSearchBaseResultData;
import com.alibaba.wireless.wangwang.ui2.share.IBaseData;
import com.alibaba.wireless.wangwang.util.CollectionUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class IMContactSearchModel implements ISearchModel {
    /**
     * Overwritten by each callback and kept between calls, so a callback that arrives late leaves
     * getData working with the previous result.
     */
    List<IMContactModel> friendList = new ArrayList<IMContactModel>();

    @Override
    public List<IBaseData> getData(String key) {
        List<IBaseData> newList = new ArrayList<>();
        // 好友列表
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        ContactService.getInstance().getAllFriendList(new ContactService.ContactCallBack() {
            @Override
            public void onResult(List<IMContactModel> data) {
                friendList = data;
                countDownLatch.countDown();
            }
        });
        try {
            // After a timeout or an interrupt the method simply continues, so the friends part may
            // be stale or empty.
            countDownLatch.await(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Set<String> loginSet = new HashSet<>();
        if (!CollectionUtil.isEmpty(friendList)) {
            newList.addAll(friendList);
            for (IBaseData data : friendList) {
                loginSet.add(data.getID());
            }
        }

        // 最近聊天会话
        List<AllSearchBaseResultData> contactInRecentSeesionList = IMSearchUtil.getContactInRecentListData();
        if (!CollectionUtil.isEmpty(contactInRecentSeesionList)) {
            for (AllSearchBaseResultData allSearchBaseResultData : contactInRecentSeesionList) {
                String dataId = allSearchBaseResultData.getId();
                // Only friend IDs are screened. Example: friends A and B plus recent entries B, C
                // and one with an empty ID give A, B, C.
                if (!TextUtils.isEmpty(dataId) && !loginSet.contains(dataId)) {
                    IMContactModel contactModel = new IMContactModel();
                    contactModel.setLoginId(allSearchBaseResultData.getId());
                    contactModel.setNickName(allSearchBaseResultData.getName());
                    contactModel.setHeadPath(allSearchBaseResultData.getHeadPath());
                    contactModel.setUserId(allSearchBaseResultData.getUserId());
                    newList.add(contactModel);
                }
            }
        }
        return newList;
    }

    @Override
    public List<IBaseData> getDefaultData(String loginId) {
        // No default list is offered; callers get null.
        return null;
    }

}
