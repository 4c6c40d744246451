package com.alibaba.wireless.wangwang.service2;

import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.lib.presenter.contact.IContactManager;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.alibaba.wireless.wangwang.model.ConversationModel;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.service2.callback.WWLoginCallBack;
import com.alibaba.wireless.wangwang.service2.contact.IContactService;
import com.alibaba.wireless.wangwang.service2.conversation.IConversationService;
import com.alibaba.wireless.wangwang.service2.tribe.ITribeService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One member's account on the legacy IM channel: its login id and its IM core. A login that ends
 * tells the listeners added for it once.
 */
public class WWAccount {
    private final String mUserId;
    private final YWIMCore mIMCore = new YWIMCore();
    private final YWIMKit mIMKit = new YWIMKit();
    private final List<WWLoginCallBack> mOnceListeners = new ArrayList<>();

    public WWAccount(String userId) {
        mUserId = userId;
    }

    public String getUserId() {
        return mUserId;
    }

    public YWIMCore getIMCore() {
        return mIMCore;
    }

    public YWIMKit getYWIMKit() {
        return mIMKit;
    }

    public synchronized void addOnlyOnceListener(WWLoginCallBack callBack) {
        mOnceListeners.add(callBack);
    }

    /** The legacy IM server can't be had here, so a login ends failed. */
    public void login(Object param) {
        List<WWLoginCallBack> listeners;
        synchronized (this) {
            listeners = new ArrayList<>(mOnceListeners);
            mOnceListeners.clear();
        }
        for (WWLoginCallBack listener : listeners) {
            listener.onLoginFail(-1, "network error");
        }
    }

    /*
     * The account never signs in to the legacy IM (see login), so it has no friends and no recent
     * conversations, and its IM core has no contact store or group service.
     */
    private final IContactService mContactService = new IContactService() {
        @Override
        public List<UserModel> getAllFriendList() {
            return Collections.emptyList();
        }

        @Override
        public UserModel getUserByUserId(String userId) {
            return null;
        }
    };

    public IContactService getContactService() {
        return mContactService;
    }

    public IConversationService getConversationService() {
        return Collections::emptyList;
    }

    public IContactManager getContactManager() {
        return null;
    }

    public ITribeService getTribeService() {
        return null;
    }

    public IYWTribeService getYWTribeService() {
        return null;
    }
}
