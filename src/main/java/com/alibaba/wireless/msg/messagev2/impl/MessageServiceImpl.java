/*
 * Implements the message service as a lazily created singleton that routes each operation by the
 * channel's store type. Channels whose store type contains PERSIST are served from the local
 * MessageDAO; unknown or other channels go through RequestService network calls. Channel
 * definitions come from ChannelDefineDAO, and remote fetches fall back to
 * ChannelDefineServiceImpl. Marking a message read also updates ChannelServiceImpl so
 * channel-level counts follow. Notification preferences live in MsgPreference, with sound and
 * vibrate keys prefixed by the current login id, and the sound URIs point at bundled raw resources
 * or the device's notification ringtone.
 */
package com.alibaba.wireless.msg.messagev2.impl;

import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.mro.R;
import com.alibaba.wireless.msg.messagev2.basemodel.ChannelDefine;
import com.alibaba.wireless.msg.messagev2.businessmodel.AgooPullMessage;
import com.alibaba.wireless.msg.messagev2.dao.ChannelDefineDAO;
import com.alibaba.wireless.msg.messagev2.dao.MessageDAO;
import com.alibaba.wireless.msg.messagev2.interfaces.IMessageService;
import com.alibaba.wireless.msg.messagev2.request.GetAllMessagesOfChannelResponseV2;
import com.alibaba.wireless.msg.messagev2.request.RequestService;
import com.alibaba.wireless.msg.messagev2.request.UpdateMsgsReadStatusByMessageResponseV2;
import com.alibaba.wireless.msg.messagev2.utils.MsgPreference;
import com.alibaba.wireless.msg.util.TypeUtil;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.agoo.TaobaoRegister;

