// Stand-in for the message SDK's account registry (com.taobao.message.account.AccountContainer):
// MsgSdkAPI.initSDK registers an account for its identifier, unInit removes it. An account is logged
// in while the app's sign-in (the login SDK's session) holds its user.
package com.taobao.message.account;

import com.taobao.login4android.Login;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AccountContainer {
    private static final AccountContainer sInstance = new AccountContainer();

    private final Map<String, IAccount> mAccounts = new ConcurrentHashMap<>();

    public static AccountContainer getInstance() {
        return sInstance;
    }

    /** The user id of the account under the identifier, or null when none runs under it. */
    public static String getUserId(String identifier) {
        IAccount account = sInstance.getAccount(identifier);
        return account == null ? null : String.valueOf(account.getUserId());
    }

    /** Null when no account runs under the identifier. */
    public IAccount getAccount(String identifier) {
        return identifier == null ? null : mAccounts.get(identifier);
    }

    public void register(final String identifier, final String userId) {
        final Map<String, Object> ext = new HashMap<>();
        mAccounts.put(identifier, new IAccount() {
            @Override
            public long getUserId() {
                try {
                    return Long.parseLong(userId);
                } catch (NumberFormatException e) {
                    return 0L;
                }
            }

            @Override
            public String getLongNick() {
                return userId;
            }

            /** No profile here, so the nick is the long nick. */
            @Override
            public String nick() {
                return getLongNick();
            }

            @Override
            public String getIdentity() {
                return identifier;
            }

            @Override
            public boolean isLogin() {
                return userId != null && userId.equals(Login.getUserId());
            }

            @Override
            public boolean isLogin(String identifier, String type) {
                return isLogin();
            }

            /** The account's user type; the stand-in's accounts are plain users (0). */
            @Override
            public int getTargetType() {
                return 0;
            }

            @Override
            public Map<String, Object> getExtMap() {
                return ext;
            }

            // no IM server here to push the account offline
            @Override
            public boolean checkKickOff(String identifier, String type) {
                return false;
            }
        });
    }

    public void unregister(String identifier) {
        mAccounts.remove(identifier);
    }
}
