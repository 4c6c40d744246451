/*
 * Runs as a background intent service that receives requests tagged with an integer type and
 * either posts a push notification or acts on one. A notify request builds the notification with
 * throttled sound and vibration, ringer-mode checks, an optional inbox layout and an icon loaded
 * from the network. The notification's click and delete actions are pending intents back to this
 * same service, carrying the message as new requests. Click and remove requests rebroadcast the
 * message to its owning package; open-chat, start-service and open-URL requests launch the intent
 * carried in the message; clear requests cancel notifications. The throttle timestamp and the set
 * of posted notification ids are fields of the service instance, shared by the requests it handles
 * in turn.
 */
package com.alibaba.tcms.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.SpannableString;
import android.text.TextUtils;

import com.alibaba.tcms.XPushNotifyMessage;
import com.alibaba.tcms.image.FileCacheManager;
import com.alibaba.tcms.image.IconCacheManager;
import com.alibaba.tcms.notice.PushNotificationManager;
import com.alibaba.tcms.request.BaseRequest;
import com.alibaba.tcms.request.HttpMethod;
import com.alibaba.tcms.request.Response;
import com.alibaba.tcms.utils.PushLog;
import com.alibaba.wxlib.config.StorageConstant;
import com.alibaba.wxlib.util.NotificationSoundPlayer;
import com.alibaba.wxlib.util.SysUtil;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 实际处理通知请求的service
 */
public class XPushMessageHandleService extends IntentService {
	
	/**
	 * Extra key holding the request type; a request without it reads as 0, which is
	 * NOTIFICATION_CLICK.
	 */
	public static final String TYPE = "type";
	public static final String EXTRA_NOTIFICATION_MSG = "extra_notification_msg";
	public static final String EXTRA_NOTIFICATION_BUNDLE = "extra_notification_bundle";
	public static final String EXTRA_PACKAGE_NAME = "extra_package_name";
	public static final String EXTRA_CLEAR_ID = "extra_clear_id";
	/**
	 * Request codes dispatched by onHandleIntent; 2 (open chat) is also the click type used when
	 * the message's intent gives none.
	 */
	public static final int NOTIFICATION_CLICK = 0;
	public static final int NOTIFICATION_NOTIFY = 1;
	public static final int NOTIFICATION_OPEN_CHAT = 2;
	public static final int NOTIFICATION_START_SERVICE = 3;
	public static final int NOTIFICATION_OPEN_URL = 4;
	public static final int NOTIFICATION_CLEAR = 5;
	public static final int NOTIFICATION_REMOVE = 6;
	
	
	
	private static final String TAG = "XPushMessageHandleSer";
	
	/**
	 * Vibration pattern in milliseconds, alternating delay and vibrate, starting with a 100 ms
	 * delay.
	 */
	private final long[] VibrateLong = new long[] { 100, 250, 100, 500};

	private NotificationManager notificationManager;
	/**
	 * Overwritten by each notify request and read only while handling it.
	 */
	private Bundle bundle;
	private XPushNotifyMessage message;
	/**
	 * Ids of notifications posted by showNotification, emptied by a clear request that names no
	 * ids; created on the first notification, so a clear before then finds it null and cancels
	 * nothing.
	 */
	private HashSet<Integer> notifyIdSet;
	
	public XPushMessageHandleService() {
		super("XPushMessageHandleService");
	}
	
