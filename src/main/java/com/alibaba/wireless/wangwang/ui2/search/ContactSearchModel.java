/*
 * Builds the contact search list by merging an account's full friend list with people from recent
 * conversations. Recent entries whose ID already belongs to a friend are skipped. getDefaultData
 * supplies nothing and returns null.
 */
package com.alibaba.wireless.wangwang.ui2.search;

import android.text.TextUtils;

import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.ui2.share.AllSearchBaseResultData;
import com.alibaba.wireless.wangwang.ui2.share.IBaseData;
import com.alibaba.wireless.wangwang.ui2.util.SearchUtil;
import com.alibaba.wireless.wangwang.util.CollectionUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ContactSearchModel implements ISearchModel {

    @Override
    public List<IBaseData> getDefaultData(String busId) {
        return null;
    }


    @Override
    public List<IBaseData> getData(String busId) {
        List<IBaseData> destList = new ArrayList<IBaseData>();
        List<UserModel> contacters = null;
        // The account lookup can be null for an unknown busId, and then only the
        // recent-conversation contacts are returned.
        if (MultiAccountServiceManager.getInstance().getAccount(busId) != null){
            contacters = MultiAccountServiceManager.getInstance().getAccount(busId).getContactService().getAllFriendList();
        }
        if (!CollectionUtil.isEmpty(contacters)){
            destList.addAll(contacters);
        }
        // Friend IDs collected here drive the de-duplication below.
        Set<String> contactSet = new HashSet<String>();
        if (contacters != null) {
            for(IBaseData data : contacters){
                contactSet.add(data.getID());
            }
        }

        List<AllSearchBaseResultData> datas = SearchUtil.getContactInRecentListData();
        if (!CollectionUtil.isEmpty(datas)){
            for(AllSearchBaseResultData data : datas){
                String id = data.getId();
                // For example, if friend "a1" also appears in the recent list, it is added only
                // once. Recent entries with an empty ID are dropped.
                if (!TextUtils.isEmpty(id) && !contactSet.contains(id)){
                    // A recent contact becomes a minimal UserModel that carries only its ID and
                    // its name as nickname.
                    UserModel user = new UserModel();
                    user.setUserId(data.getId());
                    user.setNickName(data.getName());
                    destList.add(user);
                }
            }
        }

        return destList;
    }
}
