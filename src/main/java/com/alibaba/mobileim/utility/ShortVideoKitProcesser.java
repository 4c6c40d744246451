/*
 * Runs the short-video feature of a chat screen: it builds the reply-bar button, handles its
 * click, launches the recorder, turns the recorder's result Intent into a message and opens video
 * messages in the image viewer. A click passes through several checks in turn: whether the native
 * library is present or downloading, then click statistics, then free storage. Only after those
 * does it post the recorder launch back onto the caller's Handler. The recorder's result later
 * comes back through dealWithShortVideoRecordResult, which checks the extras and sends through the
 * presenter. All state is static and shared by the whole process, including the download status
 * and the cached library probe.
 */
package com.alibaba.mobileim.utility;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.aop.AspectChattingFragment;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.kit.chat.presenter.NormalChattingDetailPresenter;
import com.alibaba.mobileim.kit.chat.view.IChattingDetailView;
import com.alibaba.mobileim.kit.imageviewer.ShowImageActivity;
import com.alibaba.mobileim.utility.download.FileDownloadParam;
import com.alibaba.mobileim.utility.download.FileDownloadParamFactory;
import com.alibaba.mobileim.utility.download.FileDownloader;
import com.alibaba.mro.R;
import com.alibaba.util.CommitManager;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.IWxCallback;
import com.alibaba.wxlib.util.RequestPermissionUtil;
import com.alibaba.wxlib.util.SysUtil;
import com.alibaba.wxlib.util.ut.UTWrapper;

import java.io.File;
import java.util.List;

public class ShortVideoKitProcesser extends ShortVideoCoreProcesser{
	private static String TAG = "ShortVideoKitProcesser";
	public static boolean mHasClickedIMVideo;
	/**
	 * Set to true once the downloader reports the file present or a download succeeds; after that
	 * the click handler skips the FileDownloader check for the rest of the process.
	 */
	private static boolean hasVideoSOFile;
	
	/**
	 * Result of the reflection probe in haveShortVideoLibrary; haveCheckedShortVideoLibrary makes
	 * sure Class.forName runs at most once per process.
	 */
	private static boolean compiledShortVideoLibrary;
	private static boolean haveCheckedShortVideoLibrary;
	
	/**
	 * The send defaults apply only when showRecordShortVideo gets a null quality or a duration
	 * below 1; the publish values are always used for situation 102.
	 */
	public static final String S_FOR_S_FOR_SEND_VIDEO_QUALITY = "high";	
	public static final String S_FOR_PUBLISH_QUALITY = "high";	
	public static final int S_FOR_S_FOR_SEND_VIDEO_MIN_DURATION = 3000;	
	public static final int S_FOR_S_FOR_SEND_VIDEO_MAX_DURATION = 15000;	
	public static final int S_FOR_PUBLISH_MIN_DURATION = 10000;	
	public static final int S_FOR_PUBLISH_MAX_DURATION = 180000;	
	
