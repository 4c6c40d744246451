package com.alibaba.triver.alibaba.api.ucc;

/**
 * The reply of the user-token API: the token handed to the account-binding service.
 */
public class UserTokenModel {
    public String userToken;
}
