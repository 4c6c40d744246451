package com.alibaba.wireless.im.service.contact;

import android.text.TextUtils;

import com.alibaba.wireless.wangwang.ui2.share.IBaseData;
import com.alibaba.wireless.wangwang.ui2.widget.contacts.BaseContactsModel;

/**
 * A friend in the contact list, built from the IM profile and relation of one account.
 */
public class IMContactModel extends BaseContactsModel implements IBaseData {
    public String loginId;
    public String userId;
    public String nickName;
    public String headPath;
    public String firstChar;
    public String targetType;
    public String remarkName;
    private long groupId;

    @Override
    public String getID() {
        return loginId;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    @Override
    public String getName() {
        return nickName;
    }

    /** The remark name when one is set, else the nick name. */
    public String getShowName() {
        return TextUtils.isEmpty(remarkName) ? nickName : remarkName;
    }

    public String getRemarkName() {
        return remarkName;
    }

    @Override
    public String getHeadPath() {
        return headPath;
    }

    public void setHeadPath(String headPath) {
        this.headPath = headPath;
    }

    public String getFirstChar() {
        return firstChar;
    }

    public String getTargetType() {
        return targetType;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    @Override
    public int getDataType() {
        return 0;
    }
}