	/**
	 * Nothing is recorded or launched while the library is missing, so the user has to click again
	 * after the download finishes.
	 */
	public static void onShortVideoReplyBarItemClick(final NormalChattingDetailPresenter presenter, final Activity context, final Fragment mFragment, final Handler handler, YWConversation conversation) {
		// App 8 loads the video native library on demand; start the download if it is missing
		if(hasVideoSOFile==false && YWChannel.getAppId() == 8) {
			FileDownloader fileDownloader = new FileDownloader();
			FileDownloadParam param = FileDownloadParamFactory.createParam(1);
			hasVideoSOFile = fileDownloader.checkDownload(YWChannel.getApplication(), param);
			if(!hasVideoSOFile) {
				// The check on -1 stops repeated clicks from starting a second download while one
				// is running; onError resets the status to -1, so the next click retries.
				if(downloadStatus==-1){
					downloadStatus = 0;
					fileDownloader.handleDownload(YWChannel.getApplication(), param, new FileDownloader.FileDownloadListener() {
						
						@Override
						public void onSuccess() {
							downloadStatus = 1;
							hasVideoSOFile = true;
						}
						
						@Override
						public void onProgress(int progress) {
							downloadStatus = 0;
						}
						
						@Override
						public void onError(int errorCode) {
							downloadStatus = -1;
						}
					});
				}
				
				// This toast and return happen on every click while the file is missing, whether
				// or not a download was just started.
				IMNotificationUtils.getInstance().showToast(R.string.aliwx_shortvideo_init, YWChannel.getApplication());
				mHasClickedIMVideo = false;
				return;
			}
		}
		
		// Click statistics are split by conversation type; any type other than P2P, SHOP or Tribe
		// records nothing.
		if (conversation.getConversationType().getValue() == YWConversationType.P2P.getValue() || conversation.getConversationType().getValue() == YWConversationType.SHOP.getValue()) {
			CommitManager.commitClick(CommitManager.getActivityPageName(context), "Button_Shortvideo");
		} else if(conversation.getConversationType().getValue() == YWConversationType.Tribe.getValue()) {
			CommitManager.commitClick(CommitManager.getActivityPageName(context), "Button_Shortvideo_Tribe");
		}
		
		// The flag is written only on the first click; later clicks just read it.
		boolean isOld = IMPrefsTools.getBooleanPrefs(context, "ShortVideoIsOldPref");
		if (!isOld) {
			IMPrefsTools.setBooleanPrefs(context, "ShortVideoIsOldPref", true);
		}		
		
		long avail = IMUtil.getSDFreeSize();
		// Only free-size results of 0 or 1 block recording; a negative result lets the flow
		// continue.
		if (avail >= 0 && avail < 2) {
			IMNotificationUtils.getInstance().showToast(R.string.aliwx_no_enough_sdcard_size, context);
			return;
		}
		
		// The launch hops to a pool thread and then back through the caller's handler, so
		// startShortVideoActivity runs on that handler's thread, while onPrepareMsg(3) below runs
		// at once, before the recorder starts.
		WXThreadPoolMgr.getInstance().doAsyncRun(
				new Runnable() {

					@Override
					public void run() {
						handler.post(new Runnable() {

							@Override
							public void run() {
								IMMediaTools.startShortVideoActivity(context, mFragment, 18, 101, null, 0,0);									
							}
						});
					}
				});
		presenter.onPrepareMsg(3);
	}
	
	/**
	 * For app id 2 the item is added only for P2P, SHOP, or Tribe with the pref enabled; otherwise
	 * nothing is added and null is returned.
	 */
	public static ReplyBarItem addShortVideoItemToReplyBar(final NormalChattingDetailPresenter presenter,final Activity activity, AspectChattingFragment fragment, List<ReplyBarItem> replyBarItems) {
		ReplyBarItem shorVideReplayBarItem;
		
		int appId = IMChannel.getAppId();
		
		if(appId == 2) {
			// The pref defaults to false, so tribes get no button unless it was explicitly
			// enabled.
			boolean isEnablePersonalChatBox = IMPrefsTools.getBooleanPrefs(activity, "EnableTribeSendShortVideo", false);
	
			if (presenter.getConversation().getConversationType() == YWConversationType.P2P || presenter.getConversation().getConversationType() == YWConversationType.SHOP || (presenter.getConversation().getConversationType() == YWConversationType.Tribe && isEnablePersonalChatBox == true)) {
				shorVideReplayBarItem = getShorVideReplayBarItem(activity);
				replyBarItems.add(shorVideReplayBarItem);
				return shorVideReplayBarItem;
			}
		} else {
			shorVideReplayBarItem = getShorVideReplayBarItem(activity);
			
			// Hidden in tribes, and when the recorder library is neither bundled nor downloadable
			if(appId == 8 || haveShortVideoLibrary()) {
				if (presenter.getConversation().getConversationType() == YWConversationType.Tribe) {
					shorVideReplayBarItem.setNeedHide(true);
				}
			} else {
				shorVideReplayBarItem.setNeedHide(true);
			}
			
			// The item is added even when marked hidden, so for app ids other than 2 the caller
			// always gets a non-null item.
			replyBarItems.add(shorVideReplayBarItem);
			return shorVideReplayBarItem;
		}
		
		return null;
	}
	
	
	/**
	 * Every reply-bar video item gets the same id 6003, a normal icon, a "new" icon and a label.
	 */
	private static ReplyBarItem getShorVideReplayBarItem(final Activity activity) {
		ReplyBarItem shorVideReplayBarItem;
		shorVideReplayBarItem = new ReplyBarItem();
		shorVideReplayBarItem.setItemImageRes(R.drawable.aliwx_reply_bar_shortvideo);
		shorVideReplayBarItem.setItemImageNewRes(R.drawable.aliwx_reply_bar_shortvideo_new);
		shorVideReplayBarItem.setItemLabel(activity.getString(R.string.aliwx_reply_bar_video));
		shorVideReplayBarItem.setItemId(6003);
		return shorVideReplayBarItem;
	}

