/*
 * Opened when a push notification is tapped: it starts ACCS initialization and runs any registered
 * init listener before the base activity is created. onMessage parses the "body" extra and opens
 * the home screen, with the message when one parsed, stamped with the time onCreate ran. It then
 * rebroadcasts the message with its notify flag set to 1 and closes itself.
 */
package com.alibaba.wireless.msg.push;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.init.InitScheduler;
import com.alibaba.wireless.msg.messagev2.basemodel.SystemMessage;
import com.alibaba.wireless.msg.model.AgooMessage;
import com.alibaba.wireless.msg.util.NotifyUtils;
import com.alibaba.wireless.ut.UTLog;
import com.taobao.agoo.BaseNotifyClickActivity;

import java.util.HashMap;

public class NotifyClickActivity extends BaseNotifyClickActivity{

	private static final String TAG = "NotifyClickActivity";
	/**
	 * Set at the start of onCreate and passed on as "launch_push_time_start" in both branches of
	 * onMessage.
	 */
	private long actionTimeStart;

	public NotifyClickActivity() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){
		actionTimeStart = System.currentTimeMillis();
        //让ACCS初始化
        InitScheduler.getInstance().initJobIfNeeded("accs");
        // Runs the listener from NotifyClickInitManager; it is a no-op when no listener has been
        // set.
        NotifyClickInitManager.getInstance().init();
		try {
            UTLog.customEvent("message_notifyclick", new HashMap<String, String>());
		} catch (Exception e) {
			e.printStackTrace();
		}	
		// Both initializations above happen before the base class's onCreate runs.
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onMessage(Intent intent) {
		String body = "";
		try{
			body = intent.getStringExtra("body");
		}catch(Exception e){}
		// A missing body leaves "" and parsing yields null, so agooMessage is checked before
		// getMessage() is called.
		AgooMessage agooMessage = JSON.parseObject(body, AgooMessage.class);

		if(agooMessage != null && agooMessage.getMessage() != null) {
			Intent msgIntent = NotifyUtils.getHomeIntent(this, agooMessage.getMessage());
			msgIntent.putExtra("launch_push_time_start", actionTimeStart);
			startActivity(msgIntent);
			// Only a parsed message is rebroadcast; the fallback branch just opens the home
			// screen.
			sendMessageBroadcast(intent, agooMessage);
		}else{
			Intent msgIntent = NotifyUtils.getHomeIntent(this);
			msgIntent.putExtra("launch_push_time_start", actionTimeStart);
			startActivity(msgIntent);
			
			//无需打点
		}
		this.finish();
	}

    private void sendMessageBroadcast(Intent intent, AgooMessage agooMessage) {
        if(agooMessage == null || intent == null){
            return;
        }

        try{
            // The incoming intent is reused, with its action and package replaced, so it reaches
            // the same handler as broadcasts from TaobaoIntentService.
            intent.setAction(TaobaoIntentService.ACTION);
            intent.setPackage(getPackageName());
            SystemMessage msg = agooMessage.getMessage();
            if(msg != null){
                // Set before serialization so the rebroadcast JSON carries the flag.
                msg.setNotify(1);
            }

            // The whole AgooMessage is serialized again, matching what AgooPushMessageReciever
            // parses from the "message" extra.
            intent.putExtra("message", JSON.toJSONString(agooMessage));
            intent.putExtra("command", "onMessage");
            sendBroadcast(intent);

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
