/*
 * Hosts one live-stream room screen: it times startup, checks native library support and the login
 * session, then inflates the layout, reads room ids from the intent, registers UI components and
 * starts the shared TBLiveVideoEngine. The engine reports progress through onStatusChange, and a
 * successful status hands the room data to showByStatus. That method picks live play, replay or an
 * error view, requests extra room detail and posts the interactive-layer style. Vertical swipes
 * ask the server for a neighbouring room and navigate to it, and onNewIntent reloads a different
 * room in place. Time-shift events swap the stream URL on the shared mVideoInfo and later restore
 * the saved original. onDestroy undoes the registrations and frees the shared singletons only when
 * the engine manager allows it.
 */
package com.alibaba.wireless.live.business.player;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.bobo.config.BoBoEvent;
import com.alibaba.wireless.bobo.config.Env;
import com.alibaba.wireless.bobo.config.Event;
import com.alibaba.wireless.bobo.config.Scene;
import com.alibaba.wireless.bobo.monitor.BoBoTrace;
import com.alibaba.wireless.bobo.runtime.BoBoRuntime;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.live.LiveSDKInitializer;
import com.alibaba.wireless.live.business.player.mtop.detail.AliLiveRoomSwitchResponseData;
import com.alibaba.wireless.live.common.TBLiveGlobals;
import com.alibaba.wireless.live.common.UTTypes;
import com.alibaba.wireless.live.core.LiveBusiness;
import com.alibaba.wireless.live.frame.AliVideoFrame;
import com.alibaba.wireless.live.util.TBLiveVideoEngineManager;
import com.alibaba.wireless.live.view.TBCircularProgress;
import com.alibaba.wireless.livecore.bean.StyleData;
import com.alibaba.wireless.livecore.common.UTCoreTypes;
import com.alibaba.wireless.livecore.component.BottomComponent;
import com.alibaba.wireless.livecore.component.ButtonsComponent;
import com.alibaba.wireless.livecore.component.ChatComponent;
import com.alibaba.wireless.livecore.component.ChatNoticeComponent;
import com.alibaba.wireless.livecore.component.ExplainComponent;
import com.alibaba.wireless.livecore.component.FavorComponent;
import com.alibaba.wireless.livecore.component.SaySomethingComponent;
import com.alibaba.wireless.livecore.component.TopComponent;
import com.alibaba.wireless.livecore.component.TopNoticeComponent;
import com.alibaba.wireless.livecore.core.LiveDataManager;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.livecore.event.PowermsgCenter;
import com.alibaba.wireless.livecore.frame.PopFrame;
import com.alibaba.wireless.livecore.mtop.LiveOfferData;
import com.alibaba.wireless.livecore.mtop.TimeShiftOfferData;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailData;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailExtraData;
import com.alibaba.wireless.livecore.mtop.detail_new.AliLiveNewDetailData;
import com.alibaba.wireless.livecore.mtop.realtimereport.RealTimeReportHelper;
import com.alibaba.wireless.livecore.util.KeyboardUtils;
import com.alibaba.wireless.livecore.util.LiveH265Handler;
import com.alibaba.wireless.livecore.util.LivePerformanceUtils;
import com.alibaba.wireless.livecore.util.LiveVideoConstant;
import com.alibaba.wireless.livecore.view.ScrollableLayout;
import com.alibaba.wireless.livecore.view.TaoLiveKeyboardLayout;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.share.SharedPrefsUtil;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener2;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.weex.DefWXNavigatorAdapter;
import com.alibaba.wireless.weex.data.utils.RocUtils;
import com.alibaba.wireless.widget.dialog.CustomDialog;
import com.alibaba.wireless.windvane.web.AliWebView;
import com.taobao.login4android.session.SessionManager;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.core.interfaces.IVideoStatusChangeListener;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.LiveEndMessage;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;
import com.taobao.taolive.sdk.ui.component.VideoFrame;
import com.taobao.taolive.sdk.ui.view.VideoStatusImpl;
import com.taobao.taolive.sdk.ui.view.VideoViewManager;
import com.taobao.taolive.sdk.utils.TaoLog;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.appfram.navigator.IActivityNavBarSetter;
import com.ut.mini.UTAnalytics;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.util.ErrorConstant;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Acts as its own click, interactive-event, video-status and message listener, so each
 * registration below passes this; LiveEventCenter, EventBus and the status listener are all
 * dropped again in onDestroy.
 */