	private static boolean haveShortVideoLibrary() {
		if (!haveCheckedShortVideoLibrary) {
			try {
				Class.forName("com.im.IMRecordVideoActivity");
				compiledShortVideoLibrary = true;
				haveCheckedShortVideoLibrary = true;
			} catch (ClassNotFoundException e) {
				compiledShortVideoLibrary = false;
				haveCheckedShortVideoLibrary = true;
				// The stack trace is printed only on the first failed probe, because the cached
				// result stops later probes.
				e.printStackTrace();
			}
		}
		return compiledShortVideoLibrary;
	}

	/**
	 * Values used here are -1 for idle or last download failed, 0 for started or in progress, and
	 * 1 for finished.
	 */
	private static int downloadStatus = -1;	
	
	/**
	 * Each value is read from a primary extra and then from a fallback key (videoURL, coverImage,
	 * duration, width, height); if any value is still empty, missing or zero, a read-error toast
	 * is shown and nothing is sent.
	 */
	public static void dealWithShortVideoRecordResult(Intent intent, Activity activity, NormalChattingDetailPresenter presenter, boolean isOriginal) {
		if (intent != null) {
			WxLog.d("@sv", "拍摄视频返回intent != null");
			String videoPath = intent.getStringExtra("videoPath");
			if(TextUtils.isEmpty(videoPath)){
				videoPath = intent.getStringExtra("videoURL");
			}
			if (TextUtils.isEmpty(videoPath) || new File(videoPath).isFile() == false) {
				IMNotificationUtils.getInstance().showToast(R.string.aliwx_file_read_err, YWChannel.getApplication());
				return;
			}
			String framePicPath = intent.getStringExtra("framePicPath");
			if(TextUtils.isEmpty(framePicPath)){
				framePicPath = intent.getStringExtra("coverImage");
			}
			if (TextUtils.isEmpty(framePicPath) || new File(framePicPath).isFile() == false) {
				IMNotificationUtils.getInstance().showToast(R.string.aliwx_file_read_err, YWChannel.getApplication());
				return;
			}
			int duration = intent.getIntExtra("videoDuration", 0);
			if(duration == 0){
				duration = intent.getIntExtra("duration", 0);
			}
			if(duration==0){
				IMNotificationUtils.getInstance().showToast(R.string.aliwx_file_read_err, YWChannel.getApplication());
				return;
			}
			int videoSize = intent.getIntExtra("videoSize", 0);
			if(videoSize == 0){
				// The size falls back to the file's length; for example, a missing videoSize extra
				// with a 2,500,000-byte file gives 2500000.
				File videoFile = new File(videoPath);
				if(videoFile.exists() && videoFile.isFile()){
					videoSize = (int) videoFile.length();
				}
			} 
			if(videoSize == 0){
				IMNotificationUtils.getInstance().showToast(R.string.aliwx_file_read_err, YWChannel.getApplication());
				return;
			}
			
			int width = intent.getIntExtra("framePicWidth", 0);
			if (width == 0){
				width = intent.getIntExtra("width", 0);
			}
			if (width == 0){
				IMNotificationUtils.getInstance().showToast(R.string.aliwx_file_read_err, YWChannel.getApplication());
				return;
			}
			int height = intent.getIntExtra("framePicHeight", 0);
			if(height == 0){
				height =intent.getIntExtra("height", 0);
			}
			if (height == 0){
				IMNotificationUtils.getInstance().showToast(R.string.aliwx_file_read_err, YWChannel.getApplication());
				return;
			}
			
			int situation = 0;
			// Situation defaults to 101 when absent; 101 and 102 send the same message, and any
			// other value sends nothing.
			situation = intent.getExtras().getInt(
					"situationType",101);
			if (situation == 101) {
				WxLog.d(TAG + "@sv", "situation==IVideoProtocal.S_FOR_SEND_VIDEO");
				presenter.sendMessage(YWMessageChannel.createShortVideoMessage(videoPath,
						framePicPath, duration, videoSize, width, height,isOriginal));
			} else if (situation == 102 ){
				WxLog.d(TAG + "@sv", "situation==IVideoProtocal.S_FOR_PUBLISH");
				presenter.sendMessage(YWMessageChannel.createShortVideoMessage(videoPath,
						framePicPath, duration, videoSize, width, height,isOriginal));
			}	
		}
	}
	