	// 最小提示间隔，5秒钟
	private final int MIN_NOTIFY_INTERVAL = 5 * 1000; 
	/**
	 * Time of the last notification allowed to sound or vibrate; 0 means none yet, so the first
	 * notification always passes the throttle.
	 */
	private long mLastSoundAndVibrateTime = 0L;

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId){
		// The superclass call still queues the intent for onHandleIntent; START_STICKY asks the
		// system to recreate the service after it is killed.
		super.onStartCommand(intent, flags, startId);
		return START_STICKY;
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			try {
				// Any exception in a branch, such as a missing message, is swallowed by the empty
				// catch below, so one bad request does not stop later ones.
				switch (intent.getIntExtra(TYPE, 0)) {
				case NOTIFICATION_CLICK: {
					Intent clickIntent = new Intent();
					message = intent.getParcelableExtra(EXTRA_NOTIFICATION_MSG);
					// The broadcast is limited to the message's own package, so only that app
					// receives the click.
					clickIntent.setPackage(message.packageName);
					clickIntent.setAction("com.alibaba.xpush.notification_click");
					clickIntent.putExtra("extra_message", message.pushMessage);
					sendBroadcast(clickIntent);
					break;
				}
				case NOTIFICATION_NOTIFY: {
					message = intent.getParcelableExtra(EXTRA_NOTIFICATION_MSG);
					bundle = intent.getBundleExtra(EXTRA_NOTIFICATION_BUNDLE);
					showNotification(notificationManager, message, bundle);
					break;
				}
					
				case NOTIFICATION_OPEN_CHAT: {
					XPushNotifyMessage msg = intent.getParcelableExtra(EXTRA_NOTIFICATION_MSG);
					// A running app gets the message's own intent; otherwise the app's launcher
					// intent is started, with the bundle entries copied in as extras.
					if (SysUtil.isAppAlive(msg.packageName)) {
						msg.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
						fillBundleToIntent(msg.bundle, msg.intent);
						// The bundle arrives twice: key by key as separate extras, and whole under
						// "extra".
						msg.intent.putExtra("extra", msg.bundle);
						startActivity(msg.intent);
					} else {
						Intent startIntent = SysUtil.getLauncherIntent(getApplicationContext(), msg.packageName);
						startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
						startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						fillBundleToIntent(msg.bundle, startIntent);
						startActivity(startIntent);
					}
					break;
				}
				
				case NOTIFICATION_START_SERVICE:{
					XPushNotifyMessage msg = intent.getParcelableExtra(EXTRA_NOTIFICATION_MSG);
					startService(msg.intent);
					break;
				}
				case NOTIFICATION_OPEN_URL:{
					XPushNotifyMessage msg = intent.getParcelableExtra(EXTRA_NOTIFICATION_MSG);
					startActivity(msg.intent);
					break;
				}
				case NOTIFICATION_REMOVE:{
					Intent removeIntent = new Intent();
					message = intent.getParcelableExtra(EXTRA_NOTIFICATION_MSG);
					removeIntent.setPackage(message.packageName);
					removeIntent.setAction("com.alibaba.xpush.notification_remove");
					removeIntent.putExtra("extra_message", message.pushMessage);
					sendBroadcast(removeIntent);
					break;
				}
				case NOTIFICATION_CLEAR:{
					// The unread count is reset first, then either the ids passed in are cancelled
					// or, when none are given, every recorded id.
					PushNotificationManager.getInstance(this).clearUnreadCount();
					int[] ids = intent.getIntArrayExtra(EXTRA_CLEAR_ID);
					if (ids!=null && ids.length>0) {
						for (int id : ids) {
							notificationManager.cancel(id);
						}
					}else {
						if (notificationManager!=null && notifyIdSet!=null && notifyIdSet.size()>0) {
							for(Iterator<Integer> iterator = notifyIdSet.iterator();iterator.hasNext();)
							{
								int id = iterator.next();
								notificationManager.cancel(id);
								// Removing through the iterator empties the set as it goes, so a
								// later clear does not cancel the same ids again.
								iterator.remove();
							}
						}
					}
					break;
				}
				default:
					break;
				}
			} catch (Throwable e) {
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@SuppressWarnings("deprecation")
	private Notification showNotification(NotificationManager manager, XPushNotifyMessage message, Bundle bundle) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
		
		// 增加通知栏小喇叭控制，最低每隔5秒刷新一次提示音
		long currentTime = System.currentTimeMillis();
		// Within 5000 ms of the last alert, sound and vibration are turned off and the timestamp
		// is left alone. For example, with the last alert at 10000 and now at 13000, the
		// difference of 3000 silences it; at 15001 it alerts and becomes the new mark. A
		// difference of zero or below counts as outside the window.
		if(currentTime - mLastSoundAndVibrateTime <= MIN_NOTIFY_INTERVAL && currentTime - mLastSoundAndVibrateTime > 0) {
			message.needSound = false;
			message.needVibrate = false;
			PushLog.d(TAG, "触发疲劳度控制");
		} else {
			mLastSoundAndVibrateTime = currentTime;
		}
		
		// 保存通知栏id
		if (notifyIdSet==null) {
			notifyIdSet = new HashSet<Integer>();
		}

		PushLog.d(TAG, "needSound:" + message.needSound + ", needVibrate:" + message.needVibrate);
		
		AudioManager audioMgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		builder.setWhen(System.currentTimeMillis());
		builder.setTicker(message.ticker).setContentTitle(message.title).setWhen(System.currentTimeMillis())
				.setOnlyAlertOnce(true).setAutoCancel(true)
				.setLights(Color.parseColor("#00b4ff"), 300, 1000);
		if (!TextUtils.isEmpty(message.content)) {
			String[] contentSplit = message.content.split("\r\n");
			if (contentSplit.length>1) {
				NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
				for (int i=0; i<contentSplit.length; i++) {
					if (i>=4) {
						style.setSummaryText("更多...");
						break;
					}else {
						style.addLine(contentSplit[i]);
					}
				}
				builder.setStyle(style);
			}else {
				builder.setContentText(new SpannableString(message.content));
			}
		}
		if (!TextUtils.isEmpty(message.iconUrl)) {
			builder.setSmallIcon(message.smallIconId);
			setNotificationIconFromNet(builder, message.iconUrl);
		}else {
			builder.setSmallIcon(message.smallIconId);
		}
		
		// Runs after the network lookup, so a nonzero resource id replaces any downloaded large
		// icon.
		if (message.largeIconId!=0) {
			builder.setLargeIcon(BitmapFactory.decodeResource(SysUtil.sApp.getResources(), message.largeIconId));
		}

		if (audioMgr != null) {
			try {
				// Vibrate and silent modes both drop sound, but only silent mode drops vibration;
				// if the query throws, the flags stay as they were.
				if (audioMgr.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
					PushLog.d(TAG, "手机处于非响铃模式");
					message.needSound = false;
				}
				if(audioMgr.getRingerMode() == AudioManager.RINGER_MODE_SILENT){
					PushLog.d(TAG, "手机处于静音模式");
					message.needVibrate = false;
				}
			} catch (Throwable e) {
			}
		}
		
		if (message.needSound) {
			builder.setSound(Uri.parse(message.soundUri), AudioManager.STREAM_NOTIFICATION);
		} 
		if (message.needVibrate) {
			builder.setVibrate(VibrateLong);
		}
		
		Intent intentService = new Intent(SysUtil.sApp, XPushMessageHandleService.class);
		// Click type defaults to 2 (open chat) unless the message's intent carries its own type
		// extra.
		int type = 0x000002;
		try{
			if(message.intent != null) {
				if (message.intent.getExtras()!=null) {
					// The class loader is set before reading, so Parcelable extras from this app
					// can be unmarshalled.
					message.intent.getExtras().setClassLoader(getClassLoader());
				}
				type = message.intent.getIntExtra(TYPE, 2);
			}
		}catch (Exception e){
			PushLog.e(TAG, "message.intent.getIntExtra exception:" + e.getMessage());
		}
		intentService.putExtra(TYPE, type);
		intentService.putExtra(XPushMessageHandleService.EXTRA_NOTIFICATION_MSG, message);
		intentService.putExtra(XPushMessageHandleService.EXTRA_NOTIFICATION_BUNDLE, bundle);
		
		Intent deleteIntent = new Intent(SysUtil.sApp, XPushMessageHandleService.class);
		deleteIntent.putExtra(XPushMessageHandleService.TYPE, XPushMessageHandleService.NOTIFICATION_REMOVE);
		deleteIntent.putExtra(XPushMessageHandleService.EXTRA_NOTIFICATION_MSG, message);
		
		// Request codes hashCode+1 and +2 keep the click and delete pending intents distinct.
		// FLAG_CANCEL_CURRENT replaces an earlier one with the same code, so the extras are always
		// this message's.
		PendingIntent pendingIntent = PendingIntent.getService(this, message.hashCode() + 1, intentService, PendingIntent.FLAG_CANCEL_CURRENT);
		PendingIntent deletePendingIntent = PendingIntent.getService(this, message.hashCode() + 2, deleteIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		builder.setContentIntent(pendingIntent);
		builder.setDeleteIntent(deletePendingIntent);
		Notification note = builder.build();
		
		// 显示红点角标
		if (message.needBadger) {
			PushNotificationManager.getInstance(this).showBadger(note, message.badgerCount);
		}

		// When playSound returns true, the default sound, default vibration and sound uri are
		// removed before posting. Otherwise any notification under the same id is cancelled first,
		// so setOnlyAlertOnce treats the new one as fresh and lets it alert.
		if(NotificationSoundPlayer.getInstance().playSound(note,message.needVibrate)){
			note.defaults = note.defaults & (~Notification.DEFAULT_SOUND);
			note.defaults = note.defaults & (~Notification.DEFAULT_VIBRATE);
			note.sound = null;
		}else{
			manager.cancel(message.notifyId);
		}
		
		// Recorded so a clear request without explicit ids can cancel it.
		notifyIdSet.add(message.notifyId);
		manager.notify(message.notifyId, note);
		return note;
	}

	/**
	 * Looks the icon up in order: the memory cache keyed by the MD5 file name, then the file on
	 * external storage, then an HTTP GET on this worker thread. Downloaded bytes that decode are
	 * cached in memory and, when storage is present, saved to file. URLs not starting with "http"
	 * are ignored, leaving only the small icon.
	 */
	private void setNotificationIconFromNet(NotificationCompat.Builder builder, String iconUrl) {
		if (!TextUtils.isEmpty(iconUrl) && iconUrl.startsWith("http")) {
			// 获取 iconBitmap
			String filename = FileCacheManager.getInstance().md5(iconUrl.getBytes());
			Bitmap iconBitmap = IconCacheManager.getInstance().get(filename);
			boolean isSdcardOk = FileCacheManager.getInstance().hasSdcard();
			if (iconBitmap == null && isSdcardOk) {
				// Same directory and file name that the save below writes to.
				String iconPath = StorageConstant.getDebugLogcatPath() + filename;
				byte[] iconBuffer = FileCacheManager.getInstance().read(iconPath);
				if (iconBuffer != null && iconBuffer.length > 0) {
					iconBitmap = BitmapFactory.decodeByteArray(iconBuffer, 0, iconBuffer.length);
				}
			}
			
			if (iconBitmap == null) {
				BaseRequest request = new BaseRequest(iconUrl, null, HttpMethod.GET);
				Response response = request.execute();
				if (response.isSuccess()) {
					byte[] content = response.getContent();
					Bitmap tmpBitmap = BitmapFactory.decodeByteArray(content, 0, content.length);
					if (tmpBitmap != null) {
						iconBitmap = tmpBitmap;
						IconCacheManager.getInstance().put(filename, iconBitmap);
						if (isSdcardOk) {
							String saveFilePath = StorageConstant.getDebugLogcatPath();
							FileCacheManager.getInstance().save(saveFilePath, filename, content);
						}
					}
				}
			}
			if (iconBitmap != null) {
				builder.setLargeIcon(iconBitmap);
			}
		}
	}

	/**
	 * Copies String, Long, Integer, Bundle and Parcelable values as extras and skips nulls and
	 * other types. Values from Bundle.get are boxed, so the instanceof tests decide. A Bundle
	 * value also matches the Parcelable test and is put twice under the same key, with the same
	 * result.
	 */
	private void fillBundleToIntent(Bundle bundle, Intent intent){
		if (bundle == null) return;
		Set<String> set = bundle.keySet();
		if (set == null)
		{
			return;
		}
		for(String key : set){
			if (bundle.get(key) != null){
				if (bundle.get(key) instanceof String) {
					intent.putExtra(key, (String)bundle.get(key));
				}
				if (bundle.get(key) instanceof Long || long.class.equals(bundle.get(key).getClass())) {
					intent.putExtra(key, (Long)bundle.get(key));
				}
				if (bundle.get(key) instanceof Integer || int.class.equals(bundle.get(key).getClass())) {
					intent.putExtra(key, (Integer)bundle.get(key));
				}
				if (bundle.get(key) instanceof Bundle) {
					intent.putExtra(key, (Bundle)bundle.get(key));
				}
				if(bundle.get(key) instanceof Parcelable){
					intent.putExtra(key, (Parcelable)bundle.get(key));
				}
			}
		}
	}
}
