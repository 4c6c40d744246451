/*
 * Receives in-app broadcasts whose command is "onMessage", parses the JSON payload into an
 * AgooMessage, records its arrival, and hands the rest to a background thread. The background step
 * first checks the locally stored channel definition against the pushed channel name and icon, and
 * updates it when they differ. It then copies the channel fields into the SystemMessage and
 * dispatches it through the push dispatcher. One DPath opened on receipt is passed through every
 * phase and ends with finishPhaseSuccess or finishPhaseError.
 */
package com.alibaba.wireless.msg.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.msg.messagev2.basemodel.ChannelDefine;
import com.alibaba.wireless.msg.messagev2.basemodel.SystemMessage;
import com.alibaba.wireless.msg.messagev2.dao.ChannelDefineDAO;
import com.alibaba.wireless.msg.messagev2.dispatcher.MessageDispatcher;
import com.alibaba.wireless.msg.messagev2.impl.ChannelDefineServiceImpl;
import com.alibaba.wireless.msg.model.AgooMessage;
import com.alibaba.wireless.msg.model.MessageContext;
import com.alibaba.wireless.msg.monitor.MsgMonitor;
import com.alibaba.wireless.msg.monitor.SpmMonitor;
import com.alibaba.wireless.msg.util.TraceUtil;
import com.alibaba.wireless.ut.UTLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 使用AgooServices统一推送,本类用于接收TaobaoIntentService推过来的消息
 */
