package com.alibaba.wireless.im.service.conversation;

import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.dlog.DLog;
import com.alibaba.wireless.im.service.account.MultiAccountManager;
import com.alibaba.wireless.im.service.conversation.model.ConversationItem;
import com.alibaba.wireless.im.service.conversation.model.DoubleConversationItem;
import com.alibaba.wireless.im.service.event.RefreshConversationEvent;
import com.alibaba.wireless.im.service.event.UpdateAccountAdapterEvent;
import com.alibaba.wireless.im.service.event.UpdateAdapterEvent;
import com.alibaba.wireless.im.util.IMLoginHelp;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.model.TagModel;
import com.alibaba.wireless.wangwang.ui2.talking.SharePreferenceHelper;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.wangwang.util.WWBroadcasts;
import com.taobao.message.datasdk.facade.inter.ConversationEventListenerWithDataCompose;
import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationDelete;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationUpdate;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ConversationService {
    private static final String TAG = "IMConversationService";

    private static ConversationService sFallbackInstance;

    private IConversationServiceFacade conversationService;
    private boolean isInit;

    private String userId;

    private boolean isRefreshing;
    private ReadWriteLock lock = new ReentrantReadWriteLock();

    private ConcurrentHashMap<Integer, ConversationFetchCallback> listeners = new ConcurrentHashMap<>();

    private ArrayMap<String, ConversationItem> conversationList = new ArrayMap<>();
    private ArrayMap<String, ConversationItem> conversationUserIdList = new ArrayMap<>();

    /**
     * 用户多账号数据处理
     */
    public ConversationService(String userId) {
        this.userId = userId;
        init();
    }

    public static ConversationService getInstance() {
        if (MultiAccountManager.getInstance().getMainAccount() == null) {
            String currentUserId = AliMemberHelper.getService().getUserId();
            synchronized (ConversationService.class) {
                if (sFallbackInstance == null || !TextUtils.equals(sFallbackInstance.userId, currentUserId)) {
                    sFallbackInstance = new ConversationService(currentUserId);
                }
                return sFallbackInstance;
            }
        } else {
            return MultiAccountManager.getInstance().getMainAccount().getConversationService();
        }
    }

    public void init() {
        if (isInit) {
            return;
        }

        if (MsgSdkAPI.getInstance().getDataService(TaoIdentifierProvider.getIdentifier(userId), "im_bc") == null) {
            return;
        }

        conversationService = MsgSdkAPI.getInstance().getDataService(TaoIdentifierProvider.getIdentifier(userId), "im_bc").getConversationService();

        if (conversationService == null) {
            return;
        }
        isInit = true;

        conversationService.addEventListener(new ConversationEventListenerWithDataCompose() {
            @Override
            public void onConversationRefreshed(List<Conversation> list) {
                notifyDataChanged();
            }

            @Override
            public void onConversationCreate(List<Conversation> list) {
                notifyDataChanged();
            }

            @Override
            public void onConversationDelete(List<NtfConversationDelete> list) {
                notifyDataChanged();
            }

            @Override
            public void onConversationUpdate(List<NtfConversationUpdate> list) {
                if (!userId.equals(AliMemberHelper.getService().getUserId())) {
                    updateConversationList();
                    notifyAccountDataChanged();

                }
                notifyDataChanged();
            }

            @Override
            public void onMarkAllConversationReaded() {
                notifyDataChanged();
            }

            @Override
            public void onDeleteAllConversation() {
                notifyDataChanged();
            }

            @Override
            public void onPeerInputStatusChg(String ccode, int ttl) {
                Log.e(TAG, "event: onPeerInputStatusChg " + ccode + " " + ttl);
            }
        });

        Map<String, Object> params = new HashMap<>();
        params.put("needComposeData", true);
        conversationService.listAllConversation(params, new DataCallback<List<Conversation>>() {

            @Override
            public void onData(List<Conversation> conversations) {
                Log.e(TAG, "loadAllConversation: " + conversations.size());
                for (Conversation conversation : conversations) {
                    ConversationItem item = new ConversationItem();
                    item.adapterConversation(conversation);
                    putItem(item);
                    putUserItem(item);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object errorObj) {
                DLog.e("init：listAllConversation", "32101",errorMsg, "ConversationService");
                Log.e(TAG, "loadAllConversationfail: " + errorCode + " " + errorMsg + errorObj);
            }

            @Override
            public void onComplete() {
                lock.readLock().lock();
                ArrayList<ConversationItem> conversationItems;
                try {
                    if (SharePreferenceHelper.isSeller(userId)) {
                        List<ConversationItem> list = new ArrayList(conversationUserIdList.values());
                        conversationItems = new ArrayList<>(list);
                    } else {
                        List<ConversationItem> list = new ArrayList(conversationList.values());
                        conversationItems = new ArrayList<>(list);
                    }

                } finally {
                    lock.readLock().unlock();
                }


                Collections.sort(conversationItems);
                WWBroadcasts.sendUnReadCountBroadcast();
            }
        });
    }

    /**
     * 拉取所有会话
     */
    public void updateConversationList() {
        if (conversationService == null) {
            init();
            if (conversationService == null) {
                return;
            }
        }

        Map<String, Object> params = new HashMap<>();
        params.put("needComposeData", true);
        conversationService.listAllConversation(params, new DataCallback<List<Conversation>>() {
            @Override
            public void onData(List<Conversation> conversations) {
                lock.writeLock().lock();
                try {
                    conversationUserIdList.clear();
                } finally {
                    lock.writeLock().unlock();
                }

                Log.e(TAG, "loadAllConversation: " + conversations.size());
                for (Conversation conversation : conversations) {
                    ConversationItem item = new ConversationItem();
                    item.adapterConversation(conversation);
                    putItem(item);
                    putUserItem(item);
                }

            }

            @Override
            public void onError(String errorCode, String errorMsg, Object errorObj) {
                DLog.e("updateConversationList：listAllConversation", "32101",errorMsg, "ConversationService");
                Log.e(TAG, "loadAllConversationfail: " + errorCode + " " + errorMsg + errorObj);
            }

            @Override
            public void onComplete() {
                lock.readLock().lock();
                ArrayList<ConversationItem> conversationItems;
                try {
                    if (SharePreferenceHelper.isSeller(userId)) {
                        List<ConversationItem> list = new ArrayList(conversationUserIdList.values());
                        conversationItems = new ArrayList<>(list);
                    } else {
                        List<ConversationItem> list = new ArrayList(conversationList.values());
                        conversationItems = new ArrayList<>(list);
                    }

                } finally {
                    lock.readLock().unlock();
                }
                Collections.sort(conversationItems);
                WWBroadcasts.sendUnReadCountBroadcast();
            }
        });
    }


    /**
     * 拉取所有会话
     */
    public void getConversationList(final Callback conversationCallback) {
        if (conversationService == null) {
            init();
            if (conversationService == null) {
                conversationCallback.onConversationLoaded(getList());
                return;
            }
        }

        Map<String, Object> params = new HashMap<>();
        params.put("needComposeData", true);
        conversationService.listAllConversation(params, new DataCallback<List<Conversation>>() {
            @Override
            public void onData(List<Conversation> conversations) {
                lock.writeLock().lock();
                try {
                    conversationUserIdList.clear();
                } catch (Exception e) {

                } finally {
                    lock.writeLock().unlock();
                }

                Log.e(TAG, "loadAllConversation: " + conversations.size());
                for (Conversation conversation : conversations) {
                    ConversationItem item = new ConversationItem();
                    item.adapterConversation(conversation);
                    putItem(item);
                    putUserItem(item);
                }

            }

            @Override
            public void onError(String errorCode, String errorMsg, Object errorObj) {
                DLog.e("getConversationList：listAllConversation", "32101",errorMsg, "ConversationService");
                Log.e(TAG, "loadAllConversationfail: " + errorCode + " " + errorMsg + errorObj);
            }

            @Override
            public void onComplete() {
                lock.readLock().lock();
                ArrayList<ConversationItem> conversationItems;
                try {
                    if (SharePreferenceHelper.isSeller(userId)) {
                        List<ConversationItem> list = new ArrayList(conversationUserIdList.values());
                        conversationItems = new ArrayList<ConversationItem>(list);
                    } else {
                        List<ConversationItem> list = new ArrayList(conversationList.values());
                        conversationItems = new ArrayList<ConversationItem>(list);
                    }
                } finally {
                    lock.readLock().unlock();
                }

                Collections.sort(conversationItems);
                if (conversationCallback != null) {
                    conversationCallback.onConversationLoaded(conversationItems);
                }
                WWBroadcasts.sendUnReadCountBroadcast();
            }
        });
    }

    public List<ConversationItem> getList() {
        ArrayList<ConversationItem> conversationItems;
        lock.readLock().lock();
        try {
            conversationItems = new ArrayList(conversationList.values());
        } finally {
            lock.readLock().unlock();
        }
        Collections.sort(conversationItems);
        return conversationItems;
    }

    public List<ConversationItem> getUserConversationList() {
        ArrayList<ConversationItem> conversationItems;
        lock.readLock().lock();
        try {
            conversationItems = new ArrayList(conversationUserIdList.values());
        } finally {
            lock.readLock().unlock();
        }
        Collections.sort(conversationItems);
        return conversationItems;
    }

    public List<ConversationItem> getPureIMList() {
        List<ConversationItem> items = new ArrayList<>();
        for (Map.Entry<String, ConversationItem> entry : conversationList.entrySet()) {
            if (1 == entry.getValue().getConversationType()) {
                items.add(entry.getValue());
            }
        }
        Collections.sort(items);
        return items;
    }

    public ConversationItem getConversation(String ccode) {
        return getItem(ccode);
    }

    public void deleteAllConversation() {
        if (conversationService == null) {
            return;
        }
        conversationService.deleteAllConversation(null, new DataCallback<Boolean>() {
            @Override
            public void onData(Boolean aBoolean) {

            }

            @Override
            public void onError(String errorCode, String errorMsg, Object errorObj) {
                DLog.e("getConversationList：deleteAllConversation", "32102",errorMsg, "ConversationService");
            }

            @Override
            public void onComplete() {
                notifyDataChanged();
            }
        });
    }

    public void clearAllConversation() {
        if (conversationList == null) {
            return;
        }

        lock.writeLock().lock();
        try {
            Iterator<Map.Entry<String, ConversationItem>> iterator = conversationList.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, ConversationItem> next = iterator.next();
                ConversationItem item = next.getValue();
                if (1 != item.getConversationType()) {
                    iterator.remove();
                }
            }
        } finally {
            lock.writeLock().unlock();
        }
    }

    public void clearAllAccountConversation() {
        List<String> userIds = AliMemberHelper.getService().getAllAccountUserIds();
        if (userIds != null) {
            for (String userId : userIds) {
                if (IMLoginHelp.isLogin(userId)) {
                    MultiAccountManager.getInstance().getAccount(userId).getConversationService().markAllConversationReaded();
                }
            }
        }

        for (int key : listeners.keySet()) {
            ConversationFetchCallback callback = listeners.get(key);
            if (callback != null) {
                callback.clearUnreadMessage();
            }
        }
    }


    public void markAllConversationReaded() {
        if (conversationService == null) {
            return;
        }
        conversationService.markAllConversationReaded(null, new DataCallback<Boolean>() {
            @Override
            public void onData(Boolean aBoolean) {

            }

            @Override
            public void onError(String errorCode, String errorMsg, Object errorObj) {
                DLog.e("markAllConversationReaded：markAllConversationReaded", "32103",errorMsg, "ConversationService");
            }

            @Override
            public void onComplete() {
                notifyDataChanged();
            }
        });
    }

    public int getNormalUnread() {

        int count = 0;
        lock.readLock().lock();
        try {
            if (!CollectionUtil.isEmpty(conversationList.values())) {
                for (ConversationItem item : conversationList.values()) {
                    if (item.getConversationType() == 1 && item.getRemindType() == 0) {
                        count += item.getUnReadCount();
                    }
                }
            }
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
        } finally {
            lock.readLock().unlock();
        }

        return count;
    }

    private void putItem(ConversationItem item) {
        lock.writeLock().lock();
        try {
            conversationList.put(item.getConversationCode(), item);
        } catch (Exception e) {

        } finally {
            lock.writeLock().unlock();
        }
    }

    private void putUserItem(ConversationItem item) {
        if (item == null) {
            return;
        }
        lock.writeLock().lock();
        try {
            if (conversationUserIdList.containsKey(item.getTargetId())) {
                ConversationItem exist = conversationUserIdList.get(item.getTargetId());
                if (item.getConversationCode().equals(exist.getConversationCode())) {
                    return;
                }
                if (exist instanceof DoubleConversationItem) {
                    DoubleConversationItem doubleConversationItem = (DoubleConversationItem) exist;
                    if (item.getConversationCode().equals(doubleConversationItem.getFirstConversation().getConversationCode())) {
                        doubleConversationItem.setFirstConversation(item);
                    } else if (item.getConversationCode().equals(doubleConversationItem.getSecondConversation().getConversationCode())) {
                        doubleConversationItem.setSecondConversation(item);
                    }
                } else {
                    DoubleConversationItem doubleConversationItem = new DoubleConversationItem();
                    if ("cbu".equals(exist.getTargetBizDomain())) {
                        doubleConversationItem.setFirstConversation(exist);
                        doubleConversationItem.setSecondConversation(item);
                    } else {
                        doubleConversationItem.setFirstConversation(item);
                        doubleConversationItem.setSecondConversation(exist);
                    }
                    doubleConversationItem.setConversationCode(item.getTargetId());
                    conversationUserIdList.put(item.getTargetId(), doubleConversationItem);
                }
            } else {
                conversationUserIdList.put(item.getTargetId(), item);
            }
        } catch (Exception e) {

        } finally {
            lock.writeLock().unlock();
        }
    }

    public void deleteConversation(String ccode) {
        removeItem(ccode);
        if (conversationService == null) {
            return;
        }
        conversationService.deleteConversationByCcodes(Collections.singletonList(ccode), null, new DataCallback<Map<String, Boolean>>() {
            @Override
            public void onData(Map<String, Boolean> stringBooleanMap) {

            }

            @Override
            public void onError(String errorCode, String errorMsg, Object errorObj) {
                DLog.e("deleteConversation：deleteConversationByCcodes", "32104",errorMsg, "ConversationService");
            }

            @Override
            public void onComplete() {
                notifyDataChanged();
            }
        });
    }

    public void setConversationTopType(String ccode, final boolean isTop) {
        ConversationItem cacheItem = getItem(ccode);
        if (cacheItem == null) {
            ToastUtil.showToast("尚未与该用户进行过对话，不能置顶。");
            return;
        }

        if (cacheItem.getConversationType() == 1 || cacheItem.getConversationType() == 6) {
            conversationService.modifyConversationPosition(ccode, isTop ? 0 : 1, new DataCallback<Boolean>() {
                @Override
                public void onData(Boolean aBoolean) {

                }

                @Override
                public void onError(String errorCode, String errorMsg, Object errorObj) {
                    DLog.e("setConversationTopType：modifyConversationPosition", "32105",errorMsg, "ConversationService");
                }

                @Override
                public void onComplete() {
                    notifyDataChanged();
                }
            });
        } else {
            ConversationFetchCallback callback = listeners.get(cacheItem.getConversationType());
            if (callback != null) {
                callback.setConversationTopType(ccode, isTop, cacheItem);
            }
        }
    }

    public void updateUserTags(Map<String, List<TagModel>> tagModelMap) {
        if (tagModelMap == null || tagModelMap.size() == 0) {
            return;
        }

        for (String ccode : tagModelMap.keySet()) {
            List<TagModel> tags = tagModelMap.get(ccode);
            ConversationItem item = getItem(ccode);
            if (item == null) {
                continue;
            }
            item.setTagsList(tags);
            item.setTagsTime(String.valueOf(System.currentTimeMillis()));
            putItem(item);
            putUserItem(item);
        }
        notifyDataChangedByAdapter();
    }

    public void updateConversation(ConversationItem item) {
        putItem(item);
        notifyDataChangedByAdapter();
    }

    public void updateConversation(List<ConversationItem> items) {
        for (ConversationItem item : items) {
            putItem(item);
        }
        notifyDataChangedByAdapter();
    }

    private ConversationItem getItem(String ccode) {
        lock.readLock().lock();
        try {
            return conversationList.get(ccode);
        } finally {
            lock.readLock().unlock();
        }
    }

    private void removeItem(String ccode) {
        lock.writeLock().lock();
        try {
            conversationList.remove(ccode);
        } finally {
            lock.writeLock().unlock();
        }
    }

    public void modifyConversationRemindType(String ccode, int remindType) {
        if (conversationService == null) {
            return;
        }

        conversationService.modifyConversationRemindSwtByCcode(ccode, remindType, new DataCallback<Boolean>() {
            @Override
            public void onData(Boolean aBoolean) {

            }

            @Override
            public void onError(String errorCode, String errorMsg, Object errorObj) {
                DLog.e("modifyConversationRemindType：modifyConversationRemindSwtByCcode", "32106",errorMsg, "ConversationService");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void getAllTypeConversationList(final Callback callback) {
        if (isRefreshing) {
            return;
        }
        if (listeners == null || listeners.size() == 0) {
            getConversationList(new Callback() {
                @Override
                public void onConversationLoaded(List<ConversationItem> items) {
                    callback.onConversationLoaded(items);
                }
            });
            return;
        }

        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                isRefreshing = true;
                final CountDownLatch latch = new CountDownLatch(listeners.size() + 1);
                Set<Integer> keys = listeners.keySet();
                for (int key : keys) {
                    ConversationFetchCallback conversationFetchCallback = listeners.get(key);
                    if (conversationFetchCallback != null) {
                        conversationFetchCallback.onConversationFetch(new Callback() {
                            @Override
                            public void onConversationLoaded(List<ConversationItem> items) {
                                for (ConversationItem item : items) {
                                    putItem(item);
                                }
                                latch.countDown();
                            }
                        });
                    }
                }

                getConversationList(new Callback() {
                    @Override
                    public void onConversationLoaded(List<ConversationItem> items) {
                        latch.countDown();
                    }
                });

                try {
                    latch.await(10L, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            lock.readLock().lock();
                            ArrayList<ConversationItem> conversationItems;
                            try {
                                if (SharePreferenceHelper.isSeller(userId)) {
                                    List<ConversationItem> list = new ArrayList(conversationUserIdList.values());
                                    conversationItems = new ArrayList<>(list);
                                } else {
                                    List<ConversationItem> list = new ArrayList(conversationList.values());
                                    conversationItems = new ArrayList<>(list);
                                }
                                Collections.sort(conversationItems);
                            } finally {
                                lock.readLock().unlock();
                            }
                            callback.onConversationLoaded(conversationItems);

                            isRefreshing = false;
                        }
                    });
                }
            }
        });
    }

    public void clearEventListener() {
        Set<Integer> keys = listeners.keySet();
        for (int key : keys) {
            ConversationFetchCallback callback = listeners.get(key);
            if (callback != null) {
                callback.onDestroy();
            }
        }
    }

    public void addConversationFetchEventListener(int conversationType, ConversationFetchCallback callback) {
        callback.onCreate();
        listeners.put(conversationType, callback);
    }

    public void notifyDataChanged() {
        EventBus.getDefault().post(new RefreshConversationEvent());
    }

    public void notifyAccountDataChanged() {
        EventBus.getDefault().post(new UpdateAccountAdapterEvent());
    }

    public void notifyDataChangedByAdapter() {
        EventBus.getDefault().post(new UpdateAdapterEvent());
    }

    public interface ConversationFetchCallback {

        void onCreate();

        void onDestroy();

        void onConversationFetch(Callback callback);

        void clearUnreadMessage();

        void setConversationTopType(String conversationId, boolean isTop, ConversationItem item);
    }

    public interface Callback {

        void onConversationLoaded(List<ConversationItem> items);
    }
}
