/*
 * Plays one video, whose URL comes from the intent extra videoUrl, in a full-screen frame with a
 * back button; tapping the frame toggles play and pause. On Wi-Fi the player autoplays; otherwise
 * a dialog asks whether to start. While the activity is started, a connectivity receiver watches
 * for a move off Wi-Fi during playback and asks once whether to keep watching. onStop pauses and
 * remembers whether playback was running so onStart can resume it.
 */
package com.alibaba.wireless.video.shortvideo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.mro.R;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.video.player.AbsVideoView;
import com.alibaba.wireless.video.player.AliVideoView;
import com.alibaba.wireless.video.util.NetWorkUtil;

public class VideoPlayActivity extends Activity {
	/**
	 * Stays null when the intent has no extras, because the exception is swallowed, and the player
	 * is then built with null.
	 */
	protected String mVideoUrl;
	protected FrameLayout playerView;
	private AbsVideoView mXianyuTextureView;
	private ImageView iv_playbutton;
	private ImageView iv_back;
	private BroadcastReceiver mNetChangeReceiver = null;
	private ProgressDialog loadingDialog;
	private boolean mPausedOnStop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taorecorder_activity_xianyuplayer);
		// The progress dialog is dismissed in onPrepared, or at once off Wi-Fi, where nothing
		// autoplays.
		loadingDialog = new ProgressDialog(this);
		loadingDialog.show();
		try {
			mVideoUrl = getIntent().getExtras().getString("videoUrl");
		} catch (Exception e) {
		}
		iv_back = findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		iv_playbutton = findViewById(R.id.iv_playbutton);
		// The play icon stays hidden; tapping playerView toggles playback instead.
		iv_playbutton.setVisibility(View.INVISIBLE);
		//视频播放
		mXianyuTextureView = new AliVideoView(this,mVideoUrl);
		mXianyuTextureView.setOnVideoStatusListener(new AbsVideoView.IOnVideoStatusListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onStalled() {

			}

			@Override
			public void onError(long error) {
				ToastUtil.showToast("该视频不能播放");
			}

			@Override
			public void onPrepared() {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
			}

			@Override
			public void onFirstFrameRendered() {

			}

			@Override
			public void onPause() {

			}

			@Override
			public void onBufferEnd() {

			}

			@Override
			public void onTimeUpdate(long time) {

			}

			@Override
			public void onComplete() {

			}
		});
		if(NetWorkUtil.isWiFiActive(VideoPlayActivity.this)){
			mXianyuTextureView.setAutoPlay(true);
		}else{
			dialogNetwork();
			if(loadingDialog != null) {
				loadingDialog.dismiss();
			}
		}
		playerView = findViewById(R.id.player_view);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		// Index 0 puts the video view behind any children player_view already has.
		playerView.addView(mXianyuTextureView.getView(),0, params);
		playerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(mXianyuTextureView.isPlaying()) {
					mXianyuTextureView.pause();
				} else {
					mXianyuTextureView.play();
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		registerNetChange();
		// Resumes only if the video was playing when the activity stopped; the first onStart finds
		// the flag false.
		if(mPausedOnStop) {
			mPausedOnStop = false;
			startVideo();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterNetChange();
		if(mXianyuTextureView != null) {
			// Playing state is read before pausing, since isPlaying would be false afterwards.
			mPausedOnStop = mXianyuTextureView.isPlaying();
			mXianyuTextureView.pause();
		}
	}

	private void registerNetChange(){
		// A new receiver is made on each onStart; it acts only while off Wi-Fi with the video
		// playing, and it unregisters itself after showing the dialog, so each started period
		// prompts at most once.
		mNetChangeReceiver = new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {
				if (!NetWorkUtil.isWiFiActive(VideoPlayActivity.this)) {
					if(mXianyuTextureView != null && mXianyuTextureView.isPlaying()) {
						// 网络状态改变时，弹出dialog提示，并且删除自己
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setMessage("您的网络已切换为非wifi环境，是否继续播放视频？");
						builder.setCancelable(false);
						builder.setPositiveButton("继续观看", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
						builder.setNegativeButton("稍后再来", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								stopVideo();
								dialog.cancel();
							}
						});
						builder.create().show();
						unregisterNetChange();
					}
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mNetChangeReceiver, filter);
	}
	/**
	 * The null check keeps a second call, from onStop after the receiver removed itself, from
	 * unregistering again.
	 */
	private void unregisterNetChange(){
		if(mNetChangeReceiver!=null){
			unregisterReceiver(mNetChangeReceiver);
			mNetChangeReceiver = null;
		}
	}

	public void startVideo() {
		if(mXianyuTextureView != null) {
			mXianyuTextureView.play();
		}
	}

	/**
	 * Destroys the player rather than pausing it; both dialogs call this when the user declines to
	 * watch.
	 */
	public void stopVideo() {
		if(mXianyuTextureView != null) {
			mXianyuTextureView.destroy();
		}
	}

	/**
	 * 非wifi环境下弹框提示是否播放
	 */
	private void dialogNetwork() {

		// The dialog is not cancelable, so one of the two buttons must be chosen; continuing calls
		// play directly because autoplay was never enabled off Wi-Fi.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("当前为非wifi环境，是否播放视频？");
		builder.setCancelable(false);
		builder.setPositiveButton("继续观看", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				startVideo();
				dialog.cancel();
			}
		});
		builder.setNegativeButton("稍后再来", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				stopVideo();
				dialog.cancel();
			}
		});
		builder.create().show();
	}
	@Override
	protected void onDestroy() {
		// The player may already have been destroyed by stopVideo, so destroy can run twice.
		if(mXianyuTextureView != null) {
			mXianyuTextureView.destroy();
		}
		super.onDestroy();
	}
}
