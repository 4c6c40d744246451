/*
 * Plays one short video full-screen and shows the offer attached to it, with replay, retry and
 * close controls over the player. onCreate registers the slice frame factory, builds the layout
 * and player, then loadData fetches the page data; on success the callback fills in ids, posts
 * style and slice events, and calls updateSliceInfo, which starts playback, builds the offer card
 * and sends a real-time play report. The player's listeners share timing fields with
 * commitFirstPlayUT and commitVideoComplete2, which emit start, pause and end tracking events.
 */
package com.alibaba.wireless.live.business.slice;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.live.business.slice.view.SliceOneOfferItemContainer;
import com.alibaba.wireless.live.common.LiveApiConst;
import com.alibaba.wireless.live.core.LiveFrameProvider;
import com.alibaba.wireless.live.frame.slice.SliceFrameProvider;
import com.alibaba.wireless.live.view.ControllerHolderHelper;
import com.alibaba.wireless.livecore.bean.StyleData;
import com.alibaba.wireless.livecore.common.LiveRoomApiConst;
import com.alibaba.wireless.livecore.core.LiveCoreBusiness;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.livecore.frame.IFrame;
import com.alibaba.wireless.livecore.frame.PopFrame;
import com.alibaba.wireless.livecore.frame.slice.SliceTopFrame;
import com.alibaba.wireless.livecore.mtop.LiveOfferData;
import com.alibaba.wireless.livecore.mtop.NetDataListenerAdapter;
import com.alibaba.wireless.livecore.mtop.realtimereport.RealTimeReportResponse;
import com.alibaba.wireless.livecore.mtop.slice.LiveSliceData;
import com.alibaba.wireless.livecore.mtop.slice.LiveSliceResponse;
import com.alibaba.wireless.livecore.util.ExposeHelper;
import com.alibaba.wireless.livecore.util.SliceDataManager;
import com.alibaba.wireless.livecore.view.CanvasLayout;
import com.alibaba.wireless.livecore.view.OfferClickListener;
import com.alibaba.wireless.livecore.view.OneOfferItemContainer;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.net.support.parser.ResponseDataParserSupport;
import com.alibaba.wireless.sku.SkuAddCartListener;
import com.alibaba.wireless.sku.SkuService;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.taobao.login4android.Login;
import com.taobao.taobaoavsdk.widget.extra.PlayerController;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoViewConfig;
import com.taobao.taolive.sdk.utils.TaoLog;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Activity that also serves as the click listener for the replay, retry and close views; popFrame
 * and frames are created in onCreate and torn down in onDestroy.
 */
public class SliceActivity extends AlibabaBaseLibActivity implements View.OnClickListener {
    private static final String TAG = "SliceVideo";

    private CanvasLayout mPopCanvas;
    private RelativeLayout mRootView;
    private TaoLiveVideoView mTaoVideoView;
    private LinearLayout mLlReplay, mLlRetry;

    /**
     * Set in onPause to whether the player was playing, so onResume restarts only a video the user
     * had not paused.
     */
    private boolean mNeedResume = false;
    /**
     * Wall-clock millis of the last timing checkpoint; zero until the first start, completion or
     * progress check, which keeps onVideoProgressChanged from adding time before playback began.
     */
    private long mLatestTime;
    /**
     * Total watched millis, summed across pauses and replays; never reset, and sent as playTime.
     */
    private long mRealPlayTime;
    /**
     * Watched millis since the last end report; commitVideoComplete2 resets it to zero after each
     * end report.
     */
    private int mDurationTime;
    /**
     * True once an end report has been sent; onStart and onCompletion clear it.
     */
    private boolean mHasCommitVideoComplete;
    private View mControllerView;
    /**
     * Count of end reports, incremented only on the end path of commitVideoComplete2.
     */
    private int mPlaytimes;
    /**
     * Keeps commitFirstPlayUT to one event per play-through; onCompletion clears it so a replay
     * reports again.
     */
    private boolean mVideoAdStarted;