public class AgooPushMessageReciever extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
        UTLog.customEvent("message_diagonose_on_receiver", new HashMap<String, String>());
        // Declared outside the try so the catch can report against it; if getDPath itself throws,
        // the error is reported with a null path.
        DPath path = null;

        try {
            //开启一个监控path
            path = MsgMonitor.getDPath(DPATH_PUSH);
            Map<String, String> prop = new HashMap<>();
            prop.put("init", " msg arrive");

            String message = intent.getStringExtra("message");
            // A missing or empty extra is recorded as "" so the arrival phase always carries a
            // content entry.
            if (!TextUtils.isEmpty(message)) {
                prop.put("msg content", message);
            } else {
                prop.put("msg content", "");
            }

            //图发监控位置开始
            MsgMonitor.finishPhase(path, "message_arrive", prop);


            final String command = intent.getStringExtra("command");
            // Only "onMessage" goes further; the "registered" and "unregistered" broadcasts from
            // TaobaoIntentService pass through with only the arrival phase recorded.
            if (!TextUtils.isEmpty(command) && TextUtils.equals(command, "onMessage")) {
                final String channelMsg = intent.getStringExtra("message");
                if (!TextUtils.isEmpty(channelMsg)) {
                    // A malformed payload throws here and ends in the catch as
                    // "message_occur_fail"; nothing is scheduled in that case.
                    final AgooMessage sysMessage = JSON.parseObject(channelMsg, AgooMessage.class);
                    //记录消息到达汇报
                    SpmMonitor.traceSpmMessageArrive(sysMessage.getMessage());
                    TraceUtil.instance().traceMessageArrive(sysMessage.getMessage());
                    //统一在子线程处理耗时操作
                    final DPath finalPath = path;
                    // Work from here runs off the receiver thread, so this try/catch no longer
                    // covers exceptions thrown by processMessage.
                    AliThreadPool.runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            processMessage(sysMessage, finalPath);
                        }
                    });
                }
            }

        } catch (Exception e) {
            MsgMonitor.finishPhaseError(path, "message_occur_fail", MsgMonitor.getErrorPro("msg arrive error", e));
        }
    }

	private void traceMessageArrive(Map<String, Object> msgMap) {
		if (msgMap != null) {
			Object basemodelValue = msgMap.get("channelMsg");
			if (basemodelValue != null) {
				try{
					SystemMessage message =JSON.parseObject(basemodelValue.toString(),  SystemMessage.class);
					TraceUtil.instance().traceMessageArrive(message);
				} catch (Exception e) {
				}
			}
		}
	}


	/**
	 * Update must run before dispatch: updateMessage may replace the message's channel id with the
	 * stored one, and dispatchMessage copies that id into the SystemMessage.
	 */
	private void processMessage(AgooMessage agooMesage, DPath path) {
		updateMessage(agooMesage,path);
		dispatchMessage(agooMesage,path);
	}

	private void updateMessage(AgooMessage agooMesage,DPath path) {
		if (agooMesage == null) {
			return;
		}
        UTLog.customEvent("message_diagonose_on_update", new HashMap<String, String>());
		String channelId = agooMesage.getChannelDefineId();
		String channelName = agooMesage.getChannelName();
		String channelIconUrl = agooMesage.getChannelIconUrl();

		// The pushed id is looked up as a channel code; when a definition exists, the message
		// takes the stored definition's id instead.
		ChannelDefine channelDefile = ChannelDefineServiceImpl.getInstance().getChannelDefineByCode(channelId);

		if (channelDefile != null) {//更新本地channelDefile
			agooMesage.setChannelDefineId(channelDefile.getChannelDefineId());
		}

		// The name is only treated as changed when the pushed name is present. The icon is only
		// treated as changed when the pushed URL is non-empty. Either change overwrites both
		// stored fields.
		if (channelDefile != null && (channelName != null && !channelName.equals(channelDefile.getChannelDefineName())
				|| !TextUtils.isEmpty(channelIconUrl) && !channelIconUrl.equals(channelDefile.getChannelIconUrl()))) {
			channelDefile.setChannelDefineName(channelName);
			channelDefile.setChannelIconUrl(channelIconUrl);
			ChannelDefineDAO.instance().updateChannelDefile(channelDefile);

            Map<String, String> prop = new HashMap<>();
            prop.put("channelId", channelId);
            prop.put("channelIconUrl", channelIconUrl);
            prop.put("channelName", channelName);
            //图发监控位置
            MsgMonitor.finishPhase(path, "message_update_native", prop);

        } else {
            // Also reached when no local definition exists, so nothing is written and only the "no
            // update" phase is recorded.
            Map<String, String> prop = new HashMap<>();
            prop.put("channelId", channelId);
            prop.put("channelIconUrl", channelIconUrl);
            prop.put("channelName", channelName);
            //图发监控位置
            MsgMonitor.finishPhase(path, "message_update_native_no", prop);
        }

	}

	private void dispatchMessage(AgooMessage agooMesage,DPath path) {
	    if(agooMesage!=null){
            UTLog.customEvent("message_diagonose_on_dispatch", new HashMap<String, String>());
            String channelId = agooMesage.getChannelDefineId();
            String channelIconUrl = agooMesage.getChannelIconUrl();
            String channelName = agooMesage.getChannelName();

            Map<String, String> prop = new HashMap<>();
            prop.put("channelId", channelId);
            prop.put("channelIconUrl", channelIconUrl);
            prop.put("channelName", channelName);
            //图发监控位置
            MsgMonitor.finishPhase(path, "message_dispatch", prop);

            SystemMessage msg = agooMesage.getMessage();
            if (msg != null) {
                // These values come from the AgooMessage after updateMessage, so channelId may
                // already be the stored id, not the pushed code.
                msg.setChannelId(channelId);
                msg.setNotifyIconUrl(channelIconUrl);
                msg.setChannelName(channelName);
                //1.创建消息上下文
                MessageContext messageContext = new MessageContext(msg);
                messageContext.setPath(path);

                //2.消息到达分发到各个服务处理
                MsgMonitor.finishPhase(path, "message_dispatch_init", prop);
                // notifyMessageArrived runs only when dispatch returns true; the end and success
                // phases are recorded either way.
                if (MessageDispatcher.pushMessageDispatchInstance().dispatch(messageContext)) {
                    MessageDispatcher.pushMessageDispatchInstance().notifyMessageArrived(messageContext);
                }
                MsgMonitor.finishPhase(path, "message_dispatch_end", prop);

                MsgMonitor.finishPhaseSuccess(path);
            } else {
                Map<String, String> prop2= new HashMap<>();
                prop2.put("error", "channelMsg after parse null");
                MsgMonitor.finishPhaseError(path, "message_occur_fail", prop2);

            }

        }else{
            Map<String, String> prop= new HashMap<>();
            prop.put("error", "channelMsg null");
            MsgMonitor.finishPhaseError(path, "message_occur_fail", prop);
        }
	}
	/**
	 * Name of the monitoring path opened in onReceive and shared by all phases of one message.
	 */
	private static final String DPATH_PUSH = "push";
}
