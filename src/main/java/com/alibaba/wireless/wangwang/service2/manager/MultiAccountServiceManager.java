package com.alibaba.wireless.wangwang.service2.manager;

import android.text.TextUtils;

import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.wangwang.service2.WWAccount;

import java.util.HashMap;
import java.util.Map;

/**
 * The legacy IM accounts of the members signed in on this device, by login id; the main one is the
 * member the app is signed in as.
 */
public class MultiAccountServiceManager {
    private static final MultiAccountServiceManager sInstance = new MultiAccountServiceManager();

    private final Map<String, WWAccount> mAccounts = new HashMap<>();

    public static MultiAccountServiceManager getInstance() {
        return sInstance;
    }

    /** Null while no member is signed in. */
    public WWAccount getMainAccount() {
        return getAccount(LoginStorage.getInstance().getLoginId());
    }

    public synchronized WWAccount getAccount(String loginId) {
        if (TextUtils.isEmpty(loginId)) {
            return null;
        }
        WWAccount account = mAccounts.get(loginId);
        if (account == null) {
            account = new WWAccount(loginId);
            mAccounts.put(loginId, account);
        }
        return account;
    }

    public boolean isMainAccount(String loginId) {
        return !TextUtils.isEmpty(loginId) && loginId.equals(LoginStorage.getInstance().getLoginId());
    }
}
