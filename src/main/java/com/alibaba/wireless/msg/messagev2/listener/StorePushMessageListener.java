/*
 * Saves an arriving push message when its channel keeps messages locally, and records the store
 * phase in MsgMonitor. The channel definition comes from ChannelDefineServiceImpl, and a missing
 * definition closes the phase as an error. For channels whose store type contains PERSIST, the
 * push message is converted to the pull model and saved through MessageDAO, the same store
 * MessageServiceImpl reads for paging and read marking.
 */
package com.alibaba.wireless.msg.messagev2.listener;

import android.text.TextUtils;

import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.msg.messagev2.basemodel.ChannelDefine;
import com.alibaba.wireless.msg.messagev2.basemodel.SystemMessage;
import com.alibaba.wireless.msg.messagev2.businessmodel.AgooPullMessage;
import com.alibaba.wireless.msg.messagev2.dao.MessageDAO;
import com.alibaba.wireless.msg.messagev2.impl.ChannelDefineServiceImpl;
import com.alibaba.wireless.msg.messagev2.interfaces.IMessageListener;
import com.alibaba.wireless.msg.model.MessageContext;
import com.alibaba.wireless.msg.monitor.MsgMonitor;
import com.alibaba.wireless.msg.util.TypeUtil;
import com.alibaba.wireless.ut.UTLog;

import java.util.HashMap;
import java.util.Map;

public class StorePushMessageListener implements IMessageListener {

    @Override
    public void onMessageArrive(MessageContext messageContext) {
        DPath subDPath = MsgMonitor.getSubDPath(messageContext.getPath());
        final SystemMessage message = messageContext.getMessage();

        String channelId = message.getChannelId();
        ChannelDefine channelDefine = ChannelDefineServiceImpl.getInstance().getChannelDefineById(channelId);
        Map<String, String> properties = new HashMap<String, String>();
        UTLog.customEvent("message_diagonose_on_store_push", properties);
        // Without a definition the store type is unknown, so nothing is saved and the phase is
        // closed as failed.
        if (channelDefine == null) {
            Map<String, String> prop = new HashMap<String, String>();
            prop.put("message id", "" + message.getMessageId());
            prop.put("message channelId", "" + message.getChannelId());
            prop.put("error store", "消息定义为空");
            MsgMonitor.finishPhaseError(subDPath, "message_occur_fail", prop);
            return;
        }
        String storeType = channelDefine.getStoreType();
        // An empty store type skips both saving and the success phase, so no phase is closed on
        // that path.
        if (!TextUtils.isEmpty(storeType)) {
            /**
             *  if the message is persist type, then add to persist storage.
             */
            if (TypeUtil.isContainType("PERSIST", storeType)) {
                // Converting to the pull model lets the message sit in the same table that
                // getAllMessages pages through.
                AgooPullMessage agooMessage = AgooPullMessage.transferPushToPull(message);
                MessageDAO.instance().save(agooMessage);
            }

            // Success is recorded for any non-empty store type, whether the message was saved or
            // not.
            Map<String, String> prop = new HashMap<String, String>();
            prop.put("消息存储成功", message.toString());
            MsgMonitor.finishPhase(subDPath, "message_store", prop);
            MsgMonitor.finishPhaseSuccess(subDPath);
        }
    }
}