    /**
     * Frames built from SliceFrameProvider in initAll; may be null, so each use is null-checked.
     */
    List<IFrame> frames;
    protected PopFrame popFrame;
    private String loginId;
    private String videoId;
    private String offerId;
    private String playUrl;
    private ViewGroup sliceFrameContainer;
    private ViewGroup firstLay;
    private SliceOneOfferItemContainer oneOfferItemContainer;

    /**
     * Page data from the last successful load; stays null until the loadData callback runs, and
     * every offer action checks it first.
     */
    private LiveSliceData mSliceItem;

    /**
     * initFrame runs before super.onCreate and initAll so the sliceTop factory is registered
     * before initAll asks SliceFrameProvider for frames. The pop canvas is looked up after initAll
     * because setContentView happens there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initFrame();
        super.onCreate(savedInstanceState);
        initAll();
        mPopCanvas = (CanvasLayout) findViewById(R.id.pop_canvas);
        popFrame = new PopFrame(this, false, true);
        popFrame.setScene(4);
        popFrame.onCreateView(mPopCanvas);
        PopFrame.setEnterTime(TimeStampManager.getServerTime());
    }

    /**
     * Registers a factory under the key sliceTop that builds a SliceTopFrame with the given
     * context and fromLive flag; it is static and runs on every onCreate.
     */
    private static void initFrame() {
        SliceFrameProvider.register("sliceTop", new LiveFrameProvider.IFrameFactory() {
            @Override
            public IFrame createFrame(Context context, boolean fromLive) {
                SliceTopFrame frame = new SliceTopFrame(context, fromLive, true);
                return frame;
            }
        });
    }