	/**
	 * This overload is stricter: it has no fallback keys, takes the size only from the extra, and
	 * builds a message only for situation 102.
	 */
	public static void dealWithShortVideoRecordResult(Intent intent, Activity activity) {
		if (intent != null) {
			String videoPath = intent.getStringExtra("videoPath");
			if (TextUtils.isEmpty(videoPath) || new File(videoPath).isFile() == false) {
				IMNotificationUtils.getInstance().showToast(R.string.aliwx_file_read_err, YWChannel.getApplication());
				return;
			}
			String framePicPath = intent.getStringExtra("framePicPath");
			if (TextUtils.isEmpty(framePicPath) || new File(framePicPath).isFile() == false) {
				IMNotificationUtils.getInstance().showToast(R.string.aliwx_file_read_err, YWChannel.getApplication());
				return;
			}
			
			int duration = intent.getIntExtra("videoDuration", 0);
			if(duration==0){
				IMNotificationUtils.getInstance().showToast(R.string.aliwx_file_read_err, YWChannel.getApplication());
				return;
			}
			int videoSize = intent.getIntExtra("videoSize", 0);
			if(videoSize == 0){
				IMNotificationUtils.getInstance().showToast(R.string.aliwx_file_read_err, YWChannel.getApplication());
				return;
			}
			int width = intent.getIntExtra("framePicWidth", 0);
			if (width == 0){
				IMNotificationUtils.getInstance().showToast(R.string.aliwx_file_read_err, YWChannel.getApplication());
				return;
			}
			int height = intent.getIntExtra("framePicHeight", 0);
			if (height == 0){
				IMNotificationUtils.getInstance().showToast(R.string.aliwx_file_read_err, YWChannel.getApplication());
				return;
			}
			int situation = intent.getIntExtra("situationType",101);
			if (situation == 102) {
				YWMessageChannel.createShortVideoMessage(videoPath,
						framePicPath,duration,videoSize, width, height,false);
			}				
		}
	}
	
	/**
	 * Click statistics are recorded and the keyboard hidden for every message; only subtype 3 then
	 * goes on to the permission request and the viewer.
	 */
	public static void onClickShortVideoItem(final YWMessage msg,IChattingDetailView view,final Fragment mFragment, final boolean mIsMyComputerConv, final String longUserId, final UserContext mUserContext, final YWConversation mConversation, final boolean deviceImg,final String conversationId){
		CommitManager.commitClick(
				CommitManager.getActivityPageName(mFragment.getActivity()),"Video_Play");
		UTWrapper.controlClick(CommitManager.getActivityPageName(mFragment.getActivity()),"Button_\u70b9\u51fb\u77ed\u89c6\u9891");
		
		view.hidKeyBoard();
		
		if (msg.getSubType() == 3) {
			// The viewer opens only when read permission is granted; onProgress and onError are
			// empty, so a denial does nothing.
			RequestPermissionUtil.requestReadSdCardPermission(mFragment, new IWxCallback(){
				@Override
				public void onSuccess(Object... result) { 					
					Intent intent = new Intent(mFragment.getContext(), ShowImageActivity.class);
					intent.putExtra("fragmentType", "multiImageViewer");
					intent.putExtra("extraMyComputer", mIsMyComputerConv);
					intent.putExtra("extraLongUserId", longUserId);
					intent.putExtra("user_context", mUserContext);
					// The conversation's own id is preferred, then the passed id; if both are
					// empty the extra is omitted and an error is logged.
					if (!TextUtils.isEmpty(mConversation.getConversationId()))
						intent.putExtra("conversation_id", mConversation.getConversationId());
					else if(!TextUtils.isEmpty(conversationId)){
						intent.putExtra("conversation_id", conversationId);
					}else {
						WxLog.e(TAG, "onItemClick: conversationId == null ");
					}
					if (deviceImg)
						intent.putExtra("need_device_img", true);
					else
						intent.putExtra("need_device_img", false);
					intent.putExtra("current_message", msg);	
											
					// SINGLE_TOP reuses the viewer if it is already on top instead of stacking a
					// second one.
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					mFragment.startActivity(intent);
				}

				@Override
				public void onProgress(int progress) {	
				}

				@Override
				public void onError(int code, String info) {

				}
			});
		}
	}

