/*
 * Holds the IM notification preferences and sound URIs behind one lazily created instance. The
 * sound and vibration switches are stored in MsgPreference under keys formed from the current
 * login id plus a fixed suffix, so each account keeps its own settings. The URI getters supply
 * notification sounds, including the device default that WWNotificationChannel uses.
 */
package com.alibaba.wireless.im.service.message;

import android.content.ContentResolver;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.mro.R;
import com.alibaba.wireless.msg.messagev2.utils.MsgPreference;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class MessageServiceImpl{



	/**
	 * Asks the system for the current default notification ringtone each time it is called.
	 */
	public Uri getMobileSystemSoundUri() {
		return RingtoneManager.getActualDefaultRingtoneUri(AppUtil.getApplication(), RingtoneManager.TYPE_NOTIFICATION);
	}

	private static MessageServiceImpl instance;

	/**
	 * Double-checked creation: the first null check skips locking once the instance exists, and
	 * the second check, inside the lock, stops two racing first callers from each creating an
	 * instance.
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

	private ReadWriteLock lock = new ReentrantReadWriteLock();

	/**
	 * 设置消息声音
	 *
	 * @param enableSound
	 */
	public void setMessageNotificationSound(boolean enableSound) {
		// With loginId "abc" the key is "abc" followed by KEY_MSG_SOUND. When there is no login
		// id, nothing is stored.
		String loginId = LoginStorage.getInstance().getLoginId();
		if(TextUtils.isEmpty(loginId))
			return;
		MsgPreference
				.getInstance(AppUtil.getApplication())
				.setBoolean(loginId + MsgPreference.KEY_MSG_SOUND, enableSound);
	}

	/**
	 * 设置消息震动
	 *
	 * @param enableVibrate
	 */
	public void setMessageNotificationVibrate(boolean enableVibrate) {
		String loginId = LoginStorage.getInstance().getLoginId();
		if(TextUtils.isEmpty(loginId))
			return;
		MsgPreference.getInstance(AppUtil.getApplication()).setBoolean(
				loginId + MsgPreference.KEY_MSG_VIRBATE, enableVibrate);
	}

	/**
	 * @return 获取消息声音
	 */
	public boolean getMessageNotificationSound() {
		// Returns false when nobody is logged in, but true for a logged-in account that has never
		// set the switch.
		String loginId = LoginStorage.getInstance().getLoginId();
		if(TextUtils.isEmpty(loginId))
			return false;
		return MsgPreference.getInstance(AppUtil.getApplication()).getBoolean(
				loginId + MsgPreference.KEY_MSG_SOUND, true);
	}

	/**
	 * Builds the same im_push resource URI as getPushSoundUri.
	 */
	public Uri getSoundUri() {
		return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE
				+ "://" + AppUtil.getApplication().getPackageName()
				+ "/" +  R.raw.im_push);
	}

	public Uri getPushSoundUri() {
		return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE
				+ "://" + AppUtil.getApplication().getPackageName()
				+ "/" +  R.raw.im_push);
	}

	/**
	 * @return 获取消息震动
	 */
	public boolean getMessageNotificationVibrate() {
		String loginId = LoginStorage.getInstance().getLoginId();
		if(TextUtils.isEmpty(loginId))
			return false;
		return MsgPreference.getInstance(AppUtil.getApplication()).getBoolean(
				loginId + MsgPreference.KEY_MSG_VIRBATE, true);
	}

}
