/*
 * Turns incoming push messages into system notifications, tallying plain messages per sender so
 * the shown text can summarise them. showNotification either hands a future-dated message to
 * AlarmTimerManager or calls runNotification, which posts a TipNotificationRunning to the
 * XPushHandlerThread handler after 500 ms. That runnable builds an XPushNotifyMessage and sends it
 * to XPushMessageHandleService, building the notification locally in showNotificationDefault if
 * starting the service throws. sendersMap, the static notificationNum and notifyIdSet are shared
 * counters that cancelAllNotifications and clearUnreadCount reset. getInstance must run first,
 * since it stores the context and initialises the handler thread the other paths rely on.
 */
package com.alibaba.tcms.notice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.SpannableString;
import android.text.TextUtils;

import com.alibaba.tcms.PushMessageReceiver;
import com.alibaba.tcms.Sequence;
import com.alibaba.tcms.XPushManager;
import com.alibaba.tcms.XPushNotifyMessage;
import com.alibaba.tcms.service.XPushMessageHandleService;
import com.alibaba.tcms.utils.PushLog;
import com.alibaba.wxlib.util.MIUICheckUtil;
import com.alibaba.wxlib.util.NotificationSoundPlayer;
import com.alibaba.wxlib.util.SysUtil;
import com.alibaba.xpush.R;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PushNotificationManager {
	private final static String TAG="PushNotificationManager";
	private static PushNotificationManager instance;
	/**
	 * Created lazily by countSenders; maps each extracted sender name to how many of its messages
	 * were counted, and its size picks the single- or multi-sender tip.
	 */
	private ConcurrentHashMap<String,Integer> sendersMap;; //key = sender's name ,value = message num
	/**
	 * Static total of counted plain messages, incremented even when no sender name can be
	 * extracted; used both in the tip text and as the badge count.
	 */
	private static int notificationNum;
	/**
	 * Time of the last notification allowed to ring or vibrate in showNotificationDefault, used
	 * for the 5-second fatigue window.
	 */
	private long mLastSoundAndVibrateTime = 0;
	private static final long MIN_NOTIFY_INTERVAL = 5 * 1000;

	 private final static String SPECIAL_SENDER_START = "【";
	 private final static String SPECIAL_SENDER_END = "】";
	 private final static String APP_NAME_QN = "com.taobao.qianniu";
	/**
	 * Ids posted by showNotificationDefault, kept so clearUnreadCount can cancel them; every
	 * access is synchronized on the set.
	 */
	private final HashSet<Integer> notifyIdSet = new HashSet<Integer>();
	private AudioManager audioManager;
	private Context context;
    private MediaPlayer mediaPlayer;

	private PushNotificationManager() {
	}

	/**
	 * Only the first call's context is kept; later calls return the existing instance and ignore
	 * their argument.
	 */
	public static synchronized PushNotificationManager getInstance(Context context) {
		if (instance == null) {
			instance = new PushNotificationManager();
			instance.context = context;
			instance.audioManager = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
			IntentFilter filter=new IntentFilter();
			filter.addAction(Intent.ACTION_HEADSET_PLUG);
			// Prepares the handler thread whose handler runNotification posts to.
			XPushHandlerThread.getInstance().init();
		}
		return instance;
	}


	public  void showNotification(final PushMessage message) {
		long featureTimes = message.notifyTime;
		long currentTimes = XPushManager.getInstance().getServiceTime();
		// Only messages without an action are counted toward senders and notificationNum.
		if(TextUtils.isEmpty(message.action)) {//普通透传的通知类型的消息
			countSenders(message);
		}

		// notifyTime is compared with server time, and the remaining gap is added to the local
		// clock: notifyTime 10,000, server time 7,000, local time 50,000 gives an alarm at 53,000.
		if (featureTimes > currentTimes) {
			long triggerAtTime = (featureTimes - currentTimes)
					+ System.currentTimeMillis();
			AlarmTimerManager.getInstance(context).setAlarmTimes(
					triggerAtTime, message);
		}else{
			runNotification(message);
		}

	}
	private void countSenders(final PushMessage message) {
		// Messages from this app id return before notificationNum is incremented, so they never
		// affect the counts.
		if(APP_NAME_QN.equals(message.appId)){//千牛
			return;
		}
		{
			if(sendersMap == null){
				sendersMap = new ConcurrentHashMap<String, Integer>();
			}
			int count = 0;
			int start=1;
			int end = 0;
			notificationNum ++;
			String content = message.content;
			// For the "【name】" format the sender lies between index 1 and the first "】": "【Tom】hi"
			// gives start 1, end 4, sender "Tom".
			if(content.startsWith(SPECIAL_SENDER_START)){ //这个是我们自己的消息格式。有些第三方的消息是千牛消息过来的，千牛消息只有一个【：】号。这两种不同的消息抽取人名的方式也有些区别
				start = 1;
				end = content.indexOf(SPECIAL_SENDER_END);
			}else{
				// Otherwise the name starts two characters after the first "]" and ends at the
				// first ASCII colon, or the full-width colon if none: "[a] Bob:hi" gives start 4,
				// end 7, sender "Bob".
				start = content.indexOf("]") ;

				end = content.indexOf(":") == -1 ?  content.indexOf("：") : content.indexOf(":");
				// A "]" that is the final character, or one at index 0, leaves start at 0 so the
				// name is taken from the beginning.
				if(start == content.length() -1){ //最后一个字符是]，不需要截取
					start = 0;
				}
				if(start == -1){
					start = 0;
				}else if(start != 0){
					start+=2; //冒号前的中括号里是子账号和自定义openim昵称
				}
			}
			// No name is recorded when end is not past start, for example content with no colon,
			// where end is -1.
			if(end > start){
				String sender = content.substring(start, end);
				if(sendersMap.get(sender) != null){
					count = sendersMap.get(sender);
				}
				sendersMap.put(content.substring(start, end), ++count);
			}
			
		}
	}
	

	/**
	 * The 500 ms delay runs the notification on the handler thread rather than the caller's
	 * thread.
	 */
	public void runNotification(PushMessage msg) {
        TipNotificationRunning fixedNotificationRunnable = new TipNotificationRunning(msg);
        XPushHandlerThread.getInstance().getHandler().postDelayed(fixedNotificationRunnable, 500);
	}

	private void showNotificationDefault(Context ctx,PushMessage msg) {
        NotificationManager notificationManager = (NotificationManager)ctx.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(ctx);
		long currentTime = System.currentTimeMillis();

		// Sound and vibration are allowed only if over 5,000 ms have passed since the last allowed
		// one, or the clock went backwards; last 100,000 and now 103,000 gives a 3,000 ms gap, so
		// both are cleared.
		if (currentTime - mLastSoundAndVibrateTime > MIN_NOTIFY_INTERVAL || currentTime - mLastSoundAndVibrateTime <= 0){
			mLastSoundAndVibrateTime = currentTime;
		} else {
			msg.soundUriStr = null;
			msg.needVibrate = false;
			PushLog.d(TAG, "触发疲劳度控制");
		}

		 AudioManager audioManager = (AudioManager) ctx
				 .getSystemService(Context.AUDIO_SERVICE);
       notificationBuilder.setWhen(System.currentTimeMillis());
       notificationBuilder.setTicker(msg.content)
                .setContentTitle(msg.title).setWhen(System.currentTimeMillis()).setOnlyAlertOnce(true)
				.setAutoCancel(true)
				.setLights(Color.parseColor("#00b4ff"), 300, 1000);


        if (!TextUtils.isEmpty(msg.content)) {
            String[] contents = msg.content.split("\r\n");
            if(contents.length > 1){
            	NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
            	for (int i = 0; i < contents.length; i++) {
            		if(i >= 4){
            			style.setSummaryText(SysUtil.getApplication().getString(R.string.tcms_more_info));
            			break;
            		}
            		style.addLine(contents[i]);
				}
            	notificationBuilder.setStyle(style);
            }else{
            	 notificationBuilder.setContentText(new SpannableString(msg.content));
            }
        }

        notificationBuilder.setSmallIcon(msg.smallIconId);
        if(msg.largeIconId != 0){
        	notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(ctx.getResources(), msg.largeIconId));
		}


        // Any ringer mode other than normal drops the sound; only silent mode also drops
        // vibration, so vibrate mode still vibrates. Errors reading the mode are ignored.
        if (audioManager != null) {
            try {
                if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
                    PushLog.d(TAG, "手机处于非响铃模式");
                    msg.soundUriStr = null;
                }
                if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                    PushLog.d(TAG, "手机处于静音模式");
                    msg.needVibrate = false;
                }
            } catch (Throwable e){
            }
        }

        if(!TextUtils.isEmpty(msg.soundUriStr)) {
			notificationBuilder.setSound(Uri.parse(msg.soundUriStr), AudioManager.STREAM_NOTIFICATION);
        }
		if (msg.needVibrate) {
			notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
		}
        
      //根据外部app的包名发送广播
		Intent notififyClickIntent = new Intent(ctx,PushMessageReceiver.class);
		// Click and delete intents both go to PushMessageReceiver limited to the message's package
		// and carry the whole message.
		notififyClickIntent.setPackage(msg.appId);
		notififyClickIntent.setAction("com.alibaba.xpush.notification_click");
		notififyClickIntent.putExtra("extra_message", msg);
		
		// Both PendingIntents use notifyId as request code, but their different actions keep them
		// distinct; FLAG_CANCEL_CURRENT replaces an older one with the same id so the newest
		// message is delivered.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx,msg.notifyId, notififyClickIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        notificationBuilder.setContentIntent(pendingIntent);


        Intent notificationDismissIntent = new Intent(ctx,PushMessageReceiver.class);
        notificationDismissIntent.setPackage(msg.appId);
        notificationDismissIntent.setAction("com.alibaba.xpush.notification_remove");
        notificationDismissIntent.putExtra("extra_message", msg);

        PendingIntent notificationDismissPendingIntent2 = PendingIntent.getBroadcast(ctx,msg.notifyId, notificationDismissIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        notificationBuilder.setDeleteIntent(notificationDismissPendingIntent2);
        
        Notification notification = notificationBuilder.build();
        // The badge shows the running notificationNum, not a per-message count.
        if(msg.needBadger){
        	showBadger(notification, notificationNum);
		}
        // When NotificationSoundPlayer handles the alert, the notification's own sound and
        // vibration are stripped so the alert does not play twice; otherwise any existing
        // notification with this id is cancelled first so the new one alerts despite
        // setOnlyAlertOnce.
        if (NotificationSoundPlayer.getInstance().playSound(notification,
				msg.needVibrate)) {//小米手机，以铃声为主，如果可以控制铃声就控制铃声。鉴于小米手机普通通知震动和铃声可以分开调整，我们就不分开管理
            notification.defaults &= (~ Notification.DEFAULT_SOUND);
            notification.defaults &= (~Notification.DEFAULT_VIBRATE);
            notification.sound = null;

        } else {
            notificationManager.cancel(msg.notifyId);
        }
		synchronized (notifyIdSet){
			notifyIdSet.add(msg.notifyId);
		}
        notificationManager.notify(msg.notifyId, notification);
    }




	/**
	 * Releases the singleton's resources and quits the handler thread's looper; a later
	 * getInstance creates a fresh instance and calls init on the handler thread again.
	 */
	public void recycle() {
		if (instance != null) {
			AlarmTimerManager.recycle();
			if (null != instance.mediaPlayer) {
				instance.mediaPlayer.release();
				instance.mediaPlayer = null;
			}
			if(XPushHandlerThread.getInstance().getLooper()!=null){
				XPushHandlerThread.getInstance().getLooper().quit();
			}
			instance.audioManager = null;
			instance = null;
		}

	}

	
	
	
	/**
	 * 取消所有的通知
	 */
	public void cancelAllNotifications(String appid,Set<Integer> set){
		// Counters are reset in every process, but the clear request is only sent from the main
		// process when bit 0 of sInetMode is set.
		notificationNum = 0;
		if(sendersMap!=null){
			sendersMap.clear();
		}
		if(SysUtil.isMainProcess() && (SysUtil.sInetMode & 1) != 0){
			//小米的通知
			if(MIUICheckUtil.isMIUI()&& XPushManager.getInstance().getMiPushManager()!=null){
				MiPushClient.clearNotification(context);
			}
			Intent i = new Intent();
			i.setComponent(new ComponentName(context, XPushMessageHandleService.class.getName()));
			i.putExtra("type", 5);
			if(set!=null){
				// The id set is copied into an int array so it can travel as an intent extra; a
				// null set sends no ids.
				int[] cancelid=new int[set.size()];
				int m=0;
				Iterator<Integer> iterator =set.iterator();
				while (iterator.hasNext()){
					int id=iterator.next();
					cancelid[m++]=id;
				}
				i.putExtra("extra_clear_id", cancelid);
			}
			SysUtil.startServiceSafely(i);
		}
	}

	
	/**
	 * 取消所有的通知
	 */
	public void cancelAllNotifications(String appid){
		// Passes no id set, so the service request carries no extra_clear_id.
		cancelAllNotifications(appid,null);
	}
	
	/**
	 * Resets the counts and cancels only the notifications that showNotificationDefault recorded
	 * in notifyIdSet.
	 */
	public void clearUnreadCount() {
		if(sendersMap != null){
			sendersMap.clear();
		}
		notificationNum = 0;
		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		synchronized (notifyIdSet){
			for (Integer i:notifyIdSet){
				notificationManager.cancel(i);
			}
			notifyIdSet.clear();
		}

	}
	private class TipNotificationRunning implements Runnable {
		private PushMessage pushMessage;
		public TipNotificationRunning(PushMessage msg) {
			this.pushMessage = msg;
		}

		@Override
		public void run() {

				String tip = pushMessage.content;
				// A single sender with more than one message gives the single-sender format, e.g.
				// {Bob:3} with notificationNum 3 gives name Bob and count 3; several senders give
				// the sender count and total; otherwise the raw content is shown.
				if(TextUtils.isEmpty(pushMessage.action)) { //非推送消息才计数
					String singleTip = SysUtil.getApplication().getString(R.string.tcms_single_sender_format);
					String multiTip = SysUtil.getApplication().getString(R.string.tcms_multi_sender_format);
					if (sendersMap != null && sendersMap.size() > 0) {
						if (sendersMap.size() == 1 && notificationNum > 1) {
							Iterator<String> names = sendersMap.keySet().iterator();
							if (!names.hasNext()) {
								return;
							}
							tip = String.format(Locale.getDefault(), singleTip, names.next(), notificationNum);
						} else if (sendersMap.size() > 1) {
							tip = String.format(Locale.getDefault(), multiTip, sendersMap.size(), notificationNum);
						}
					}
				}

				if (TextUtils.isEmpty(pushMessage.soundUriStr)) {
					StringBuilder sb = new StringBuilder();
					sb.append("android.resource://");
					sb.append(context.getPackageName());
					sb.append("/");
					sb.append(pushMessage.soundId);
					Uri uri = Uri.parse(sb.toString());
					pushMessage.soundUriStr = uri.toString();
				}

				PushLog.v(TAG, "smallIconId : " + pushMessage.smallIconId
						+ " largeIconId = " + pushMessage.largeIconId);

				// The sequence is added to notifyId so the final id varies with the title; action
				// messages use a separate action sequence instead.
				int seq = Sequence.getCurrentSeq(pushMessage.title);
				String action=pushMessage.action;
				Intent yxSDkNotifyIntent;
				if(!TextUtils.isEmpty(action)){
					// An app action sends a TCMSRECEIVER broadcast with the data and message ids
					// (type 3), a URL action opens a VIEW intent (type 4), and an action that
					// fails to parse shows nothing; messages without an action target
					// XPushMessageHandleService with type 0.
					ActionParser.ActionVO actionVo= ActionParser.parser(action);
					if(actionVo!=null){
						boolean isApp=actionVo.app;//true app 指定数据 false url 打开网页
						String data=actionVo.actionData; //Action之后的内容,可能是一个App指定的透传数据，或者是 url地址
						if(isApp){
							yxSDkNotifyIntent = new Intent();
							yxSDkNotifyIntent.setAction("com.alibaba.tcms.TCMSRECEIVER");
							yxSDkNotifyIntent.setPackage(pushMessage.appId);
							yxSDkNotifyIntent.putExtra("xpush_data", data);
							yxSDkNotifyIntent.putExtra("xpush_type", "DATA_TYPE");
							yxSDkNotifyIntent.putExtra("xpush_msg_id", pushMessage.msgId);
							yxSDkNotifyIntent.putExtra("xpush_ack", pushMessage.ack);
							yxSDkNotifyIntent.putExtra("xpush_event_id", pushMessage.eventId);
							yxSDkNotifyIntent.putExtra("type", 3 );
						}else{
							yxSDkNotifyIntent = new Intent();
							yxSDkNotifyIntent.setAction("android.intent.action.VIEW");
							yxSDkNotifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							yxSDkNotifyIntent.setData(Uri.parse(data));
							yxSDkNotifyIntent.putExtra("type", 4);
						}
						//通知栏点击
						seq=Sequence.getActionNotifySeq(pushMessage.title);
					}else{
						PushLog.i(TAG, "action:"+action+"------parser error");
						return;
					}
				}else{
					yxSDkNotifyIntent = new Intent(context, XPushMessageHandleService.class);
					yxSDkNotifyIntent.putExtra("type", 0);

				}

				//服务
				Intent i = new Intent();
				// Type 1 asks the service to post the notification described by the extras below.
				i.setComponent(new ComponentName(context, XPushMessageHandleService.class.getName()));
				i.putExtra("type", 1);

				XPushNotifyMessage notifyMessage = new XPushNotifyMessage();
				notifyMessage.setTitle(pushMessage.title)
						.setBadgerCount(notificationNum)
						.setTicker(tip)
						.setContent(tip)
						.setSmallIconId(pushMessage.smallIconId)
						.setLargeIconId(pushMessage.largeIconId)
						.setIconUrl(pushMessage.iconUrl)
						.setNeedBadger(pushMessage.needBadger)
						.setNeedSound(pushMessage.needRing)
						.setNeedVibrate(pushMessage.needVibrate)
						.setNotifyId(pushMessage.notifyId + seq)
						.setSoundUri(pushMessage.soundUriStr)
						.setPackageName(pushMessage.appId)
						.setIntent(yxSDkNotifyIntent);

				// The original message rides along with the notification, and its bundle is also
				// passed as a separate extra.
				notifyMessage.pushMessage = this.pushMessage;
				i.putExtra("extra_notification_msg", notifyMessage);
				i.putExtra("extra_notification_bundle",
						notifyMessage.bundle);
				// If the service cannot be started, the notification is built locally with the
				// same message.
				try {
					context.startService(i);
				} catch (Exception e) {
					showNotificationDefault(context,pushMessage);
				}
		}


	}

	public void showBadger(Notification notification, int badgerCount) {
		// Finds the launcher component of this app's package, which the badge call needs.
		Intent intent = SysUtil.getLauncherIntent(SysUtil.sApp, context.getPackageName());
		ComponentName componentName = intent.getComponent();
		// Invokes ShortcutBadger.applyCountOrThrow by reflection with the application context,
		// launcher component, notification and count.
		SysUtil.invokeVoidStaticMethod("com.alibaba.mobileim.fundamental.widget.shortcutbadger.ShortcutBadger",
				"applyCountOrThrow",new Class[]{Context.class, ComponentName.class, Notification.class, int.class}, SysUtil.sApp, componentName, notification, badgerCount);
	}





}