	/**
	 * For situations other than 102, caller values below 1 fall back to the send defaults; for
	 * example, maxDuration 0 becomes 15000 and maxDuration 20000 stays 20000.
	 */
	public static void showRecordShortVideo(Activity activity, Fragment fragment, int requestCode, int situation, String quality,int maxDuration, int minDuration) {
		Uri uri = Uri.parse("http://svideo.m.taobao.com/av/imrecorder.html");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		Bundle bundle = new Bundle();
		if(situation == 102){
			intent.putExtra("quality", S_FOR_PUBLISH_QUALITY);
			intent.putExtra("maxDuration", S_FOR_PUBLISH_MAX_DURATION);
			intent.putExtra("minDuration", S_FOR_PUBLISH_MIN_DURATION);
		}else{
			if(quality != null){
				intent.putExtra("quality", quality);
			}else{
				intent.putExtra("quality", S_FOR_S_FOR_SEND_VIDEO_QUALITY);
			}
			if(maxDuration < 1){
				intent.putExtra("maxDuration", S_FOR_S_FOR_SEND_VIDEO_MAX_DURATION);
			}else{
				intent.putExtra("maxDuration", maxDuration);
			}
			if(minDuration < 1){
				intent.putExtra("minDuration", S_FOR_S_FOR_SEND_VIDEO_MIN_DURATION);
			}else{
				intent.putExtra("minDuration", minDuration);
			}
		}
		// App ids outside the group set get terminalType 2, app 8 inside the group set gets 3, and
		// other group app ids get no terminalType extra.
		if (!AccountUtils.isAliGroupAppId(IMChannel.getAppId())) {
			intent.putExtra("terminalType", 2);
		} else if (IMChannel.getAppId() == 8) {
			intent.putExtra("terminalType", 3);
		}
		intent.putExtra("situationType", situation);
		// The bundle is empty, so this adds no extras.
		intent.putExtras(bundle);
		// The fragment route is taken only while the fragment is attached; otherwise the activity
		// starts the recorder directly.
		if (fragment != null && fragment.getActivity() != null)
			Nav.startActivityWithUri(fragment, activity.getPackageManager(), intent, requestCode);
		else 
			Nav.startActivityWithUri(activity, activity.getPackageManager(), intent, requestCode);
	}
	
	/**
	 * An upload counts as done when a subtype 3 message's content starts with "http"; null
	 * messages, other subtypes and empty content all return false.
	 */
	public static boolean isVideoUploadSuccess(YWMessage ywMessage) {
		boolean uploadSuccess = false;
		if ((ywMessage != null) && (3 == ywMessage.getSubType())) {
			String content = ywMessage.getContent();
			if (!TextUtils.isEmpty(content) && content.startsWith("http")) {
				uploadSuccess = true;
			}
		}
		return uploadSuccess;
	}

	/**
	 * The upload id is sent as a string, and the broadcast is limited to one fixed package by
	 * setPackage.
	 */
	public static void startReUploadVideo(long uploadID, String framePath, String videoPath) {
		Intent intent = new Intent("com.alibaba.mobileim.uploadvideo");
		intent.putExtra("uploadID", uploadID + "");
		intent.putExtra("videoPath", videoPath);
		intent.putExtra("framePicPath", framePath);
		intent.setPackage("com.taobao.taobao");
		SysUtil.getApplication().sendBroadcast(intent);
	}

}
