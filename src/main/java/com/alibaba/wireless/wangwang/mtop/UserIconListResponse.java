/*
 * Response envelope that extends BaseOutDo and narrows getData to return UserIconListData.
 */
package com.alibaba.wireless.wangwang.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class UserIconListResponse extends BaseOutDo {
    private UserIconListData data;

    @Override
    public UserIconListData getData() {
        return data;
    }

    public void setData(UserIconListData data) {
        this.data = data;
    }
}
