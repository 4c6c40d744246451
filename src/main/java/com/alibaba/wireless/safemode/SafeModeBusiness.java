/*
 * Runs the recovery step of safe mode: it clears local state, fetches update info for the app
 * version and waits for the resulting updates before telling the caller to finish. startFixAsync
 * does the work on mExcutor and arms a 30-second timeout on a main-thread SafeModeHandler. The
 * receiver registered in the constructor clears hasDynamic and hasHotpatch as update results
 * arrive, and sends TYPE_DETECT once both are false. mUTInfo gathers report fields from each step
 * and is sent by startLauncher, which relaunches the app and then ends the process. startFixAsync
 * must run before any update broadcast arrives, because the receiver uses mHandler and only
 * startFixAsync creates it.
 */
package com.alibaba.wireless.safemode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.motu.crashreporter.utrestapi.UTRestReq;
import com.taobao.tao.update.Updater;
import com.taobao.update.datasource.AddUpdateCallback;
import com.taobao.update.datasource.UpdateDataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SafeModeBusiness {

	protected final static String TAG = "SafeMode";
	
	protected boolean mMode = false;
	protected Context mContext = null;
	protected Excutor mExcutor = null;
	protected Clear mClear = null;
	/**
	 * Set by onAdded when the added update info includes that type, and cleared by the receiver
	 * when a result for it arrives. Both false means nothing is pending.
	 */
	protected boolean hasDynamic = false;
	protected boolean hasHotpatch = false;
	protected SafeModeHandler mHandler;
	protected String mVersion;
	/**
	 * Report fields sent with the safe mode log in startLauncher. Several callbacks write to it,
	 * and a later write to the same key replaces the earlier value.
	 */
	protected HashMap<String, String> mUTInfo = new HashMap<String, String>();

	public SafeModeBusiness(Context context, String version, boolean mode) {
		mContext = context;
		mMode = mode;
		mExcutor = new Excutor();
		mVersion = version;
		mClear = new Clear(mContext);
		if (mode == false) {
			mClear.retainAtlas();
		}

		Updater.getInstance(mContext);
		mUTInfo.put("launch", "" + mode);
		mUTInfo.put("version", mVersion);

		mBr = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String type = intent.getStringExtra("updateType");
				boolean success = intent.getBooleanExtra("success", false);
				String errorMsg = intent.getStringExtra("errorMsg");
				Log.d(TAG, "receiver: type:" + type);
				Log.d(TAG, "receiver: success:" + success);
				Log.d(TAG, "receiver: errorMsg:" + errorMsg);

				mUTInfo.put("updateType", type);
				mUTInfo.put("success", "" + success);
				mUTInfo.put("errorMsg", errorMsg);
				// Result broadcasts of other types still update mUTInfo but leave both flags
				// unchanged.
				if (!TextUtils.isEmpty(type)) {
					if (type.equals("dynamic")) {
						hasDynamic = false;
					}

					if (type.equals("hotpatch")) {
						hasHotpatch = false;
					}
				}

				// This is checked after every broadcast, so if neither type was ever added, the
				// first broadcast of any type sends TYPE_DETECT.
				if (!hasDynamic && !hasHotpatch) {
					mHandler.sendEmptyMessage(SafeModeHandler.TYPE_DETECT);
				}
			}
		};

		LocalBroadcastManager.getInstance(mContext).registerReceiver(mBr,
				new IntentFilter("com.taobao.update.UpdateBroadcast"));
	}

	protected BroadcastReceiver mBr;

	public void startLauncher(boolean skip) {
		// Opens the app's launch activity on a fresh task and stops listening for update results.
		// The report is sent and the process killed on the worker, and the kill follows the send
		// attempt whether or not it threw.
		Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mBr);
		mUTInfo.put("skip", "" + skip);
		mExcutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					UTRestReq.sendLog(mContext, 0, "Page_SafeMode", 65105, "", "", "", mUTInfo);
				} catch (Exception e) {
				}
				int pid = android.os.Process.myPid();
				android.os.Process.killProcess(pid);
			}
		});
	}

	public void startCommitUTAsync() {
		mExcutor.execute(new Runnable() {
			@Override
			public void run() {
				commitUT(mContext);
			}
		});
	}

	public void startFixAsync(final SafeModeCallback callback) {

		// The handler is created only once, so a later call keeps the callback given first.
		if (mHandler == null) {
			mHandler = new SafeModeHandler(Looper.getMainLooper(), callback);
		}

		mExcutor.execute(new Runnable() {
			@Override
			public void run() {
				mClear.clear();
				final String pvrModel = queryUpdateInfo();
				// An empty result, from a failed or empty download, skips the update step and
				// finishes at once via TYPE_DETECT.
				if (!TextUtils.isEmpty(pvrModel)) {
					UpdateDataSource.getInstance().addUpdateInfo(pvrModel, "SafeMode", new AddUpdateCallback() {
						@Override
						public boolean onAdded(List<String> types) {
							for (String type : types) {
								Log.d(TAG, "type:" + type);
								if (type.equals("dynamic")) {
									hasDynamic = true;
									mUTInfo.put("hasDynamic", "true");
								}
								if (type.equals("hotpatch")) {
									hasHotpatch = true;
									mUTInfo.put("hasHotpatch", "true");
								}
							}
							return true;
						}
					}, new String[0]);
				} else {
					mHandler.sendEmptyMessage(SafeModeHandler.TYPE_DETECT);
				}
			}
		});

		// Posted whatever the fix does, so the callback is reached after 30000 ms even if no
		// update result ever arrives.
		mHandler.sendEmptyMessageDelayed(SafeModeHandler.TYPE_TIMEOUT, 30 * 1000);
	}

	/**
	 * Downloads the update info JSON for mVersion, passing 100 * 1024 (102400) as the second
	 * argument. Any exception leaves the result as the empty string.
	 */
	private String queryUpdateInfo() {
		String pvrModel = "";
		try {
			String url = "https://cdn.example/wireless/app-android/mudpvrmodelinfo/app-android-"
					+ mVersion
					+ ".json";
			pvrModel = CDNInfo.downloadViaHttp(url, 100 * 1024).toString();
			Log.d(TAG, pvrModel);
		} catch (Exception e) {
		}
		return pvrModel;
	}

	/**
	 * Runs on the main looper and turns both the timeout and the detection signal into a call to
	 * the callback's onFinish. A timeout also records "timeout" in mUTInfo after that call.
	 */
	class SafeModeHandler extends Handler {

		public final static int TYPE_TIMEOUT = 1;
		public final static int TYPE_DETECT = 2;
		
		public SafeModeHandler(Looper looper, SafeModeCallback callback) {
			super(looper);
			mCallback = callback;
		}

		private SafeModeCallback mCallback;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == TYPE_TIMEOUT) {
				mCallback.onFinish();
				mUTInfo.put("timeout", "30000");
			} else if (msg.what == TYPE_DETECT) {
				mCallback.onFinish();
			}
		}
	};

	/**
	 * Sends one launch failure report: a single alarm entry with successCount 0, failCount 1 and
	 * one UNKNOWN error, serialized as the alarmData string. Any exception is swallowed, so a
	 * failed report leaves no trace.
	 */
	private void commitUT(Context context) {
		try {
			JSONObject commitObj = new JSONObject();
			commitObj.put("monitorPoint", "Launch");
			commitObj.put("successCount", "0");
			commitObj.put("failCount", "1");
			commitObj.put("page", "Page_Panic");

			List<JSONObject> errors = new ArrayList<JSONObject>();
			JSONObject error = new JSONObject();
			error.put("errorCode", "1");
			error.put("errorCount", "1");
			error.put("errorMsg", "UNKNOWN");
			errors.add(error);
			commitObj.put("errors", errors);

			List<JSONObject> alarmData = new ArrayList<JSONObject>();
			alarmData.add(commitObj);
			Map<String, String> reqMap = new HashMap<String, String>();
			reqMap.put("alarmData", alarmData.toString());

			UTRestReq.sendLog(context, 0, "Page_Panic", 65501, "", "", "", reqMap);
		} catch (Exception e) {
		}
	}
}
