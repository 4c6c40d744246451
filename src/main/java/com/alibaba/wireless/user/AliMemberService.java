package com.alibaba.wireless.user;

import android.app.Activity;
import android.content.Context;

import com.alibaba.wireless.core.Service;

import java.util.List;

/**
 * The app's sign-in: state, ids, starting and ending a sign-in, and the listeners told of it.
 */
public interface AliMemberService extends Service {

    void addLoginListener(LoginListener loginListener);

    void removeLoginListener(LoginListener loginListener);

    void login(boolean isActive);

    void login(Activity activity, int type);

    void showLoginUI(Context context);

    void logout();

    void logoutAll();

    boolean isLogin();

    String getUserId();

    String getSid();

    String getLoginId();

    boolean isSupportTaobao();

    boolean loginTaobao();

    boolean loginAliPay();

    void openMultiLogin(Activity activity);

    List<String> getAllAccountIds();

    List<String> getAllAccountUserIds();

    void setAccountHandler(IAliMemberAccountHandler aliMemberAccountHandler);

    void resume();

    void stop();
}
