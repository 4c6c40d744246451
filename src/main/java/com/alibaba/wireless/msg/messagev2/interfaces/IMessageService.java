package com.alibaba.wireless.msg.messagev2.interfaces;

import android.net.Uri;

import com.alibaba.wireless.msg.messagev2.businessmodel.AgooPullMessage;

import java.util.List;

/**
 * Messages of the message box and the user's notification settings.
 */
public interface IMessageService {
    void deleteMessage(String channelId, String messageId);

    List<AgooPullMessage> getAllMessages(String channelId, String page, String pageSize);

    void markReadedByMessageId(String channelId, String messageId, boolean isImportant);

    void markReadedByChannelIdFromLocal(String channelId);

    List<AgooPullMessage> getMessagesOfChannelFromRemote(String channelId, String page, String pageSize);

    AgooPullMessage getLatestMessageOfPersist(String channelId);

    void setMessageNotificationSound(boolean isSound);

    void setMessageNotificationVibrate(boolean isVibrate);

    boolean getMessageNotificationSound();

    boolean getIfSystemRing();

    void setIfSystemRing(boolean isSystemRing);

    boolean getMessageNotificationVibrate();

    Uri getSoundUri();

    Uri getPushSoundUri();

    Uri getMobileSystemSoundUri();
}