import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class MessageServiceImpl implements IMessageService {
    /**
     * Shared by deleteMessage and getAllMessages. Both take the write half, so those two calls run
     * one at a time on the instance.
     */
    private ReadWriteLock lock = new ReentrantReadWriteLock();
    private static MessageServiceImpl instance;

    /**
     * The second null check inside the class lock stops two threads that both saw null from each
     * building an instance.
     */
    public static MessageServiceImpl getInstance() {
        if (instance == null) {
            synchronized (MessageServiceImpl.class) {
                if (instance == null) {
                    instance = new MessageServiceImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void deleteMessage(final String channelId, final String messageId) {
        // Empty ids are ignored silently. channelId is only checked here: the delete itself goes
        // by messageId alone.
        if (TextUtils.isEmpty(channelId) || TextUtils.isEmpty(messageId)) {
            return;
        }

        lock.writeLock().lock();
        try {
            MessageDAO.instance().deleteMessageById(messageId);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Returns null when any argument is empty. An unknown or non-PERSIST channel is fetched over
     * the network while the write lock is held, so a concurrent deleteMessage waits until that
     * request returns.
     */
    @Override
    public List<AgooPullMessage> getAllMessages(final String channelId, final String page, final String pageSize) {
        if (TextUtils.isEmpty(channelId) || TextUtils.isEmpty(page) || TextUtils.isEmpty(pageSize)) {
            return null;
        }

        List<AgooPullMessage> results = null;
        lock.writeLock().lock();
        try {
            ChannelDefine channel = ChannelDefineDAO.instance().findChannelDefineById(channelId);
            if (channel == null) {
                results = getMessagesOfChannelFromRemote(channelId, page, pageSize);
            } else {
                if (TypeUtil.isContainType("PERSIST", channel.getStoreType())) {
                    // page and pageSize are parsed only on the local path. A non-numeric string
                    // throws NumberFormatException, and the finally block still releases the lock.
                    int pageInt = Integer.valueOf(page);
                    int pageSizeInt = Integer.valueOf(pageSize);
                    results = MessageDAO.instance().findMessageWithChannelIdByPage(channelId, pageInt, pageSizeInt);
                } else {
                    results = getMessagesOfChannelFromRemote(channelId, page, pageSize);
                }
            }
        } finally {
            lock.writeLock().unlock();
        }

        return results;
    }

    /**
     * Unknown channels are ignored. For PERSIST channels the local row and the channel count are
     * updated at once. For other channels the mark is sent asynchronously, and the count changes
     * only after the server reports success.
     */
    @Override
    public void markReadedByMessageId(final String channelId, final String messageId, final boolean isImportant) {
        if (TextUtils.isEmpty(channelId) || TextUtils.isEmpty(messageId)) {
            return;
        }

        ChannelDefine channel = ChannelDefineDAO.instance().findChannelDefineById(channelId);
        if (channel == null) {
            return;
        }
        if (TypeUtil.isContainType("PERSIST", channel.getStoreType())) {
            MessageDAO.instance().updateMessageToReadStatus(messageId);
            ChannelServiceImpl.getInstance().markReadByMessage(channelId, isImportant);
        } else {
            // 调网络接口标记为已读
            RequestService.asyncMarkReadedByMessage(messageId, ChannelDefineServiceImpl.getInstance().getChannelDefineById(channelId).getSourceType(), new NetDataListener() {
                @Override
                public void onProgress(String apiKey, int progress, int total) {
                    // do nothing
                }

                @Override
                public void onDataArrive(NetResult netResult) {
                    // A null result or null data leaves the channel count untouched.
                    if (null != netResult
                            && null != netResult.getData()) {
                        UpdateMsgsReadStatusByMessageResponseV2 response = (UpdateMsgsReadStatusByMessageResponseV2) netResult.getData();
                        // The cast assumes the listener only ever receives an
                        // UpdateMsgsReadStatusByMessageResponseV2. A null inner data object skips
                        // the count update.
                        if (response.getData() != null && response.getData().result) {
                            ChannelServiceImpl.getInstance().markReadByMessage(channelId, isImportant);
                        }
                    }
                }
            });

            // The click is reported to the push SDK with an empty extra string as soon as the
            // request is queued, whatever the server later answers.
            TaobaoRegister.clickMessage(AppUtil.getApplication(), messageId, "");
        }
    }

    /**
     * Updates local storage only. Unknown or non-PERSIST channels are left alone, and no server
     * call or channel count update is made.
     */
    @Override
    public void markReadedByChannelIdFromLocal(String channelId) {
        if (TextUtils.isEmpty(channelId)) {
            return;
        }

        ChannelDefine channel = ChannelDefineDAO.instance().findChannelDefineById(channelId);
        if (channel == null) {
            return;
        }
        if (TypeUtil.isContainType("PERSIST", channel.getStoreType())) {
            MessageDAO.instance().updateMessageToReadStatusOfChannel(channelId);
        }
    }

    /**
     * Blocks until RequestService returns the page. Returns null on empty arguments, an unknown
     * channel, or a response lacking data or modelList; otherwise it returns the response's
     * modelList as is.
     */
    @Override
    public List<AgooPullMessage> getMessagesOfChannelFromRemote(final String channelId,
                                                                final String page, final String pageSize) {
        if (TextUtils.isEmpty(channelId) ||
                TextUtils.isEmpty(page) ||
                TextUtils.isEmpty(pageSize)) {
            return null;
        }

        List<AgooPullMessage> result = null;
        // The DAO is tried first. The service lookup covers channels not found there, and the
        // definition's source type is passed on to the request.
        ChannelDefine definition = ChannelDefineDAO.instance().findChannelDefineById(channelId);
        if (definition == null) {
            definition = ChannelDefineServiceImpl.getInstance().getChannelDefineById(channelId);
        }

        // If neither lookup finds a definition, null is returned.
        if (definition == null) {
            return null;
        }
        NetResult netResult = RequestService.syncGetMessageList(channelId, page, pageSize, definition.getSourceType());
        if (null != netResult
                && null != netResult.getData()) {
            // The cast expects syncGetMessageList to deliver a GetAllMessagesOfChannelResponseV2;
            // any other type throws ClassCastException.
            GetAllMessagesOfChannelResponseV2 response = (GetAllMessagesOfChannelResponseV2) netResult.getData();
            if (response != null
                    && response.getData() != null
                    && response.getData().modelList != null) {
                result = response.getData().modelList;
            }

        }

        return result;
    }

    @Override
    public AgooPullMessage getLatestMessageOfPersist(String channelId) {
        if (TextUtils.isEmpty(channelId)) {
            return null;
        }
        // Unlike the methods above, this looks the channel up through ChannelDefineServiceImpl
        // rather than the DAO. Null means no definition or a non-PERSIST channel, or whatever the
        // DAO returns for an empty channel.
        ChannelDefine channelDefine = ChannelDefineServiceImpl.getInstance().getChannelDefineById(channelId);
        if (channelDefine == null) {
            return null;
        }

        //获取最新一条持久化的消息
        String storeType = channelDefine.getStoreType();
        if (!TypeUtil.isContainType("PERSIST", storeType)) {
            return null;
        }

        AgooPullMessage msg = MessageDAO.instance().getLastestMessageOfChannel(channelId);
        return msg;
    }

    @Override
    public void setMessageNotificationSound(boolean isSound) {
        // Settings are stored per login id, so with nobody logged in the change is dropped.
        String loginId = LoginStorage.getInstance().getLoginId();
        if (TextUtils.isEmpty(loginId)) {
            return;
        }

        MsgPreference.getInstance(AppUtil.getApplication()).setBoolean(loginId + MsgPreference.KEY_MSG_SOUND, isSound);
    }

    @Override
    public void setMessageNotificationVibrate(boolean isVibrate) {
        String loginId = LoginStorage.getInstance().getLoginId();
        if (TextUtils.isEmpty(loginId)) {
            return;
        }

        // Same per-user key scheme as the sound setting, using the vibrate key suffix.
        MsgPreference.getInstance(AppUtil.getApplication()).setBoolean(loginId + MsgPreference.KEY_MSG_VIRBATE, isVibrate);
    }

    @Override
    public boolean getMessageNotificationSound() {
        // Defaults to on when never set for this user, but reads as off when no login id is
        // present.
        String loginId = LoginStorage.getInstance().getLoginId();
        if (TextUtils.isEmpty(loginId)) {
            return false;
        }

        return MsgPreference.getInstance(AppUtil.getApplication()).getBoolean(loginId + MsgPreference.KEY_MSG_SOUND, true);
    }

    @Override
    public boolean getIfSystemRing() {
        // No login id is passed here, unlike the sound and vibrate settings.
        return MsgPreference.getInstance(AppUtil.getApplication()).getMsgSystemRing();
    }

    @Override
    public void setIfSystemRing(boolean isSystemRing) {
        MsgPreference.getInstance(AppUtil.getApplication()).setMsgSystemRing(isSystemRing);
    }

    @Override
    public boolean getMessageNotificationVibrate() {
        String loginId = LoginStorage.getInstance().getLoginId();
        if (TextUtils.isEmpty(loginId)) {
            return false;
        }

        // Defaults to on when never set, and reads as off without a login id, matching the sound
        // getter.
        return MsgPreference.getInstance(AppUtil.getApplication()).getBoolean(loginId + MsgPreference.KEY_MSG_VIRBATE, true);
    }

    @Override
    public Uri getSoundUri() {
        // Builds an android.resource URI from the package name and a raw resource id, a form
        // Android can play as a bundled sound.
        return Uri.parse("android.resource://" + AppUtil.getApplication().getPackageName()
                + "/" + R.raw.ww_sent);
    }

    @Override
    public Uri getPushSoundUri() {
        return Uri.parse("android.resource://" + AppUtil.getApplication().getPackageName() + "/" + R.raw.push);
    }

    @Override
    public Uri getMobileSystemSoundUri() {
        // The device's current default notification sound; this can be null when none is set.
        return RingtoneManager.getActualDefaultRingtoneUri(AppUtil.getApplication(), RingtoneManager.TYPE_NOTIFICATION);
    }

}
