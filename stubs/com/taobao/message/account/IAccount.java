// Stand-in for the message SDK's account (com.taobao.message.account.IAccount): the signed-in user
// an identifier stands for, and the extra values the SDK keeps on it (login errors among them).
package com.taobao.message.account;

import java.util.Map;

public interface IAccount {
    long getUserId();

    String getLongNick();

    String nick();

    String getIdentity();

    boolean isLogin();

    boolean isLogin(String identifier, String type);

    Map<String, Object> getExtMap();

    int getTargetType();
    /** Whether the account was pushed offline by a sign-in elsewhere. */
    boolean checkKickOff(String identifier, String type);
}
