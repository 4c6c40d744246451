/*
 * Turns Agoo SDK callbacks into broadcasts restricted to this app's package, using ACTION and a
 * "command" extra of "onMessage", "registered" or "unregistered". Message bodies are forwarded
 * under "message" with their source under "channel", and errors are only logged.
 */
package com.alibaba.wireless.msg.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.init.InitScheduler;
import com.alibaba.wireless.ut.UTLog;
import com.taobao.agoo.TaobaoBaseIntentService;

import java.util.HashMap;

public class TaobaoIntentService extends TaobaoBaseIntentService {
	private static final String TAG = "TaobaoIntentService";
	/**
	 * Also used by NotifyClickActivity for its rebroadcast, so both sources reach the same
	 * handler.
	 */
	public static final String ACTION = "com.alibaba.wireless.intent.action.AGOO";

	public TaobaoIntentService() {
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		//强制触发accs初始化
        InitScheduler.getInstance().initJobIfNeeded("accs");
		String message = intent.getStringExtra("body");
		String channel = intent.getStringExtra("message_source");
		Log.d(TAG, "onMessage"+"():[" + message + "]Channel:"+channel);
		
		// An empty or missing body is dropped without any broadcast.
		if (TextUtils.isEmpty(message)) {
			return;
		}
		
		
		Intent broadcastIntent = new Intent(ACTION);
		// Setting the package keeps the broadcast inside this app.
		broadcastIntent.setPackage(context.getPackageName());
		
		broadcastIntent.putExtra("command", "onMessage");
		broadcastIntent.putExtra("message", message);
		broadcastIntent.putExtra("channel", channel);

        UTLog.customEvent("message_diagonose_on_message", new HashMap<String, String>());
		context.sendBroadcast(broadcastIntent);
	}

	/** 注册成功后，在应用内广播registered命令 */
	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.d(TAG, "onRegistered"+"()[" + registrationId + "]");
		Intent intent = new Intent(ACTION);
		intent.setPackage(context.getPackageName());
		intent.putExtra("command", "registered");
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	@Override
	protected void onUnregistered(Context context, String deviceId) {
		Log.d(TAG, "onUnregistered"+"()[" + deviceId + "]");
		Intent intent = new Intent(ACTION);
		intent.putExtra("command", "unregistered");
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	@Override
	protected void onError(Context context, String errorId) {
		Log.d(TAG, "onError"+"()[" + errorId + "]");
	}
	
}
