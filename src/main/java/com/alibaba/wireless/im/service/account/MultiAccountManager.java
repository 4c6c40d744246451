package com.alibaba.wireless.im.service.account;

import android.text.TextUtils;

import com.alibaba.wireless.im.service.conversation.ConversationService;
import com.alibaba.wireless.user.AliMemberHelper;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The IM accounts of the app's members, each with its own conversation service. The main account
 * is the signed-in member's.
 */
public class MultiAccountManager {
    private static final MultiAccountManager sInstance = new MultiAccountManager();

    private final ConcurrentHashMap<String, Account> mAccounts = new ConcurrentHashMap<>();

    public static MultiAccountManager getInstance() {
        return sInstance;
    }

    public Account getMainAccount() {
        String userId = AliMemberHelper.getService().getUserId();
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        return getAccount(userId);
    }

    public Account getAccount(String userId) {
        Account account = mAccounts.get(userId);
        if (account == null) {
            account = new Account(userId);
            Account existing = mAccounts.putIfAbsent(userId, account);
            if (existing != null) {
                account = existing;
            }
        }
        return account;
    }

    public static class Account {
        private final String userId;
        private ConversationService conversationService;

        Account(String userId) {
            this.userId = userId;
        }

        public String getUserId() {
            return userId;
        }

        public synchronized ConversationService getConversationService() {
            if (conversationService == null) {
                conversationService = new ConversationService(userId);
            }
            return conversationService;
        }
    }
}
