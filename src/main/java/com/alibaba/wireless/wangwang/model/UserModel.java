package com.alibaba.wireless.wangwang.model;

import com.alibaba.wireless.wangwang.ui2.share.IBaseData;

/**
 * A legacy IM contact: login id, nick, the remark the member gave it and its avatar.
 */
public class UserModel implements IBaseData {
    private String userId;
    private String nickName;
    private String remarkName;
    private String headPath;

    @Override
    public String getID() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String getName() {
        return nickName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRemarkName() {
        return remarkName;
    }

    @Override
    public String getHeadPath() {
        return headPath;
    }

    @Override
    public int getDataType() {
        return 0;
    }
}