    /**
     * Keeps the screen on and hides the status bar, inflates the layout, creates the frames and
     * player, then reads the intent extras and starts the page request with them.
     */
    private void initAll() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.live_activity_slice);
        mRootView = (RelativeLayout) findViewById(R.id.live_slice_root);
        mControllerView = findViewById(R.id.controller_root);
        sliceFrameContainer = (ViewGroup) findViewById(R.id.slice_frame_container);
        frames = SliceFrameProvider.getSliceFrames(this, false);
        if (frames != null) {
            for (IFrame frame : frames) {
                frame.onCreateView(sliceFrameContainer);
            }
        }
        initVideoView();
        Intent i = getIntent();
        loginId = i.getStringExtra("streamerLoginId");
        // the login id may arrive encoded several times; decode at most three rounds
        int count = 3;
        // Decoding stops when a round changes nothing, after three rounds, or on an empty id. For
        // example "a%2540b" becomes "a%40b", then "a@b", and the third round sees no change and
        // breaks.
        while (!TextUtils.isEmpty(loginId) && count > 0) {
            String loginIdDe = URLDecoder.decode(loginId);
            if (loginId.equals(loginIdDe)) {
                break;
            }
            loginId = loginIdDe;
            count--;
        }
        videoId = i.getStringExtra("shortVideoId");
        offerId = i.getStringExtra("offerId");
        playUrl = i.getStringExtra("playUrl");
        loadData(loginId, videoId, offerId);
    }

    /**
     * Builds the player, wires its listeners to the panels and tracking, then adds it to the root
     * view. mRootView must already be set, since the panels and buttons are looked up through it.
     */
    private void initVideoView() {
        mTaoVideoView = new TaoLiveVideoView(this);
        SliceVideoAdapter svAdapter = new SliceVideoAdapter();
        mTaoVideoView.setConfigAdapter(svAdapter);
        mTaoVideoView.setLogAdapter(svAdapter);
        mTaoVideoView.setMonitorAdapter(svAdapter);
        TaoLiveVideoViewConfig config = new TaoLiveVideoViewConfig("TBLive", Login.getUserId());
        config.mSubBusinessType = "SliceVideo";
        config.mScenarioType = 2;
        config.mRenderType = 2;
        config.mPlayerType = 1;
        config.mScaleType = 0;
        mTaoVideoView.initConfig(config);

        // On completion the end report is sent, then mVideoAdStarted and mHasCommitVideoComplete
        // are cleared and the checkpoint is reset, so a replay counts as a new play.
        mTaoVideoView.registerOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                TaoLog.Logi(TAG, "onCompletion-----");
                // While the retry panel is showing after an error, the replay panel is not shown
                // as well. Otherwise replay appears, the controller hides and the offer card
                // shows.
                if (mLlRetry == null || mLlRetry.getVisibility() == View.GONE) {
                    if (null != mLlReplay) {
                        mLlReplay.setVisibility(View.VISIBLE);
                    }
                    if (mControllerView != null) {
                        mControllerView.setVisibility(View.GONE);
                    }
                    if (oneOfferItemContainer != null) {
                        oneOfferItemContainer.setVisibile();
                    }
                }
                commitCompleteUT();
                mVideoAdStarted = false;
                mLatestTime = System.currentTimeMillis();
                mHasCommitVideoComplete = false;

            }
        });

        // Every player pause sends a pause report; the pause path neither counts a play nor resets
        // mDurationTime.
        mTaoVideoView.registerOnPauseListener(new TaoLiveVideoView.OnPauseListener() {
            @Override
            public void onPause(IMediaPlayer iMediaPlayer) {
                commitVideoComplete2(false);
            }
        });

        // Shows only the retry panel and the offer card. A finishing activity returns at once so
        // no views are changed.
        mTaoVideoView.registerOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                TaoLog.Loge(TAG, "onError-------what = " + what + " extra = " + extra);
                if (isFinishing()) {
                    return false;
                }
                if (mLlRetry != null) {
                    mLlRetry.setVisibility(View.VISIBLE);
                }
                if (mLlReplay != null) {
                    mLlReplay.setVisibility(View.GONE);
                }
                if (mControllerView != null) {
                    mControllerView.setVisibility(View.GONE);
                }
                if (oneOfferItemContainer != null) {
                    oneOfferItemContainer.setVisibile();
                }
                return false;
            }
        });

        // Starting playback hides both panels, sends the first-play event at most once per
        // play-through, and resets the checkpoint. The paused interval is dropped this way,
        // because onVideoProgressChanged measures from this time.
        mTaoVideoView.registerOnStartListener(new TaoLiveVideoView.OnStartListener() {
            @Override
            public void onStart(IMediaPlayer mp) {
                if (null != mLlReplay) {
                    mLlReplay.setVisibility(View.GONE);
                }
                if (null != mLlRetry) {
                    mLlRetry.setVisibility(View.GONE);
                }
                commitFirstPlayUT();
                mLatestTime = System.currentTimeMillis();
                mHasCommitVideoComplete = false;
            }
        });

        // Both panels start hidden; listeners above show them later.
        mLlReplay = (LinearLayout) mRootView.findViewById(R.id.live_replay_ll);
        mLlReplay.setVisibility(View.GONE);
        mLlRetry = (LinearLayout) mRootView.findViewById(R.id.live_error_ll);
        mLlRetry.setVisibility(View.GONE);
        mRootView.findViewById(R.id.live_replay_tip).setOnClickListener(this);
        mRootView.findViewById(R.id.live_retry_tip).setOnClickListener(this);
        mRootView.findViewById(R.id.live_close_btn).setOnClickListener(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Inserting at index 0 draws the player beneath all the other children of the root, so
        // panels, controller and frames stay on top.
        mRootView.addView(mTaoVideoView, 0, lp);
    }

    /**
     * Needs non-null data and a player, otherwise it does nothing. Each call builds a new
     * PlayerController over the controller view, starts the video when the data has a play URL,
     * builds the offer card and sends the real-time report.
     */
    public void updateSliceInfo(LiveSliceData sliceItem) {
        if (sliceItem == null) {
            return;
        }
        if (mTaoVideoView == null) {
            return;
        }
        mSliceItem = sliceItem;



        mPlayerController = new PlayerController(this, mTaoVideoView);
        mPlayerController.setControllerHolder(ControllerHolderHelper.getSliceControllerHolder(mControllerView));
        mPlayerController.showController(2);

        // With no play URL only an error is logged; the offer card and the report are still built.
        if (mSliceItem.videoModel != null && !TextUtils.isEmpty(mSliceItem.videoModel.playUrl)) {
            mTaoVideoView.setVideoPath(mSliceItem.videoModel.playUrl);
            mTaoVideoView.start();
        } else {
            TaoLog.Loge(TAG, "slice video url is null!");
        }
        initView();
        DataTrack.getInstance().updatePageProperty(this, "expo_data", sliceItem.expo_data);
        reportRealTime(sliceItem);
    }

    /**
     * Wraps one play event for this offer, video and seller in a list, serialises it to JSON as
     * the eventArray parameter, and sends it as a sync request on a background thread. The
     * response is not read.
     */
    private void reportRealTime(final LiveSliceData sliceItem) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("eventType","play_event");
        jsonObject.put("eventCode","svideo_old_videodetail_play");
        jsonObject.put("timeStamp",System.currentTimeMillis());
        Map<String,String> eventBody = new HashMap<>();
        eventBody.put("offerId",sliceItem.offerId);
        eventBody.put("feedId",sliceItem.videoId);
        eventBody.put("sellerId",sliceItem.loginId);
        eventBody.put("fromSource","old_video_detail");
        jsonObject.put("eventBody",eventBody);
        // The request and NetService are built on the calling thread and only the blocking
        // syncConnect call moves to the pool.
        MtopApi api = LiveRoomApiConst.apiDefine("mtop.taobao.widgetService.getJsonComponent",true,true);
        api.put("cid","cbuSvideoEventReport:cbuSvideoEventReport");
        api.put("methodName","execute");
        Map<String,String> params = new HashMap<>();
        List<JSONObject> list = new ArrayList<>();
        list.add(jsonObject);
        params.put("eventArray", JSON.toJSONString(list));
        api.put("params",params);
        final NetService netService = ServiceManager.get(NetService.class);
        final NetRequest netRequest = new NetRequest(api, RealTimeReportResponse.class);
        AliThreadPool.runInBackground(new Runnable() {
            @Override
            public void run() {
                netService.syncConnect(netRequest, ResponseDataParserSupport.instance(),true);
            }
        });

    }


    /**
     * Shows the bottom offer area, makes a root tap switch between the controller and the offer
     * card, then builds and binds the card from mSliceItem.offerModel.
     */
    private void initView() {
        if (mSliceItem == null) {
            return;
        }
        firstLay = (ViewGroup) findViewById(R.id.live_bottom_oneoffer_lay);
        firstLay.setVisibility(View.VISIBLE);
        // A tap shows the controller and hides the card, or hides the controller and shows the
        // card; nothing happens if the controller view is missing.
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mControllerView != null) {
                    if (mControllerView.getVisibility() == View.VISIBLE) {
                        mControllerView.setVisibility(View.GONE);
                        if (oneOfferItemContainer != null) {
                            oneOfferItemContainer.setVisibile();
                        }
                    } else {
                        mControllerView.setVisibility(View.VISIBLE);
                        if (oneOfferItemContainer != null) {
                            oneOfferItemContainer.setGone();
                        }
                    }
                }
            }
        });
        oneOfferItemContainer = new SliceOneOfferItemContainer(4, this, firstLay);
        if (mSliceItem != null && mSliceItem.offerModel != null) {
            oneOfferItemContainer.setCanLikeOffer(mSliceItem.offerModel.canLikeOffer);
        }
        // Starts with an empty liked list, so no offer shows as liked at first.
        oneOfferItemContainer.setLikedOffer(new ArrayList<String>());
        oneOfferItemContainer.setOfferClickListener(new OfferClickListener() {

            @Override
            public void itemClick(LiveOfferData.Offer offer, View view, int position) {
                // Opens the detail URL only when one is present, then sends a click event and a
                // user-action trace with the slice arguments from SliceDataManager.
                if (mSliceItem != null && mSliceItem.offerModel != null && !TextUtils.isEmpty(mSliceItem.offerModel.offerDetailUrl)){
                    Nav.from(null).to(Uri.parse(mSliceItem.offerModel.offerDetailUrl));
                    UTLog.pageButtonClickExt("Live_LiveSliceGoodsClick", SliceDataManager.getInstance().getSliceCoreUTArgs("open_offer_detail"));
                    LiveCoreBusiness.traceUserAction("SHORT_VIDEO", "OPEN_OFFER_DETAIL", SliceDataManager.getInstance().getSliceTraceActionArgs(), "");
                }

            }

            @Override
            public void explainClick(LiveOfferData.Offer offer, View view, int position) {

            }

            @Override
            public void toWWClick(LiveOfferData.Offer offer, View view, int position) {

            }

            // Sends a like request built from the video's feed and live ids, the streamer's user
            // id and the tapped offer id, only when all three models are present; the result is
            // ignored.
            @Override
            public void likeOfferClick(LiveOfferData.Offer offer, View view, int position, boolean isLiked) {
                if (mSliceItem != null && mSliceItem.offerModel != null && mSliceItem.streamerModel != null
                        && mSliceItem.videoModel != null){
                    LiveCoreBusiness.getLiveRoomLikeOffer(mSliceItem.videoModel.feedId, mSliceItem.streamerModel.userId, mSliceItem.videoModel.liveId,
                            offer.offerId, false,
                            new NetDataListenerAdapter(){

                            });
                }
            }

            // Opens the SKU panel for the tapped offer when SkuService is available. Its operate
            // list goes as JSON, or as an empty string when the list is empty.
            @Override
            public void submitClick(LiveOfferData.Offer offer, View view, int position) {
                SkuService skuService = ServiceManager.get(SkuService.class);
                if (skuService != null) {
                    // Adding to the cart records a shop-cart call with the page offer id and video
                    // id, then sends tracking, only when the streamer, offer and video models are
                    // all present.
                    String operateJson = CollectionUtil.isEmpty(offer.operateList) ? "" : JSON.toJSONString(offer.operateList);
                    skuService.showSku(SliceActivity.this, offer.offerId, operateJson, "order", new SkuAddCartListener() {
                        @Override
                        public void onSkuAddedToCart() {
                            if (SliceActivity.this.mSliceItem != null && mSliceItem.streamerModel != null && mSliceItem.offerModel != null && mSliceItem.videoModel != null) {
                                LiveCoreBusiness.addShopCart(mSliceItem.offerModel.id, mSliceItem.videoId, mSliceItem.videoModel.liveId, mSliceItem.streamerModel.userId);
                                UTLog.pageButtonClickExt("Live_LiveRoomjiagousucess", SliceDataManager.getInstance().getSliceCoreUTArgs("click_add_shop_cart"));
                                LiveCoreBusiness.traceUserAction("SHORT_VIDEO", "ADD_SHOP_CART", SliceDataManager.getInstance().getSliceTraceActionArgs(), "");
                            }
                        }

                        @Override
                        public void onCanceld() {

                        }
                    });
                }
            }
        });
        // The card is bound from the page's offer model, not from a tapped offer. A failure in the
        // expose call is printed, and the view setup above is kept.
        LiveOfferData.Offer offer = OneOfferItemContainer.toOffer(mSliceItem.offerModel);
        oneOfferItemContainer.bindView(offer);
        try {
            ExposeHelper.exposeComponent(offer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the short-video page with the intent ids and play URL. Success hands the data to
     * the UI thread; any failed check finishes the activity and shows a failure toast.
     */
    private void loadData(String loginId, String videoId, final String offerId) {
        MtopApi api = LiveApiConst.apiDefine(LiveApiConst.LIVE_SHORT_VIDEO_PAGE, false, false);
        api.put("streamerLoginId", loginId);
        api.put("shortVideoId", videoId);
        api.put("offerId", offerId);
        api.put("playUrl", playUrl);
        NetService netService = ServiceManager.get(NetService.class);
        final NetRequest netRequest = new NetRequest(api, LiveSliceResponse.class);
        netService.asynConnect(netRequest, new NetDataListenerAdapter() {
            @Override
            public void onDataArrive(NetResult netResult) {
                // Needs a result, a network and API success, and a non-null inner data object,
                // checked in that order before the cast is used.
                if (netResult.getData() != null && netResult.isSuccess() && netResult.isApiSuccess()
                        && ((LiveSliceResponse) netResult.getData()).getData() != null) {
                    final LiveSliceData sliceData = ((LiveSliceResponse) netResult.getData()).getData();
                    // Stored in SliceDataManager before the UI post, so the tracking helpers used
                    // by the offer clicks can read it; onDestroy clears it.
                    SliceDataManager.getInstance().setSliceData(sliceData);
                    // The UI work is posted through Handler_ and skipped if the activity is
                    // finishing or destroyed. isDestroyed exists only from API 17, hence the
                    // version check.
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing()) {
                                return;
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) {
                                return;
                            }
                            // The intent values overwrite the response's ids. An offer model id,
                            // when present, takes the place of the intent offerId.
                            sliceData.loginId = SliceActivity.this.loginId;
                            sliceData.offerId = offerId;
                            sliceData.videoId = SliceActivity.this.videoId;
                            if (sliceData.offerModel != null && !TextUtils.isEmpty(sliceData.offerModel.id)) {
                                sliceData.offerId = sliceData.offerModel.id;
                            }
                            // Each style item gets scene 4 and its own event before the slice
                            // event, then updateSliceInfo starts playback with the filled-in data.
                            List<StyleData> styleList = sliceData.styleDatas;
                            if (styleList != null && !styleList.isEmpty()) {
                                for (StyleData styleData : styleList) {
                                    styleData.setScene(4);
                                    LiveEventCenter.getDefault().post(new InteractiveEvent<StyleData>(5022, styleData));
                                }
                            }
                            LiveEventCenter.getDefault().post(new InteractiveEvent<LiveSliceData>(5025, sliceData));
                            updateSliceInfo(sliceData);
                            if (!TextUtils.isEmpty(sliceData.sendCouponToastText)) {
                                ToastUtil.showToast(sliceData.sendCouponToastText);
                            }
                        }
                    });
                } else {
                    finish();
                    ToastUtil.showToast("加载失败");
                }
            }
        });
    }

    /**
     * Replay and retry release the player and start it again on the path set earlier, and show the
     * controller; close finishes the activity.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.live_replay_tip) {
            if (mLlReplay != null) {
                mLlReplay.setVisibility(View.GONE);
            }

            if (mTaoVideoView != null) {
                mTaoVideoView.release();
                mTaoVideoView.start();
            }
            if (mPlayerController != null) {
                mPlayerController.showController();
            }
        } else if (view.getId() == R.id.live_retry_tip) {
            mLlRetry.setVisibility(View.GONE);
            if (mTaoVideoView != null) {
                mTaoVideoView.release();
                mTaoVideoView.start();
            }

            if (mPlayerController != null) {
                mPlayerController.showController();
            }

        } else if (view.getId() == R.id.live_close_btn) {
            finish();
        }
    }

    /**
     * Records whether the video was playing before pausing it, so onResume can restore that state.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mTaoVideoView != null) {
            if (mTaoVideoView.isPlaying()) {
                mNeedResume = true;
            } else {
                mNeedResume = false;
            }
            mTaoVideoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mTaoVideoView != null && mNeedResume) {
            mTaoVideoView.start();
        }
    }

    /**
     * Created in updateSliceInfo, so it stays null until data arrives; onClick and onDestroy check
     * for that.
     */
    private PlayerController mPlayerController;

    /**
     * The end report runs before the player is released, because commitVideoComplete2 reads the
     * player's duration and the field is set to null just after.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        commitCompleteUT();
        if (mPlayerController != null) {
            mPlayerController.destroy();
            mPlayerController = null;
        }

        if (mTaoVideoView != null) {
            mTaoVideoView.release();
            mTaoVideoView = null;
        }
        if (frames != null) {
            for (IFrame frame : frames) {
                frame.onDestroy();
            }
        }

        if (popFrame != null) {
            popFrame.onDestroy();
        }
        // Clears the shared slice data so it does not outlive this page.
        SliceDataManager.getInstance().setSliceData(null);
    }

    /**
     * Sends the first-play custom event for this video once and sets mVideoAdStarted; later starts
     * send nothing until onCompletion clears the flag.
     */
    private void commitFirstPlayUT() {
        if (!mVideoAdStarted) {
            Map<String, String> vitals = new HashMap<>();
            vitals.put("wifiAuto", "true");
            vitals.put("barrage", "false");
            vitals.put("likes", "false");
            DataTrack.getInstance().customEvent(null, 12000 + 2,
                    videoId, "", "", vitals);
            mVideoAdStarted = true;
        }
    }

    /**
     * Adds the millis since the last checkpoint to both counters, then moves the checkpoint to
     * now. For example, with mLatestTime at 1000 and the clock at 4000, both counters grow by
     * 3000.
     */
    public void onVideoProgressChanged() {
        if (mLatestTime != 0) {
            mRealPlayTime += (System.currentTimeMillis() - mLatestTime);
            mDurationTime += (System.currentTimeMillis() - mLatestTime);
        }
        mLatestTime = System.currentTimeMillis();
    }

    /**
     * End-of-play report; the shared method does the work.
     */
    private void commitCompleteUT() {
        commitVideoComplete2(true);
    }

    /**
     * Closes the current timing interval first, then sends either an end report (true) or a pause
     * report (false) with play time, duration, play count and interval time.
     */
    private void commitVideoComplete2(boolean commitCompleteUT) {
        onVideoProgressChanged();
        // While the flag is set and the player exists, a second end report is dropped. Pause
        // reports never stop here.
        if (mHasCommitVideoComplete && commitCompleteUT && mTaoVideoView != null) {
            return;
        }
        // On an end report the flag is set and the count rises; a first end report gives
        // play_times 1.
        if (!mHasCommitVideoComplete && commitCompleteUT) {
            mHasCommitVideoComplete = true;
        }
        if (commitCompleteUT) {
            mPlaytimes++;
        }
        Map<String, String> vitals = new HashMap<>();
        vitals.put("playTime", String.valueOf(mRealPlayTime));
        // completeTime and video_duration both come from the player's current duration.
        vitals.put("completeTime", String.valueOf(mTaoVideoView.getDuration()));
        vitals.put("video_duration", String.valueOf(mTaoVideoView.getDuration()));
        vitals.put("play_type", commitCompleteUT ? "end" : "pause");
        vitals.put("play_times", String.valueOf(mPlaytimes));
        vitals.put("duration_time", String.valueOf(mDurationTime));
        DataTrack.getInstance().customEvent(null, 12000 + 3,
                videoId, "", vitals.get("playTime"), vitals);
        // Only an end report resets the interval counter; after pause reports it keeps growing
        // until the next end.
        if (commitCompleteUT) {
            mDurationTime = 0;
        }
    }

}
