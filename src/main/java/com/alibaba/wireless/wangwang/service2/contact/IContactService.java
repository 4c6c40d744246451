package com.alibaba.wireless.wangwang.service2.contact;

import com.alibaba.wireless.wangwang.model.UserModel;

import java.util.List;

/**
 * An account's legacy IM friends.
 */
public interface IContactService {
    List<UserModel> getAllFriendList();

    UserModel getUserByUserId(String userId);
}
