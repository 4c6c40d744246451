package com.alibaba.wireless.user;

import android.content.Intent;

/**
 * Runs before and after the login listeners are told of a login action.
 */
public interface IAliMemberAccountHandler {

    void before(String action, Intent intent);

    void after(String action, Intent intent);
}