public class LiveVideoActivity extends AlibabaBaseLibActivity implements View.OnClickListener, LiveEventCenter.IEventObserver,
		IVideoStatusChangeListener, TBMessageProvider.IMessageListener {
	public static final String ACTION = "android.intent.action.alibaba.live";
	/**
	 * Inflated at most once, by showError; until then mErrorView stays null and hideError does
	 * nothing.
	 */
	private ViewStub mErrorStub;
	private View mErrorView;
	/**
	 * Inflated at most once, by showBlockedInfo, which then keeps the web view found inside it in
	 * mBlockedView.
	 */
	private ViewStub mBlockedStub;
	private AliWebView mBlockedView;
	private TBCircularProgress mProgerss;
	/**
	 * Shown with a fade-in when a time-shift clip starts and hidden 3000 ms later by a posted
	 * runnable.
	 */
	private ImageView mTimeShiftToast;

	/**
	 * Set from intent extras by initArgs and compared there to skip reloading the same room, then
	 * overwritten in showByStatus with the ids the server returned; setParams and stop(mId) read
	 * the current value.
	 */
	private String mId;
	private String mUserId;
	/**
	 * Sent with every room-switch request, and also used by initArgs to set up the interactive
	 * frame when the extra is present.
	 */
	private String mLoginId;
	private String mHouseId;
	private String mOfferId;
    /**
     * The nav_url extra of the latest accepted intent; its query feeds the tracking arguments, and
     * onResume writes it as the page's url property.
     */
    private String mUrlFromIntent;
	protected VideoFrame mVideoFrame;
	private TBLiveVideoEngine mVideoEngine;
	private LiveSDKInitializer mSDKInitializer;
	private ScrollableLayout mScrollableLayout;
	/**
	 * Built at field initialisation with this activity, so it exists before onCreate and survives
	 * clearAll, which only calls destroy on it.
	 */
	private LiveOrientationManage orientationManage = new LiveOrientationManage(this);
	/**
	 * True only while the last loaded status was 0 or 3; close() reads it to decide whether back
	 * first tries the back-to-live button.
	 */
	private boolean isLiving = false;
	/**
	 * Passed with each switch request and set to false once the first response arrives, whether or
	 * not that response had a room.
	 */
	private boolean virginSwitch = true;
	/**
	 * The room data last passed to showByStatus; changeTimeShiftUrl edits its URL list in place.
	 */
	private VideoInfo mVideoInfo;
	/**
	 * Live URL saved before the first time-shift change so it can be put back; showByStatus resets
	 * it to null so each loaded room saves its own.
	 */
	private String originPlayUrl;
	protected IActivityNavBarSetter mNavigatorAdapter;
	/**
	 * Current live id from the last switch response; it stands in for a missing "id" extra when
	 * building spmb_version and is cleared once onNewIntent uses it.
	 */
	private String switchLiveId;
	/**
	 * False while a time-shift clip plays; the runnable posted after a selection's duration only
	 * sends the return-to-live event if it is still false.
	 */
	private boolean isBackLive = true;
	/**
	 * Registered with VideoViewManager in initView and unregistered then nulled in onDestroy.
	 */
	private VideoStatusImpl mListener = null;
	/**
	 * Created lazily by the first showLive call, bound to the mVideoFrame of that moment, and
	 * reused for later rooms.
	 */
	private LiveH265Handler mH265Handler;

	/**
	 * Scroll stays locked for the whole request. Every no-room, no-data or no-network outcome
	 * resets the layout and unlocks it, while the success path navigates away and leaves it
	 * locked; within this class the next unlock then comes from the detail-extra callbacks or the
	 * switch guide.
	 */
	private void roomSwitch(final String action) {
		mScrollableLayout.lockScroll(true);
		// Callers already pass "UP" or "DOWN", so upper-casing only matters for other callers; the
		// same upper-cased value picks scroll_up or scroll_down for tracking below.
		LiveBusiness.getSwitchRoomInfo(mId, mLoginId, action.toUpperCase(), virginSwitch,
				new V5RequestListener2<AliLiveRoomSwitchResponseData>() {
					@Override
					public void onUIDataArrive(Object source, AliLiveRoomSwitchResponseData aliLiveRoomSwitchResponseData) {
						// The response can land after the activity started finishing, and then
						// nothing is tracked or shown.
						if (isFinishing()){
							return;
						}
						// Ends the trace started in the scroll listener just before this request,
						// so the tracked time covers the request round trip.
						Long time = BoBoTrace.INSTANCE.endTrace(LiveVideoConstant.LIVEROOM_SLIDE_UPDOWN_REQUEST_LOAD_TIME);
						LivePerformanceUtils.track(LiveVideoConstant.LIVEROOM_SLIDE_UPDOWN_REQUEST_LOAD_TIME, time);

						HashMap<String, String> map = UTCoreTypes.getUtArgs();
						map.put("action", action.toUpperCase().equals("UP") ? "scroll_up" : "scroll_down");
						// curLiveId is copied from the feedId entry of the tracking arguments.
						map.put("curLiveId", map.get("feedId"));
						virginSwitch = false;

						// A null response or an empty link means no neighbouring room: a toast
						// shows, the layout snaps back and swiping is allowed again.
						if (aliLiveRoomSwitchResponseData == null ||
								TextUtils.isEmpty(aliLiveRoomSwitchResponseData.getLinkUrl())) {
							map.put("nextLiveId", "");
							DataTrack.getInstance().viewClick("", "LiveRoomSwipe", map);
							ToastUtil.showToastWithIcon("亲~没有更多直播啦!", 2);
							mScrollableLayout.reset();
							mScrollableLayout.lockScroll(false);
						} else {
							// Kept for the spmb_version extra written when the new room's intent
							// arrives.
							switchLiveId = aliLiveRoomSwitchResponseData.getCurLiveId();
							if (aliLiveRoomSwitchResponseData.getNextLiveFeed() != null){
								map.put("nextLiveId", aliLiveRoomSwitchResponseData.getNextLiveFeed().getFeedId());
							}
							DataTrack.getInstance().viewClick("", "LiveRoomSwipe", map);
							// Navigation opens the next room; the leave report and
							// clearWatchStatus use the same flag value as the runWatchStatus call
							// in showByStatus, so the old room's watch status ends here.
							Navn.from().to(Uri.parse(aliLiveRoomSwitchResponseData.getLinkUrl()));
							RealTimeReportHelper.reportLeaveLiveRoom();
							RealTimeReportHelper.getInstance().clearWatchStatus(4096);
						}
					}

					@Override
					public void onUIProgress(Object source, String key, int progress, int total) {}

					// No data leaves the user on the same room, so the layout is reset and
					// unlocked.
					@Override
					public void onUINoData() {
						mScrollableLayout.reset();
						mScrollableLayout.lockScroll(false);
					}

					@Override
					public void onUINoNet() {
						mScrollableLayout.reset();
						mScrollableLayout.lockScroll(false);
					}
				});
	}

	/**
	 * The container-init trace ends in onStatusChange case 0 and the first-frame trace in the
	 * player's onInfo callback; starting them before super.onCreate puts the base class setup
	 * inside the timed span.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		//容器初始化开始
		BoBoTrace.INSTANCE.startTrace(LiveVideoConstant.LIVEROOM_CONTAINER_INIT_TIME);
		//上屏时间
		BoBoTrace.INSTANCE.startTrace(LiveVideoConstant.LIVEROOM_VIDEO_FIRSTFRAME_LOAD_TIME);
		//B8交互层加载时间
		BoBoTrace.INSTANCE.startTrace("com.alibaba.wireless.live.LiveH5");
		//页面初始化到拉流状态回调加载的时间
		BoBoTrace.INSTANCE.startTrace(LiveVideoConstant.LIVEROOM_PAGELOAD_TIME);
		Log.e("calculatortime", "livecreate" + System.currentTimeMillis());
		super.onCreate(savedInstanceState);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The key is this instance's toString(); onDestroy detaches with the same key before
		// asking canRelease().
		TBLiveVideoEngineManager.getInstance().attachActivity(this.toString());
		// The guard keeps a second register call from failing if this instance is already
		// subscribed.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		// Runs before the support check, so onDestroy's unInit has a matching init even when the
		// activity finishes right away.
		BoBoRuntime.INSTANCE.init(this, new Env("BOBO", Scene.AUDIENCE_LIVE_ROOM, LiveDataManager.getInstance().get1688LiveId()));
		// Without native library support the activity finishes before login or view setup, which
		// leaves mVideoFrame, mScrollableLayout and the SDK fields null; onDestroy's null checks
		// cover this path.
		if (!AppUtil.isNativeSoLibSupport()) {
			ToastUtil.showToast(R.string.taolive_error_not_support);
			finish();
			return;
		}
		// With no valid session, initAll waits for the login listener's success; failure, cancel
		// and weedout all finish the activity instead.
		if (!SessionManager.getInstance(this.getApplicationContext()).checkSessionValid()) {
			AliMemberService service = ServiceManager.get(AliMemberService.class);
			service.addLoginListener(new LoginListener() {
				@Override
				public boolean isOnlyCallback() {
					return true;
				}

				@Override
				public void success() {
					initAll();
				}

				@Override
				public void failured() {
					finish();
				}

				@Override
				public void cancel() {
					finish();
				}

				@Override
				public void weedout() {
					finish();
				}
			});
			service.login(true);
		} else {
			initAll();
		}
		// Registration happens on both branches, including while login is still pending; onDestroy
		// unregisters it last.
		LiveEventCenter.getDefault().register(this);
		LiveBusiness.niuQiTaskService();
		PopFrame.setEnterTime(TimeStampManager.getServerTime());
	}

	/**
	 * Order matters: the layout must be set before initView looks up its views, and initArgs must
	 * fill mId and mUserId before initVideoEngine passes them to setParams.
	 */
	private void initAll(){
		this.setContentView(R.layout.live_activity_video);
		this.initArgs(this.getIntent());
		Intent intent = getIntent();
		String feedId = intent.getStringExtra("id");
		// For example, with no "id" extra and switchLiveId "42", the extra becomes "res_42".
		if (TextUtils.isEmpty(feedId)){
			feedId = switchLiveId;
		}
		getIntent().putExtra("spmb_version", "res_" + feedId);
		// Component keys are registered before the views and engine start, so any component built
		// from the loaded room can be resolved.
		registerComponent();
		mSDKInitializer = LiveSDKInitializer.getInstance();
		mSDKInitializer.init();
		this.initView();
		this.initVideoEngine(false);
	}

	/**
	 * Handles a room opened while this activity already exists. It returns early without a
	 * session, with a null intent, or when initArgs rejects the ids, so reopening the current room
	 * changes nothing.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (!SessionManager.getInstance(getApplicationContext()).checkSessionValid()){
			return;
		}
		if (null == intent) {
			return;
		} else if (!this.initArgs(intent)) {
			return;
		}
		if (!TextUtils.isEmpty(mOfferId)){
			RealTimeReportHelper.reportEnterLiveRoom(mOfferId);
		}
		// Leaving and re-entering the tracked page makes the new room count as a fresh page view.
		DataTrack.getInstance().pageLeave(this);
		// These extras go onto getIntent(), which is still the intent the activity was created
		// with because setIntent is not called.
		getIntent().putExtra("page_return", false);
		getIntent().putExtra("nav_url", mUrlFromIntent);
		getIntent().putExtra("URL", mUrlFromIntent);
		DataTrack.getInstance().pageEnter(this, this.getSimpleActivityName());
		// switchLiveId is used once and cleared, so a later intent does not reuse it.
		if (!TextUtils.isEmpty(switchLiveId)){
			getIntent().putExtra("spmb_version", "res_" + switchLiveId);
			switchLiveId = null;
		}
		UTAnalytics.getInstance().getDefaultTracker().skipPageBack(this);
		// The old room's views and frame are reset before the engine is restarted with
		// destroyRoomInfo.
		this.clearAll();
		this.initVideoEngine(true);
		// The frame is resumed, small-window mode is re-enabled, and the default cover is set so
		// the old room's image is not shown while the new stream loads.
		if (this.mVideoFrame != null) {
			this.mVideoFrame.resume();
			this.mVideoFrame.disableSmallWindow(false);
			//重置封面图为默认封面
			this.mVideoFrame.setCoverImg(getResources().getDrawable(R.drawable.live_backage),true);
		}
	}

	/**
	 * Replaces the interactive container with a freshly inflated one, resets the video frame and
	 * destroys the orientation manager's state.
	 */
	private void clearAll() {
		initContainerView();
		if (this.mVideoFrame != null) {
			this.mVideoFrame.reset();
		}

		this.orientationManage.destroy();
	}

	/**
	 * Returns true for a null intent, false when either id is missing or both match the current
	 * room, and true after storing new values. The room id comes from "liveId" or else "feedId",
	 * and the user id from "hostId" or else "userId"; for example feedId "42" with hostId "7"
	 * yields mId "42" and mUserId "7".
	 */
	private boolean initArgs(Intent intent) {
		if (intent == null) {
			return true;
		}
		reportNavEnterLiveRoom();
		String id = intent.getStringExtra("liveId");
        if (TextUtils.isEmpty(id)) id = intent.getStringExtra("feedId");
		String userId = intent.getStringExtra("hostId");
		if (TextUtils.isEmpty(userId)) {
			userId = intent.getStringExtra("userId");
		}

		if (TextUtils.isEmpty(id) || TextUtils.isEmpty(userId)) {
			TaoLog.Logi("Live", "id = " + id + " userId = " + userId +"has empty");
			return false;
		}

		if (id.equals(mId) && userId.equals(mUserId)){
			TaoLog.Logi("Live", "id = " + id + " userId = " + userId +"same");
			return false;
		}

		mId = id;
		mUserId = userId;
		mLoginId = intent.getStringExtra("loginId");
		mOfferId = intent.getStringExtra("offerId");

        mUrlFromIntent = intent.getStringExtra("nav_url");
        UTTypes.mSpmUrl = intent.getStringExtra("spm");
        // UTTypes.mUriQuery is only overwritten when the new URL has a non-empty query; otherwise
        // the earlier value stays.
        if(!TextUtils.isEmpty(mUrlFromIntent)){
            Uri uri = Uri.parse(mUrlFromIntent);
            if(!TextUtils.isEmpty(uri.getQuery())){
                UTTypes.mUriQuery = uri.getQuery();
            }
        }
		UTTypes.enterRoom(mUserId, mId);
		TaoLog.Logi("Live", "id = " + mId + " userId = " + mUserId);

		// The interactive frame is set up only when a loginId extra exists.
		if (mLoginId != null) {
			orientationManage.initInteractiveFrame(mId, mLoginId);
		}

		Map<String, String> args = new HashMap<>();
		args.putAll(UTCoreTypes.getUtArgs());
		args.put("offerId",mOfferId);
		DataTrack.getInstance().viewClick("Page_AMLiveAudienceInteractiveVC","enter_live_room",args);

		return true;
	}

	/**
	 * Merges the shared tracking arguments with the decoded query of mUrlFromIntent; because the
	 * query map is added second, a query key replaces a tracking key with the same name.
	 */
	private void reportNavEnterLiveRoom(){
        try {
            Map<String, String> args = new HashMap<>();
			args.putAll(UTCoreTypes.getUtArgs());
            if(!TextUtils.isEmpty(mUrlFromIntent)){
                Uri uri = Uri.parse(mUrlFromIntent);
                if(!TextUtils.isEmpty(uri.getQuery())){
                    args.putAll(splitQuery(uri));
                }
            }
			RealTimeReportHelper.reportNavEnterLiveRoom(args);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Splits the raw encoded query on '&' and each pair at its first '=', then URL-decodes both
	 * sides as UTF-8. For "a=1&b=x%20y&c&d=p=q" the result is {a=1, b="x y", d="p=q"}. A repeated
	 * key keeps its first position but takes the last value.
	 */
	private Map<String, String> splitQuery(Uri uri) throws UnsupportedEncodingException {
		Map<String, String> query_pairs = new LinkedHashMap<String, String>();
		String[] pairs = uri.getEncodedQuery().split("&");
		for (String pair : pairs) {
			int idx = pair.indexOf("=");
			// a parameter without "=" has no value to split off
			if (idx < 0) {
				continue;
			}
			query_pairs.put(URLDecoder.decode(pair.substring(0, idx), "UTF-8"), URLDecoder.decode(pair.substring(idx + 1), "UTF-8"));
		}
		return query_pairs;
	}

	/**
	 * The engine singleton is fetched and the status listener registered only once per instance,
	 * while setParams runs on every call. A reload first calls destroyRoomInfo so start() fetches
	 * the new room.
	 */
	private void initVideoEngine(final boolean reinit) {
		if (this.mVideoEngine == null) {
			this.mVideoEngine = TBLiveVideoEngine.getInstance();
			this.mVideoEngine.registerStatusChangeListener(this);
		}

		this.mVideoEngine.setParams(this.mId, this.mUserId, null, null, null);
		if (!reinit) {
			this.mVideoEngine.start();
		} else {
			this.mVideoEngine.destroyRoomInfo();
			this.mVideoEngine.start();
		}

		// The filter accepts every bizType, so all messages reach onMessageReceived, which ignores
		// them.
		this.mVideoEngine.registerMessageListener(this, new MessageTypeFilter() {
			@Override
			public boolean filter(int bizType) {
				return true;
			}
		});
		PowermsgCenter.getInstance().init();
	}

	private void initView() {
		this.mErrorStub = (ViewStub) this.findViewById(R.id.taolive_status_error_stub);
        this.mBlockedStub = (ViewStub) this.findViewById(R.id.blocked_stub);
		this.mProgerss = (TBCircularProgress) this.findViewById(R.id.taolive_loading_progress);
		this.mTimeShiftToast = (ImageView) this.findViewById(R.id.taolive_time_shift_toast);
		this.findViewById(R.id.taolive_close_btn).setOnClickListener(this);
		this.findViewById(R.id.more_btn).setOnClickListener(this);
		// The frame builds its view inside the video view stub; later calls rely on mVideoFrame
		// being non-null once this has run.
		this.mVideoFrame = new AliVideoFrame(this);
		this.mVideoFrame.onCreateView((ViewStub) this.findViewById(R.id.taolive_video_viewstub),"LiveRoom",-2);
		// Of the player callbacks, only onInfo does any work here; onError returns false and
		// onInfo returns true.
		mListener = new VideoStatusImpl() {
			@Override
			public void onCompletion(IMediaPlayer player) {
				//拉流结束
			}

			@Override
			public void onEnd() {
				//直播结束
			}

			@Override
			public void onAnchorLeave() {
				//主播离开
			}

			@Override
			public boolean onError(IMediaPlayer player, int what, int extra) {
				//拉流异常
				return false;
			}

			@Override
			public void onPrepared() {
				//初始化完成
			}

			@Override
			public boolean onInfo(IMediaPlayer player, long what, long extra, Object extraData) {
				// When the event code cast to int is 3, the first-frame trace started in onCreate
				// is ended and its time recorded.
				if ((int)what == 3){
					//上屏时间
					Long time = BoBoTrace.INSTANCE.endTrace(LiveVideoConstant.LIVEROOM_VIDEO_FIRSTFRAME_LOAD_TIME);
					LivePerformanceUtils.track(LiveVideoConstant.LIVEROOM_VIDEO_FIRSTFRAME_LOAD_TIME, time);
				}
				return true;
			}
		};
		VideoViewManager.getInstance().registerListener(mListener);

		this.initContainerView();
		mScrollableLayout = (ScrollableLayout) this.findViewById(R.id.taolive_scrollable_layout);
		// Inner scrollable views are added later in the detail-extra callback; until then only the
		// outer layout takes swipes.
		mScrollableLayout.forbiddenOuterScrollWhenInnerScroll();
		mScrollableLayout.addOnKeyboardShowListener(new TaoLiveKeyboardLayout.OnKeyboardChangedListener() {
			@Override
			public void onKeyboadChanged(boolean isShowing) {
				LiveEventCenter.getDefault().post(new InteractiveEvent(5009, isShowing));
			}
		});
		mScrollableLayout.setOnScrollListener(new ScrollableLayout.IScrollListener() {
			@Override
			public void onScrollUpToNextPage() {
				// The trace is started before the request so roomSwitch's response can end it.
				BoBoTrace.INSTANCE.startTrace(LiveVideoConstant.LIVEROOM_SLIDE_UPDOWN_REQUEST_LOAD_TIME);
				roomSwitch("UP");
			}

			@Override
			public void onScrollDownToNextPage() {
				BoBoTrace.INSTANCE.startTrace(LiveVideoConstant.LIVEROOM_SLIDE_UPDOWN_REQUEST_LOAD_TIME);
				roomSwitch("DOWN");
			}
		});
	}

	/**
	 * Removes whatever the container holds and inflates a fresh full-size taolive_frame_container,
	 * so room reloads start from empty views; if the layout has no such parent, nothing happens.
	 */
	protected void initContainerView() {
		ViewGroup parent = (ViewGroup) LiveVideoActivity.this.findViewById(R.id.taolive_frame_container);
		if (null != parent) {
			parent.removeAllViews();
			LayoutInflater factory = LayoutInflater.from(this);
			View contentView = factory.inflate(R.layout.taolive_frame_container, null);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			parent.addView(contentView, lp);
			parent.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Ends and records the LIVEROOM_KEYREQUEST_COST trace, sets the cover as the error image, and
	 * picks the stream URL through the H265 handler at the default quality index. Status 0 sets
	 * the definition and URL and retries playback; status 3 sets the URL but shows the video error
	 * at once.
	 */
	private void showLive(VideoInfo videoInfo) {
		Log.e("calculatortime", "showlive" + System.currentTimeMillis());
		//获取拉流信息时间
		Long time = BoBoTrace.INSTANCE.endTrace(LiveVideoConstant.LIVEROOM_KEYREQUEST_COST);
		LivePerformanceUtils.track(LiveVideoConstant.LIVEROOM_KEYREQUEST_COST, time);

		this.setVideoErrorInfo(getString(R.string.taolive_live_video_error_hint), videoInfo);
		orientationManage.showLive(videoInfo);
		//获得默认的清晰度
		int index = LiveH265Handler.getDefalutQualityIndex(videoInfo);
		if (mH265Handler == null) {
			mH265Handler = new LiveH265Handler(mVideoFrame, this);
		}
		String playUrl = mH265Handler.getPlayUrl(videoInfo, index);
		if(videoInfo.status == 0){
			if (this.mVideoFrame != null) {
				this.mVideoFrame.changeStatus(0);
				this.mVideoFrame.setVideoDefinition(mH265Handler.getVideoDefinition(videoInfo, index));
                this.mVideoFrame.setStreamUrl(playUrl, false);
                this.mVideoFrame.retry();
			}
		}else if(videoInfo.status == 3){
            if (this.mVideoFrame != null) {
                this.mVideoFrame.changeStatus(0);
                this.mVideoFrame.setStreamUrl(playUrl, false);
                this.mVideoFrame.showVideoError(true, 0);
            }
		}
	}

	/**
	 * Called only when replayUrl is non-empty. Seek stops post event 5028 with true and touch-up
	 * posts it with false, then the frame switches to status 2 and plays the replay URL.
	 */
	private void showReplay(VideoInfo videoInfo) {
		TaoLog.Logi("Live", "showReplay------");
		orientationManage.setOfferId(mOfferId);
		orientationManage.showReplay(videoInfo);
		mVideoFrame.setISeekStopTrackingListener(new VideoFrame.ISeekStopTrackingListener() {
			@Override
			public void onStopTrackingTouch(boolean mFullScreen) {
				LiveEventCenter.getDefault().post(new InteractiveEvent(5028,true));
			}
		});
		mVideoFrame.setIOnVideoViewTouchListener(new VideoFrame.IOnVideoViewTouchListener() {
			@Override
			public void actionUp() {
				LiveEventCenter.getDefault().post(new InteractiveEvent(5028,false));
			}
		});

		if (this.mVideoFrame != null) {
			this.setVideoErrorInfo(getString(R.string.taolive_replay_video_error_hint), videoInfo);
			this.mVideoFrame.changeStatus(2);
			this.mVideoFrame.playStreamUrl(videoInfo.replayUrl, false, false);
		}
	}

	public void showProgress() {
		if (this.mProgerss != null)
			this.mProgerss.setVisibility(View.VISIBLE);

	}

	public void hideProgress() {
		if (this.mProgerss != null)
			this.mProgerss.setVisibility(View.GONE);

	}

	/**
	 * If the error stub inflated, its title and retry button are set; the button calls start()
	 * again with the parameters already on the engine. If no error view could be inflated, a
	 * one-button dialog appears whose button finishes the activity.
	 */
	public void showError() {
		if (this.mErrorView == null && this.mErrorStub != null) {
			this.mErrorView = this.mErrorStub.inflate();
		}

		if (this.mErrorView != null) {
			TextView e = (TextView) this.mErrorView.findViewById(R.id.taolive_error_title);
			e.setText("亲，您的手机网络不太顺畅喔~");
			this.mErrorView.findViewById(R.id.taolive_error_button).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mVideoEngine.start();
				}
			});
			this.mErrorView.setVisibility(View.VISIBLE);
		} else {
			CustomDialog.DialogCallback okCallBack = new CustomDialog.DialogCallback() {
				@Override
				public void onPositive() {
					LiveVideoActivity.this.finish();
				}
			};
			CustomDialog.showSingleButtonDialog(this, "亲，您的手机网络不太顺畅喔~", "退出", okCallBack);
		}
	}

	private void hideError() {
		if (this.mErrorView != null) {
			this.mErrorView.setVisibility(View.GONE);
		}
	}

    /**
     * Loads the block page into the lazily found web view and disables swiping. showByStatus
     * re-applies the room's scroll setting before it gets here, so the next loaded room starts
     * from its own value.
     */
    private void showBlockedInfo(AliLiveNewDetailData.BlockInfo blockInfo) {
        if (this.mBlockedView == null && this.mBlockedStub != null) {
            View blockedView = this.mBlockedStub.inflate();
            mBlockedView = (AliWebView) blockedView.findViewById(R.id.blocked_webview);
        }

        if (mBlockedView != null) {
            mBlockedView.setIsPop(false);
            mBlockedView.loadUrl(blockInfo.blockPageUrl);
			mScrollableLayout.enableScroll(false);
        }
    }

    private void hideBlockedInfo() {
        if (this.mBlockedView != null) {
			mBlockedView.setVisibility(View.GONE);
        }
    }

	/**
	 * Does nothing without a frame or room data; an empty coverImg169 sends a null image, so the
	 * frame shows the hint without a picture.
	 */
	private void setVideoErrorInfo(String hint, VideoInfo videoInfo) {
		if (mVideoFrame == null || videoInfo == null) return;

		AlibabaImageView imageView = null;
		String imageUrl = videoInfo.coverImg169;
		if (!TextUtils.isEmpty(imageUrl)) {
			imageView = new AlibabaImageView(this);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setImageUrl(imageUrl);
		}

		mVideoFrame.setVideoErrorInfo(hint, imageView);
	}

	/**
	 * Central handler for loaded room data. A null model, video info or broadcaster shows the
	 * error view. Otherwise it stores the ids the server returned, applies the scroll setting,
	 * branches on status, requests extra detail, posts the interactive-layer style and updates
	 * page tracking.
	 */
	private void showByStatus(TBLiveDataModel tbLiveDataModel) {
		if (tbLiveDataModel == null || tbLiveDataModel.mVideoInfo == null|| tbLiveDataModel.mVideoInfo.broadCaster == null) {
			this.showError();
		} else {
			mVideoInfo = tbLiveDataModel.mVideoInfo;
			//每一次播放都重新获取,避免修改,先都这里设置为null
			originPlayUrl = null;
			mId = tbLiveDataModel.mVideoInfo.liveId;
			mUserId = tbLiveDataModel.mVideoInfo.broadCaster.accountId;
			mLoginId = ((AliLiveDetailData.LiveDetailData)tbLiveDataModel.mVideoInfo).loginId;
            mHouseId = ((AliLiveDetailData.LiveDetailData)tbLiveDataModel.mVideoInfo).houseNo;

            // Sets whether vertical swiping works for this room, from the room data each time it
            // loads.
            mScrollableLayout.enableScroll(((AliLiveDetailData.LiveDetailData)tbLiveDataModel.mVideoInfo).enableUpdonw);
			// The guide shows once per install: the flag is saved as soon as it appears, and
			// scrolling stays locked until it is tapped.
			if (mScrollableLayout.isEnableScroll() && !SharedPrefsUtil.getBoolean(this, "live_switch_guide")) {
				View guideView = this.findViewById(R.id.switch_guide);
				if(guideView != null){
					final View switchGuideView = guideView;
					switchGuideView.setVisibility(View.VISIBLE);
					SharedPrefsUtil.putBoolean(this, "live_switch_guide", true);
					mScrollableLayout.lockScroll(true);
					switchGuideView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							//隐藏引导页
							v.setVisibility(View.GONE);
							mScrollableLayout.lockScroll(false);
						}
					});
					// After 3000 ms the guide clicks itself only if still visible, so a manual tap
					// first makes this a no-op; either way the click handler hides it and unlocks
					// scrolling.
					Handler_.getInstance().postDelayed(new Runnable() {
						@Override
						public void run() {
							if(switchGuideView !=null && switchGuideView.getVisibility() == View.VISIBLE){
								//隐藏引导页
								switchGuideView.performClick();
							}
						}
					},3000);
				}
			}
			if (this.mVideoFrame != null) {
				this.mVideoFrame.setExtraConfig(this.mId, this.mUserId);
				this.mVideoFrame.enableVideoClickDetect(false);

				this.mVideoFrame.setOnVideoErrorClickListener(new VideoFrame.IOnVideoErrorClickListener() {
					@Override
					public void onClick() {
						Nav.from(LiveVideoActivity.this).to(Uri.parse("https://view.example/cms/mobile/live.html"));
						finish();
					}
				});
			}
			// Reset before the switch so that only statuses 0 and 3 leave it true.
			this.isLiving = false;
			// -1 and any unknown status show the error view, 0 and 3 play live, 1 plays the replay
			// when one exists, and 4 does nothing.
			switch (tbLiveDataModel.mVideoInfo.status) {
				case -1:
				default:
					this.showError();
					break;
				case 0:
				case 3:
					this.isLiving = true;
					//直播开始上屏消息
					LiveEventCenter.getDefault().post(new InteractiveEvent<TBLiveDataModel>(5034, tbLiveDataModel));
					// Mute is set on every load, so a room after a blocked one is unmuted again.
					if(LiveDataManager.getInstance().isAudienceBlocked()) {
                        showBlockedInfo(LiveDataManager.getInstance().getLiveNewDetailData().blockInfo);
                        mVideoFrame.setMute(true);
                    }else {
                        hideBlockedInfo();
                        mVideoFrame.setMute(false);
                    }
					this.showLive(tbLiveDataModel.mVideoInfo);
					reportNavEnterLiveRoom();
					RealTimeReportHelper.reportEnterLiveRoom(mOfferId);
					// Uses the same flag value as the clearWatchStatus calls in roomSwitch and
					// onDestroy.
					RealTimeReportHelper.getInstance().runWatchStatus(4096);
					break;
				case 1:
					if (!TextUtils.isEmpty(tbLiveDataModel.mVideoInfo.replayUrl)) {
						this.showReplay(tbLiveDataModel.mVideoInfo);
					} else {
						this.showError();
					}
					break;
				case 4:
					break;
			}

			// On data, the inner scroll views are rebuilt from the goods list and chat views,
			// scrolling is unlocked and the extra data is stored and posted; no data or no network
			// only unlocks scrolling.
			if (tbLiveDataModel.mVideoInfo instanceof AliLiveDetailData.LiveDetailData) {
				LiveBusiness.getDetailExtra(tbLiveDataModel.mVideoInfo.liveId,
						((AliLiveDetailData.LiveDetailData)tbLiveDataModel.mVideoInfo).loginId,
						new V5RequestListener2<AliLiveDetailExtraData>() {
							@Override
							public void onUIDataArrive(Object source, AliLiveDetailExtraData aliLiveDetailExtraData) {
								if(aliLiveDetailExtraData != null) {
									mScrollableLayout.clearInnerScrollView();
									View goodListView = findViewById(R.id.live_goods_list);
									if(goodListView != null) {
										mScrollableLayout.addInnerScrollableView(goodListView);
									}
									View chatView = findViewById(R.id.taolive_chat_message);
									if(chatView != null) {
										mScrollableLayout.addInnerScrollableView(chatView);
									}
									mScrollableLayout.lockScroll(false);
									LiveDataManager.getInstance().setAliLiveDetailExtraData(aliLiveDetailExtraData);
									LiveEventCenter.getDefault().post(new InteractiveEvent<AliLiveDetailExtraData>(5026, aliLiveDetailExtraData));
									if(!TextUtils.isEmpty(aliLiveDetailExtraData.sendCouponToastText)) {
										ToastUtil.showToast(aliLiveDetailExtraData.sendCouponToastText);
									}
								}
							}

							@Override
							public void onUIProgress(Object source, String key, int progress, int total) {}

							@Override
							public void onUINoData() {
								mScrollableLayout.lockScroll(false);
							}

							@Override
							public void onUINoNet() {
								mScrollableLayout.lockScroll(false);
							}
						});
			}
			//交互层自定义弹层初始化
			List<StyleData> styleDates = new ArrayList<>();
			// At most one style entry is built, from the interactive URL: weex when RocUtils
			// recognises it, otherwise h5, shown full screen at level 0.
			String liveRoomUrl = LiveDataManager.getInstance().getInteractiveUrl();
			if(!TextUtils.isEmpty(liveRoomUrl)) {
				StyleData liveRoomData = new StyleData();
				liveRoomData.url = liveRoomUrl;
				if(RocUtils.isWeex(liveRoomData.url)){
					liveRoomData.renderType = "weex";
				}else{
					liveRoomData.renderType = "h5";
				}
				liveRoomData.frame = "fullScreen";
				liveRoomData.level = 0;
				liveRoomData.showType = "Add";
				liveRoomData.tagName = "12345";
				styleDates.add(liveRoomData);
			}

			if(!styleDates.isEmpty()) {
				for(StyleData styleData : styleDates){
					// Replay rooms (status 1) get scene 3 and every other status gets scene 0.
					if(tbLiveDataModel.mVideoInfo.status == 1){
						styleData.setScene(3);
					}else{
						styleData.setScene(0);
					}
					//B8交互层加载开始
					BoBoTrace.INSTANCE.startTrace(LiveVideoConstant.LIVEROOM_INTERACTIVE_LAYER_LOAD_TIME);
					LiveEventCenter.getDefault().post(new InteractiveEvent(5022, styleData));
				}
			}
			mScrollableLayout.reset();
			// object_id goes in first, so a same-named key in the tracking arguments would replace
			// it.
			Map<String,String> args = new HashMap<>();
			args.put("object_id", LiveDataManager.getInstance().getTBLiveId());
			args.putAll(UTCoreTypes.getUtArgs());
			DataTrack.getInstance().updatePageProperty(this, args);
		}
	}

	/**
	 * Each case logs a tracking row. Only some cases act: 0 ends the container-init trace and
	 * shows progress, 1 hides progress and the error view and loads the room from data, 2 shows
	 * the error view, and 5 hides the keyboard and sets frame status 1.
	 */
	public void onStatusChange(int event, Object data) {
		switch (event) {
			case -1:
				// UT监控
				trackLivePlayerData("STATUS_IDLE", "info", "NULL", "NULL");
				break;
			case 0:
				Long time = BoBoTrace.INSTANCE.endTrace(LiveVideoConstant.LIVEROOM_CONTAINER_INIT_TIME);
				LivePerformanceUtils.track(LiveVideoConstant.LIVEROOM_CONTAINER_INIT_TIME,time);
				// UT监控
				trackLivePlayerData("STATUS_INIT", "info", "NULL", "NULL");
				this.showProgress();
				break;
			case 1:
				// UT监控
				trackLivePlayerData("STATUS_INIT_SUCCESS", "info", "NULL", "NULL");
				this.hideProgress();
				this.hideError();
				showByStatus((TBLiveDataModel) data);
				break;
			case 2:
				// UT监控
				trackLivePlayerData("STATUS_INIT_FAIL", "error", "10010", "NULL");
				this.hideProgress();
				this.showError();
				// For case 2, data is cast to String, and an API-locked result adds a toast on top
				// of the error view.
				if (ErrorConstant.isApiLockedResult((String) data)) {
					ToastUtil.showToast("人太多了,挤不进去");
				}
				break;
			case 3:
				// UT监控
				trackLivePlayerData("STATUS_ANCHOR_LEAVE", "error", "10011", "NULL");
				break;
			case 4:
				// UT监控
				trackLivePlayerData("STATUS_ANCHOR_BACK", "info", "NULL", "NULL");
				break;
			case 5:
				// UT监控
				trackLivePlayerData("STATUS_ANCHOR_END", "info", "NULL", "NULL");
				LiveEndMessage endMessage = (LiveEndMessage)data;
				KeyboardUtils.hideKeyboard(this);
				if (mVideoFrame != null) {
					mVideoFrame.changeStatus(1);
				}
				break;
			default:
				break;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
			// Key code 4 is KeyEvent.KEYCODE_BACK. With the keyboard up, or before the layout
			// exists, the default handling runs; otherwise close() runs and the key is consumed. A
			// Throwable also falls through to the default handling.
			if ((keyCode == 4) && (event != null) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
				if (mScrollableLayout == null || mScrollableLayout.hasKeyBord()) { //键盘已经弹出，那么内部控件不做处理
					return super.onKeyDown(keyCode, event);
				} else {
					close();
					return true;
				}
			}
		} catch (Throwable throwable) {
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * While living, a visible back-to-live button is clicked instead of finishing, so its own
	 * handler decides what back does; in every other case the activity finishes.
	 */
	private void close() {
		HashMap<String,String> map = new HashMap<>(1);
		DataTrack.getInstance().customEvent("","amug_back",map);
		if (isLiving) {
			View close = findViewById(R.id.btn_back_to_live);
			if (close!= null && close.getVisibility() == View.VISIBLE) {
				close.performClick();
			}else{
				this.finish();
			}
		} else {
			this.finish();
		}
	}

	public void onClick(View v) {
		if (v.getId() == R.id.taolive_close_btn) {
			KeyboardUtils.hideKeyboard(this);
			this.close();
		} else if (v.getId() == R.id.more_btn) {
			LiveEventCenter.getDefault().post(new InteractiveEvent(5038, null));
		}
	}

	@Override
	public void onEvent(InteractiveEvent event) {
		if (event.getType() == 5010) {
			boolean small = (Boolean)event.getData();
			if (small) {
				this.videoToSmall();
			} else {
				this.videoToFullscreen();
			}
		} else if (event.getType() == 5012) {
			mVideoFrame.disableSmallWindow(true);
		} else if (event.getType() == 5018) {
			isBackLive = false;
			Object object = event.getData();
			if(object != null){
				if(object instanceof LiveOfferData.Offer) {
					LiveOfferData.Offer offer = (LiveOfferData.Offer)object;
					handleLiveTimeShiftAction(false,offer.selection.selectionPlayUrl);
				}else if(object instanceof TimeShiftOfferData.Offer){
					TimeShiftOfferData.Offer offer = (TimeShiftOfferData.Offer)object;
					handleReplayTimeShiftAction(offer.offsetTime);
				}
			}
		} else if (event.getType() == 5019) {
			isBackLive = true;
			handleLiveTimeShiftAction(true,null);
		} else if(event.getType() == 5044) {
			int speed = (Integer)event.getData();
			mVideoFrame.setPlayRate(speed);
		}
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onEvent(BoBoEvent boBoEvent) {
		if (boBoEvent.getEvent() == Event.EVENT_SWITCH_TIME_SHIFTING) {
			JSONObject jsonObject = boBoEvent.getParam();
			LiveOfferData.Offer offer = JSON.parseObject(jsonObject.toJSONString(), LiveOfferData.Offer.class);
			LiveEventCenter.getDefault().post(new InteractiveEvent(5018,offer));
			try {
				String abTest = jsonObject.getJSONObject("trackInfo").getString("ABTest");
				Map<String,String> args = new HashMap<String,String>();
				args.put("object_id", LiveDataManager.getInstance().getTBLiveId());
				args.put("getPreferExplainOffer", abTest);
				args.putAll(UTCoreTypes.getUtArgs());
				DataTrack.getInstance().updatePageProperty(this, args);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(offer.selection != null){
				String duration = offer.selection.duration;
				if (!TextUtils.isEmpty(duration)) {
					try{
						// The duration is in seconds and is truncated, so "12.7" gives 12 and a
						// delay of 12000 ms; text that is not a number throws and is caught, and
						// then no return is scheduled.
						int delay = Double.valueOf(duration).intValue();
						Handler_.getInstance().postDelayed(new Runnable() {
							@Override public void run() {
								if (!isBackLive) {
									LiveEventCenter.getDefault().post(new InteractiveEvent(5019,null));
								}
							}
						},delay * 1000);
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			}
		} else if(boBoEvent.getEvent() == Event.EVENT_SHOW_OFFER_EXPLAIN){
			JSONObject jsonObject = boBoEvent.getParam();
			try {
				String abTest = jsonObject.getJSONObject("trackInfo").getString("ABTest");
				Map<String,String> args = new HashMap<String,String>();
				args.put("object_id", LiveDataManager.getInstance().getTBLiveId());
				args.put("getPreferExplainOffer", abTest);
				args.putAll(UTCoreTypes.getUtArgs());
				DataTrack.getInstance().updatePageProperty(this, args);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if(boBoEvent.getEvent() == Event.EVENT_SHOW_OFFER_HINT){
			// A hint is forwarded as event 5043 only when non-empty.
			JSONObject jsonObject = boBoEvent.getParam();
			String offerHint = "";
			if(jsonObject != null){
				offerHint = jsonObject.getString("offerHint");
			}
			if(!TextUtils.isEmpty(offerHint)){
				LiveEventCenter.getDefault().post(new InteractiveEvent(5043,offerHint));
			}
		} else if(boBoEvent.getEvent() == Event.EVENT_ASK_OFFER_EXPLAIN){
			// The map carries "hint" only when the hint is non-empty, so 5011 can be posted with
			// an empty map.
			Map<String,String> explainParams = new HashMap<>();
			JSONObject jsonObject = boBoEvent.getParam();
			String offerHint = "";
			if(jsonObject != null){
				offerHint = jsonObject.getString("offerHint");
			}
			if(!TextUtils.isEmpty(offerHint)){
				explainParams.put("hint",offerHint);
			}
			LiveEventCenter.getDefault().post(new InteractiveEvent(5011,explainParams));
		}
	}

	/**
	 * The local mVideoInfo shadows the field and comes from TBLiveGlobals; only non-landscape
	 * video goes full screen.
	 */
	private void videoToFullscreen() {
		VideoInfo mVideoInfo = TBLiveGlobals.getVideoInfo();
		if (this.mVideoFrame != null && mVideoInfo != null && !mVideoInfo.landScape) {
			this.mVideoFrame.toFullscreen();
		}

	}

	/**
	 * Stops the frame for the current room only when no error view is visible and the global video
	 * info is non-landscape.
	 */
	private void videoToSmall() {
		VideoInfo mVideoInfo = TBLiveGlobals.getVideoInfo();
		if (this.mVideoFrame != null && !this.isInError()) {
			if (mVideoInfo != null && !mVideoInfo.landScape) {
				this.mVideoFrame.stop(mId);
			}
		}
	}

	/**
	 * Reports true when the frame's taolive_video_error view exists and is visible; a frame with
	 * no content view counts as not in error.
	 */
	private boolean isInError() {
		View v = this.mVideoFrame.getContentView();
		if (v != null) {
			View error = this.mVideoFrame.getContentView().findViewById(R.id.taolive_video_error);
			return error != null && error.getVisibility() == View.VISIBLE;
		} else {
			return false;
		}
	}

	public void onResume() {
		super.onResume();
		TBLiveVideoEngine.getInstance().resume();
		if (this.mVideoFrame != null) {
			this.mVideoFrame.resume();
			this.mVideoFrame.disableSmallWindow(false);
		}
		if(orientationManage != null){
			orientationManage.resume();
		}
		if(!TextUtils.isEmpty(mUrlFromIntent)){
			DataTrack.getInstance().updatePageProperty(this, "url", mUrlFromIntent);
		}

		// The adapter is created once and installed on each resume; onPause sets the setter to
		// null, so it is only installed while this activity is resumed.
		if(mNavigatorAdapter == null){
			mNavigatorAdapter = new DefWXNavigatorAdapter();
		}

		WXSDKEngine.setActivityNavBarSetter(mNavigatorAdapter);
	}

	public void onPause() {
		super.onPause();
		TBLiveVideoEngine.getInstance().pause();
		if (this.mVideoFrame != null) {
			this.mVideoFrame.pause();
		}
		if(orientationManage != null){
			orientationManage.pause();
		}
		WXSDKEngine.setActivityNavBarSetter(null);
	}

	public void onStop() {
		super.onStop();
		if (this.mVideoFrame != null) {
			this.mVideoFrame.stop(this.mId);
		}
	}

	/**
	 * The null checks cover instances that finished in onCreate before initAll set these fields.
	 * Shared engine, view manager, data and message singletons are released only when canRelease()
	 * is true after this instance detaches.
	 */
	protected void onDestroy() {
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}

		BoBoRuntime.INSTANCE.unInit();

		if (this.mVideoFrame != null) {
			this.mVideoFrame.destroy();
		}
		if (orientationManage != null) {
			this.orientationManage.destroy();
		}
		if (mH265Handler != null) {
			mH265Handler.destroy();
		}
		if (mListener != null) {
			VideoViewManager.getInstance().unRegisterListener(mListener);
			mListener = null;
		}
		RealTimeReportHelper.reportLeaveLiveRoom();
		RealTimeReportHelper.getInstance().clearWatchStatus(4096);
		TBLiveVideoEngineManager.getInstance().detachActivity(this.toString());
		if (TBLiveVideoEngineManager.getInstance().canRelease()) {
			TBLiveVideoEngine.getInstance().destroy();
			VideoViewManager.getInstance().destroy();
			LiveDataManager.getInstance().destroy();
			PowermsgCenter.getInstance().uninit();
			if (mSDKInitializer != null){
				mSDKInitializer.destroy();
				mSDKInitializer = null;
			}
		}
		if (mScrollableLayout != null) {
			mScrollableLayout.clearOnKeyboardShowListener();
		}
        if(mBlockedView != null) {
            mBlockedView.destroy();
			mBlockedView = null;
        }
		LiveEventCenter.getDefault().unregister(this);
	}


	/**
	 * The extras use the primary keys initArgs reads; living is sent as the text "true" or "false"
	 * and is not read in this class.
	 */
	public static void startLiveVideo(Activity context, String userId, String liveID, boolean isLiving) {
		Intent intent = new Intent(context, LiveVideoActivity.class);
		intent.putExtra("hostId", userId);
		intent.putExtra("liveId", liveID);
		intent.putExtra("living",isLiving+"");

		context.startActivity(intent);
	}


	/**
	 * Returning live sets status 0 and replays the restored original URL with a toast. Entering
	 * time shift calls changeTimeShiftLive(0), plays the clip URL with the last flag true, and
	 * shows the toast image for 3000 ms unless the activity is finishing.
	 */
	private void handleLiveTimeShiftAction(boolean isLive,String timeShiftUrl){
		if(isLive){
			mVideoFrame.changeStatus(0);
			mVideoFrame.playStreamUrl(changeTimeShiftUrl(isLive,timeShiftUrl), false,false);
			ToastUtil.showToast("正在传送到直播中状态...");
		}else{
			mVideoFrame.changeTimeShiftLive(0);
			mVideoFrame.playStreamUrl(changeTimeShiftUrl(isLive,timeShiftUrl), false,true);
			mTimeShiftToast.setVisibility(View.VISIBLE);
			mTimeShiftToast.setAnimation(AnimationUtils.loadAnimation(this,R.anim.alpha_in));
			mTimeShiftToast.postDelayed(new Runnable() {
				@Override
				public void run() {
					if(!isFinishing()){
						mTimeShiftToast.setVisibility(View.GONE);
						mTimeShiftToast.setAnimation(AnimationUtils.loadAnimation(LiveVideoActivity.this,R.anim.alpha_out));
					}
				}
			}, 3000);
		}
	}

	/**
	 * offsetTime is in seconds; 15 seeks to 15000 ms.
	 */
	private void handleReplayTimeShiftAction(int offsetTime){
		mVideoFrame.changeTimeShiftLive(2);
		mVideoFrame.seekTo(offsetTime * 1000);
	}

	/**
	 * Edits the default-quality entry of mVideoInfo.liveUrlList in place. The first call saves its
	 * flvUrl; for example, original "A" then a clip "B" stores "B" and returns "B", and going back
	 * live writes and returns "A". It returns null when there is no room data or the index is
	 * negative.
	 */
	private String changeTimeShiftUrl(boolean isLive,String timeShiftUrl){
		if(mVideoInfo != null ){
			int index = LiveH265Handler.getDefalutQualityIndex(mVideoInfo);
			if(index >= 0){
				if(TextUtils.isEmpty(originPlayUrl)) {
					originPlayUrl = mVideoInfo.liveUrlList.get(index).flvUrl;
				}
				if(isLive){
					mVideoInfo.liveUrlList.get(index).flvUrl = originPlayUrl;
				}else{
					mVideoInfo.liveUrlList.get(index).flvUrl = timeShiftUrl;
				}
				return mVideoInfo.liveUrlList.get(index).flvUrl;
			}
		}
		return null;
	}

	/**
	 * Maps each component key to a supplier that builds a new component from the application
	 * context on every get; both room-info keys produce a TopComponent.
	 */
	public static void registerComponent() {
		ComponentRegister.register("amlive_liveroom_roominfo", new Supplier<RocUIComponent>() {
			@Override
			public RocUIComponent get() {
				return  new TopComponent(AppUtil.getApplication().getApplicationContext());
			}
		});

		ComponentRegister.register("amlive_liveroom_factory_roominfo", new Supplier<RocUIComponent>() {
			@Override
			public RocUIComponent get() {
				return  new TopComponent(AppUtil.getApplication().getApplicationContext());
			}
		});

		ComponentRegister.register("amlive_liveroom_chat", new Supplier<RocUIComponent>() {
			@Override
			public RocUIComponent get() {
				return  new ChatComponent(AppUtil.getApplication().getApplicationContext());
			}
		});

		ComponentRegister.register("amlive_liveroom_announcement", new Supplier<RocUIComponent>() {
			@Override
			public RocUIComponent get() {
				return new TopNoticeComponent(AppUtil.getApplication().getApplicationContext());
			}
		});

		ComponentRegister.register("amlive_liveroom_buttons", new Supplier<RocUIComponent>() {
			@Override
			public RocUIComponent get() {
				return new ButtonsComponent(AppUtil.getApplication().getApplicationContext());
			}
		});

		ComponentRegister.register("amlive_liveroom_likebtn", new Supplier<RocUIComponent>() {
			@Override
			public RocUIComponent get() {
				return new FavorComponent(AppUtil.getApplication().getApplicationContext());
			}
		});

		ComponentRegister.register("amlive_liveroom_chat_announce", new Supplier<RocUIComponent>() {
			@Override
			public RocUIComponent get() {
				return new ChatNoticeComponent(AppUtil.getApplication().getApplicationContext());
			}
		});

		ComponentRegister.register("amlive_liveroom_inputfield", new Supplier<RocUIComponent>() {
			@Override
			public RocUIComponent get() {
				return new SaySomethingComponent(AppUtil.getApplication().getApplicationContext());
			}
		});

		ComponentRegister.register("amlive_liveroom_offerlist", new Supplier<RocUIComponent>() {
			@Override
			public RocUIComponent get() {
				return new BottomComponent(AppUtil.getApplication().getApplicationContext());
			}
		});

		//回放讲解弹层
		ComponentRegister.register("amlive_liveroom_replay_explain_product", new Supplier<RocUIComponent>() {
			@Override
			public RocUIComponent get() {
				return new ExplainComponent(AppUtil.getApplication().getApplicationContext());
			}
		});
	}

	/**
	 * Left empty, so messages accepted by the engine's all-pass filter are dropped.
	 */
	@Override
	public void onMessageReceived(int bizType, Object message) {

	}

	/**
	 * 播放状态埋点
	 *
	 * @param statusFlag  拉流过程生命状态标记
	 * @param errLevel    info error
	 * @param errCode	   异常码
	 * @param errorMsg    异常内容
	 */
	public void trackLivePlayerData(String statusFlag, String errLevel, String errCode, String errorMsg) {
		// Every row carries the current house, live, streamer and feed ids from LiveDataManager.
		// context is stored as a real null value, which HashMap allows, while the callers in this
		// class pass the text "NULL" for unused fields.
		Map<String, String> args = new HashMap<>();
		args.put("level", errLevel);
		args.put("houseId", LiveDataManager.getInstance().getHouseNo());
		args.put("liveId", LiveDataManager.getInstance().get1688LiveId());
		args.put("userId", LiveDataManager.getInstance().getStreamerUserId());
		args.put("feedId", LiveDataManager.getInstance().getTBLiveId());
		args.put("context", null);
		args.put("errorCode",errCode);
		args.put("errorMsg", errorMsg);
		args.put("status", statusFlag);
		DataTrack.getInstance().viewClick("CBULivePlayer","playerQualityEvent", args);
	}
}
