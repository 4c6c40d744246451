/*
 * Supplies the group member list to the forwarding picker. setGroupListData turns contacts into
 * list rows and reports success or failure to the forward data listener. After that,
 * setDefaultData serves the rows as a read-only view and generateDataForSearch serves them as a
 * deep copy under one search key. Until a set call has flagged the data, both return null.
 */
package com.taobao.message.groupchat.groupat;

import android.text.TextUtils;

import com.taobao.message.chat.component.forward.BaseController;
import com.taobao.message.chat.component.forward.ForwardingData;
import com.taobao.message.chat.component.forward.MsgCenterForwardingDataObject;
import com.taobao.message.chat.component.forward.MsgCenterForwardingTitleDataObject;
import com.taobao.message.kit.util.MessageLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 群@选人列表的控制器
 */

public class GroupAtController extends BaseController {
    private static final String TAG = "MessageForwardController";
    private List<Object> groupMemberList;
    /**
     * Static, so the flag is shared by every controller instance and stays true once any instance
     * has set data.
     */
    private static boolean isSetData = false;

    ConcurrentHashMap<String, List<Object>> mapForSearch;

    public GroupAtController() {
        init();
    }

    public void setGroupListData(List<MessageBoxShareContact> list) {
        // Never null, because a null input yields an empty list.
        groupMemberList = change2ItemDataObject(list);
        isSetData = true;
        // An empty result, for example when every contact is null or every group contact lacks a
        // code, reports failure instead of success.
        if (groupMemberList != null && groupMemberList.size() > 0) {
            forwardDataListener.getForwardDataSuccess(GroupAtActivity.GROUP_MEMBER_FORWARD);
            if (MessageLog.isDebug()) {
                MessageLog.d(TAG, "setGroupListData success");
            }
        } else {
            forwardDataListener.getForwardFailed("if you use @, you must set data firstly");
            if (MessageLog.isDebug()) {
                MessageLog.d(TAG, "setGroupListData failed");
            }
        }
    }

    @Override
    protected List<Object> setDefaultData() {
        // A read-only view, so the picker cannot change the stored rows.
        return isSetData ? Collections.unmodifiableList(groupMemberList) : null;
    }

    @Override
    protected ConcurrentHashMap<String, List<Object>> generateDataForSearch() {
        if (isSetData) {
            // The map is reused across calls and cleared first, so it holds only the latest list.
            if (null == mapForSearch) {
                mapForSearch = new ConcurrentHashMap<>();
            } else {
                mapForSearch.clear();
            }
            if (null != groupMemberList) {
                // Stored as a deep copy under the single key 0, so search rows share no objects
                // with the default list.
                mapForSearch.put("0", MsgCenterForwardingDataObject.deepCopy(groupMemberList));
                if (MessageLog.isDebug()) {
                    MessageLog.d(TAG, "mapForSearch " + " list.size()=" + groupMemberList.size());
                }
            }
            return mapForSearch;
        }
        return null;
    }

    /**
     * 将联系人转换为列表项数据
     */
    private List<Object> change2ItemDataObject(List<MessageBoxShareContact> list) {
        List<Object> tempList = new ArrayList<>();
        if (list == null) {
            return tempList;
        }

        // Null contacts are skipped. Type 1 becomes a user row of type CC. Type 2 becomes a group
        // row of type GP and is skipped when it has no code. Other types keep only the shared
        // fields set below.
        for (MessageBoxShareContact recentContact : list) {
            ForwardingData forwardingData = new ForwardingData();
            if (recentContact == null) {
                continue;
            }
            if (recentContact.getContactType() == 1) {
                forwardingData.setUserId(recentContact.getUserId());
                forwardingData.setUserType("CC");
            }

            if (recentContact.getContactType() == 2) {
                if (TextUtils.isEmpty(recentContact.getCcode())) {
                    continue;
                }
                forwardingData.setCcCode(recentContact.getCcode());
                forwardingData.setUserType("GP");
                // The group row subtitle is the record count plus a fixed suffix, so a count of 12
                // gives 12人.
                forwardingData.setTaoFriendName(recentContact.getRecordNum() + "人");
            }

            forwardingData.setName(recentContact.getDisplayName());
            forwardingData.setContactType(recentContact.getContactType());
            forwardingData.setNickName(recentContact.getNick());

            // Avatar priority: a nonempty head URL, else a positive head icon, else a fixed
            // default URL.
            if (!android.text.TextUtils.isEmpty(recentContact.getHeadUrl())) {
                forwardingData.setHeadUrl(recentContact.getHeadUrl());
            } else if (recentContact.getHeadIcon() > 0) {
                forwardingData.setHeadIcon(recentContact.getHeadIcon());
            } else {
                forwardingData.setHeadUrl("http://gw.alicdn.com/tfscom/TB1R7JxIpXXXXXDXpXXazxJIVXX-144-144.png");
            }

            MsgCenterForwardingDataObject object = new MsgCenterForwardingDataObject();
            object.setForwardingData(forwardingData);
            tempList.add(object);
            // A title row follows each item whose head icon was set, which happens only with no
            // head URL and a positive icon; such a contact yields two rows, the item and then the
            // title.
            if (forwardingData.getHeadIcon() > 0) {
                tempList.add(new MsgCenterForwardingTitleDataObject());
            }
        }
        return tempList;
    }

    @Override
    protected String getProviderType() {
        return "im_cc";
    }
}
