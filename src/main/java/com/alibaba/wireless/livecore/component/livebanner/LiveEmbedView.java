/*
 * Hosts a live-stream banner that a WindVane web container can embed (through generateView, JS
 * actions and param changes) or that native code can create directly. genVideoView builds one
 * FrameLayout that stacks a MediaPlayCenter player, a cover image, a channel rotation list and
 * offer, marketing and chat overlays. bindData then feeds the banner data to the cover and the
 * rotation view. Each channel switch reported by the rotation view pauses playback, points the
 * player at that channel's stream URL, restarts it and reopens the chat message provider for the
 * channel's topic. pause and onDestroy tear down the player and the message provider, and player
 * callbacks are mapped to state or error codes and logged.
 */
package com.alibaba.wireless.livecore.component.livebanner;

import android.content.Context;
import android.net.Uri;
import android.taobao.windvane.embed.BaseEmbedView;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.event.core.EventCenter;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.livecore.component.ChatComponent;
import com.alibaba.wireless.livecore.component.livebanner.data.LiveBannerComponentData;
import com.alibaba.wireless.livecore.component.livebanner.view.HostOnTouchListener;
import com.alibaba.wireless.livecore.component.livebanner.view.MarketingView;
import com.alibaba.wireless.livecore.component.livebanner.view.OfferView;
import com.alibaba.wireless.livecore.component.livebanner.view.RotationView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.mediaplay.MediaPlayCenter;
import com.taobao.mediaplay.MediaPlayScreenType;
import com.taobao.mediaplay.MediaType;
import com.taobao.mediaplay.player.IMediaPlayLifecycleListener;
import com.taobao.mediaplay.player.MediaAspectRatio;
import com.taobao.taolive.sdk.core.TBLiveRuntime;
import com.taobao.taolive.sdk.core.interfaces.ILoginStrategy;
import com.taobao.taolive.sdk.model.TBLiveMessageProvider;
import com.taobao.taolive.sdk.model.TBMessageProvider;

import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Acts as its own player lifecycle listener, so the callbacks below receive events from the
 * MediaPlayCenter it creates.
 */
public class LiveEmbedView extends BaseEmbedView implements IMediaPlayLifecycleListener {
    public static final String NAME = "cbu_live_banner";
    /**
     * Read when the player is created and again by pause: below 2, pause releases the player;
     * otherwise it only pauses it.
     */
    private int mScenarioType = 0;
    /**
     * mBizCode, mSubBizCode and mFeedId are applied only when non-empty, and only at the moment
     * genVideoView creates the player.
     */
    private String mBizCode = "TBLive";
    private MediaType mMediaType = MediaType.LIVE;
    private boolean mAutoPlay = true;
    /**
     * Set by setMuted. A newly created player takes its initial mute from data.muted instead.
     */
    private boolean mMuted = false;
    private MediaAspectRatio mObjectFit = MediaAspectRatio.DW_CENTER_CROP;
    private MediaPlayCenter mMediaPlayCenter;
    private String mSubBizCode = null;
    private String mFeedId = null;
    private static final String Event_error = "error";
    private static final String Event_State = "changeState";
    /**
     * Root view returned to both web and native callers. Every overlay and the player view are
     * children of it.
     */
    private FrameLayout mComponentHostView = null;
    private EventCenter eventCenter;
    boolean mUsePlayerManager = false;
    private AlibabaImageView coverImg;
    /**
     * Index of the channel last reported by the rotation view. The host's click handler opens that
     * entry's link.
     */
    private int currentIndex = 0;
    private RotationView rotationView;
    private OfferView offerView;
    private ChatComponent chatComponent;
    /**
     * At most one provider is live at a time. registerMsgChannel, pause and onDestroy each stop
     * the current one first.
     */
    private TBMessageProvider mMessageProvider;
    /**
     * Last non-empty banner data accepted by bindData, or the data parsed from the web embed
     * params.
     */
    private LiveBannerComponentData data;
    private MarketingView marketingView;
    /**
     * Layout size of the host and the player view, in pixels or as a LayoutParams constant. The
     * native constructor uses MATCH_PARENT by 330 dp, and web use takes the size from the embed
     * params.
     */
    private int mWidth = 0;
    private int mHeight = 0;

    private Context mContext;

    /**
     * Web-container constructor. webUse keeps its initializer value true.
     */
    public LiveEmbedView() {
        super();
        init();
    }

    /**
     * 用于Native
     *
     * @param ctx
     */
    public LiveEmbedView(Context ctx) {
        super();
        this.mContext = ctx;
        this.mWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        this.mHeight = DisplayUtil.dipToPixel(330);
        // Field initializers run right after super(), before this body, so this assignment
        // overrides the true at the webUse declaration and native instances end with false.
        webUse = false;
        init();
    }

    /**
     * Chooses the click wiring in genVideoView: a HostOnTouchListener wrapper for web use, a plain
     * click listener for native use.
     */
    private boolean webUse = true;                //true由web容器使用，false由Native使用

    @Override
    protected View generateView(Context ctx) {
        // Web-container entry point. It receives the context and the embed params, builds the view
        // and, if the params carried valid data, binds that data immediately.
        this.mContext = ctx;
        parseParam();
        View view = genVideoView();
        if (data != null) {
            bindData(data);
        }
        return view;
    }

    /**
     * Copies width and height from the embed params and parses the "data" string with fastjson. A
     * parse exception leaves data null, so generateView skips binding.
     */
    private void parseParam(){

        setWidth(params.mWidth, false);
        setHeight(params.mHeight, false);
        if (null != params.mObjectParam) {
            String dataStr = (String) params.mObjectParam.get("data");
            try {
                data = JSONObject.parseObject(dataStr, LiveBannerComponentData.class);
            } catch (Exception e) {
                e.printStackTrace();
                data = null;
            }
        }
    }

    /**
     * Installs a login strategy on the shared TBLiveRuntime each time a view is constructed. Each
     * getter reads LoginStorage at call time, so the strategy reports the user as of that call.
     */
    private void init() {
        TBLiveRuntime.getInstance().setLoginStrategy(new ILoginStrategy() {
            @Override
            public String getUserId() {
                return LoginStorage.getInstance().getUserId();
            }

            @Override
            public String getNick() {
                return LoginStorage.getInstance().getNick();
            }

            @Override
            public String getSid() {
                return LoginStorage.getInstance().getSid();
            }
        });
    }

    private void setHeight(int height, boolean apply) {
        this.mHeight = height;
    }

    private void setWidth(int width, boolean apply) {
        this.mWidth = width;
    }

    /**
     * Creates each piece only while its field is still null, so repeated calls reuse the existing
     * host, player and overlays. Children are added in order, and in a FrameLayout later children
     * draw above earlier ones, which puts the cover image over the video and the overlays over
     * both.
     */
    public View genVideoView() {
        if(mComponentHostView == null) {
            mComponentHostView = new FrameLayout(mContext) {
                @Override
                protected void onSizeChanged(int w, int h, int oldw, int oldh) {
                    super.onSizeChanged(w, h, oldw, oldh);
                }
            };

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(mWidth, mHeight);
            mComponentHostView.setLayoutParams(params);
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Guards against a stale index. For example, currentIndex 3 with a 2-entry
                    // list does nothing.
                    if(data != null && data.list != null && data.list.size() > currentIndex ){
                        Nav.from(null).to(Uri.parse(data.list.get(currentIndex).linkUrl));
                    }
                }
            };
            if(webUse) {
                mComponentHostView.setOnTouchListener(new HostOnTouchListener(onClickListener));
            }else {
                mComponentHostView.setOnClickListener(onClickListener);
            }

        }

        if (mMediaPlayCenter == null) {
            mMediaPlayCenter = new MediaPlayCenter(mContext);
            mMediaPlayCenter.setScenarioType(mScenarioType);
            mMediaPlayCenter.setMediaType(mMediaType);
            // Initial mute follows the bound data, so a player created before any data is bound
            // starts unmuted.
            if(data != null && data.muted){
               mMediaPlayCenter.setMute(true);
            }else{
                mMediaPlayCenter.setMute(false);
            }
            if (mObjectFit != null) {
                mMediaPlayCenter.setMediaAspectRatio(mObjectFit);
            }

            if (!TextUtils.isEmpty(mBizCode)) mMediaPlayCenter.setBusinessId(mBizCode);
            if (!TextUtils.isEmpty(mSubBizCode)) mMediaPlayCenter.setBizCode(mSubBizCode);
            if (!TextUtils.isEmpty(mFeedId)) mMediaPlayCenter.setMediaId(mFeedId);
            mMediaPlayCenter.setConfigGroup("MediaLive");//指定使用哪组配置文件
            mMediaPlayCenter.hideController();
            mMediaPlayCenter.setNeedPlayControlView(false);
            mMediaPlayCenter.setMediaLifecycleListener(this);
            mMediaPlayCenter.setPlayerType(3);
            // The player view gets the same width and height as the host.
            mComponentHostView.addView(mMediaPlayCenter.getView(),mWidth ,mHeight);
        }

        if (eventCenter == null) {
            eventCenter = new EventCenter();
        }

        if (coverImg == null) {

            coverImg = new AlibabaImageView(mContext);
            coverImg.setActualImageScaleType("fitXY");
            FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mComponentHostView.addView(coverImg, imgParams);
        }

        if (rotationView == null) {
            rotationView = new RotationView(mContext);
            // The channel list is 84 x 282 dp, pinned to the right edge and vertically centred.
            FrameLayout.LayoutParams rotationViewParams = new FrameLayout.LayoutParams(DisplayUtil.dipToPixel(84), DisplayUtil.dipToPixel(282));
            rotationViewParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            mComponentHostView.addView(rotationView, rotationViewParams);
            rotationView.setChannelChangeListener(new RotationView.ChannelChangeListener() {
                @Override
                public void onChannelChanged(int index, LiveBannerComponentData.LiveInfo data) {
                    currentIndex = index;
                    offerView.bindData(data.offerList);
                    marketingView.bindData(data.tagInfo);
                    if (mMediaPlayCenter != null) {
                        pause();
                        mMediaPlayCenter.setMediaUrl(data.liveUri);
                        play();

                    }
                    registerMsgChannel(data.topic);

                    // Clears chat lines from the previous channel.
                    chatComponent.clear();
                    // hasExposed is stored on the LiveInfo object itself, so exposure is tracked
                    // once per channel entry for as long as that object is kept.
                    if(!data.hasExposed) {
                        //曝光埋点，每个频道只曝光一次
                        Map<String, String> args = new HashMap<String, String>();
                        // Without trackInfo the exposure is still sent, with an empty args map.
                        if (data.trackInfo != null) {
                            args.put("expo_data", data.trackInfo.expoData);
                            args.put("spm-cnt", data.trackInfo.spmd);
                            args.put("scm", data.trackInfo.scm);
                        }
                        DataTrack.getInstance().viewExpose("", NAME, 0,args);
                        data.hasExposed = true;
                    }
                }
            });
        }

        if (offerView == null) {
            offerView = new OfferView(mContext);
            FrameLayout.LayoutParams offerViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            offerViewParams.gravity = Gravity.BOTTOM;
            // The offer strip sits 25 dp above the bottom, below the chat (89 dp) and marketing
            // (160 dp) overlays, and all three sit 9 dp from the left.
            offerViewParams.setMargins(DisplayUtil.dipToPixel(9), 0, 0, DisplayUtil.dipToPixel(25));
            mComponentHostView.addView(offerView, offerViewParams);
        }

        if (marketingView == null) {
            marketingView = new MarketingView(mContext);
            FrameLayout.LayoutParams marketingViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            marketingViewParams.gravity = Gravity.BOTTOM;
            marketingViewParams.setMargins(DisplayUtil.dipToPixel(9), 0, 0, DisplayUtil.dipToPixel(160));
            mComponentHostView.addView(marketingView, marketingViewParams);
        }

        if (chatComponent == null) {
            chatComponent = new ChatComponent(mContext, "amlive_liveroom_chat", eventCenter);
            FrameLayout.LayoutParams chatParams = new FrameLayout.LayoutParams(DisplayUtil.dipToPixel(203), DisplayUtil.dipToPixel(60));
            chatParams.gravity = Gravity.BOTTOM;
            chatParams.setMargins(DisplayUtil.dipToPixel(9), 0, 0, DisplayUtil.dipToPixel(89));
            mComponentHostView.addView(chatComponent.getView(), chatParams);

            // Bound with no data at creation. The message provider is attached later by
            // registerMsgChannel.
            chatComponent.bindData(null);

        }
        log("init EmbedLive View");

        return mComponentHostView;
    }

    /**
     * Replaces any current provider: the old one leaves its chat room and stops. A new
     * TBLiveMessageProvider for topic is then created, handed to the chat component, started and
     * entered into the chat room.
     */
    private void registerMsgChannel(String topic) {

        if (mMessageProvider != null) {
            mMessageProvider.exitChatRoom();
            mMessageProvider.stop();
        }

        mMessageProvider = new TBLiveMessageProvider(0,
                topic,
                null,
                false,
                false,
                new TBMessageProvider.IMessageListener() {
                    @Override
                    public void onMessageReceived(int type, Object msg) {

                    }
                });

        if(chatComponent != null) {
            chatComponent.setMessageProvider(mMessageProvider);
        }

        mMessageProvider.holderPM(false);
        mMessageProvider.start();
        mMessageProvider.enterChatRoom();
    }


    /**
     * Null data or an empty list hides the whole host and returns without replacing the stored
     * data. Otherwise the method stores the data, shows the host, loads the cover when a URL is
     * given and hands the interval and channel list to the rotation view. It dereferences
     * mComponentHostView, coverImg and rotationView, so genVideoView must have run first.
     */
    public void bindData(LiveBannerComponentData data) {
        if(data == null || data.list == null || data.list.size() == 0){
            mComponentHostView.setVisibility(View.GONE);
            return;
        }
        this.data = data;
        mComponentHostView.setVisibility(View.VISIBLE);
        ImageService imageService = ServiceManager.get(ImageService.class);
        if (!TextUtils.isEmpty(data.coverImg)) {
            coverImg.setVisibility(View.VISIBLE);
            imageService.bindImage(coverImg, data.coverImg);
        } else {
            coverImg.setVisibility(View.GONE);
        }

        rotationView.bindData(data.intervalTime, data.list);
    }

    /**
     * Re-applies the stored data. The play JS action uses this.
     */
    private void bindData() {
        if(data != null){
            bindData(data);
        }
    }

    @Override
    public void onMediaStart() {

        // Both onMediaStart and onMediaPlay report PLAYING (2004).
        fireEvent(Event_State, PLAYING);

    }

    @Override
    public void onMediaPause(boolean auto) {
        fireEvent(Event_State, PAUSED);
    }

    @Override
    public void onMediaPlay() {
        fireEvent(Event_State, PLAYING);
    }

    @Override
    public void onMediaComplete() {
    }

    @Override
    public void onMediaSeekTo(int position) {
    }

    /**
     * Maps the player's what code to an error code by range: -499..-401 gives 1110, -599..-500
     * gives 1111, -5 gives 1008, -10000 or -10006 gives 3002, and anything else gives 1023. For
     * example, what = -500 fails the first test, because what > -500 is false, and lands on 1111.
     * extra is not consulted.
     */
    @Override
    public void onMediaError(IMediaPlayer iMediaPlayer, int what, int extra) {
        int errCode;
        if(-400  > what && what > -500) {
            errCode = 1110;
        }else if( -500>= what && what > -600){
            errCode = 1111;
        }else if(what == -5){
            errCode = 1008;
        }else if(what == -10006 || what == -10000){
            errCode = 3002;
        }else{
            errCode = 1023;
        }
        fireEvent(Event_error, errCode);


    }

    @Override
    public void onMediaScreenChanged(MediaPlayScreenType mediaPlayScreenType) {
    }

    @Override
    public void onMediaClose() {
    }

    @Override
    public void onMediaPrepared(IMediaPlayer iMediaPlayer) {
    }

    @Override
    public void onMediaInfo(IMediaPlayer iMediaPlayer, long what, long arg, long arg2, Object obj) {
        // 3: 首帧渲染
        if(what == 3){
            fireEvent(Event_State, FIRST_FRAME);

        }
    }

    @Override
    public void onMediaProgressChanged(int current, int buffer, int total) {
    }


    /**
     * Always records the flag. With apply true and an existing player, it calls both setMute and
     * mute on the player; with apply false it only stores the flag. LiveBannerManager passes true.
     */
    public void setMuted(boolean mute, boolean apply) {
        mMuted = mute;
        if (apply && mMediaPlayCenter != null) {
            mMediaPlayCenter.setMute(mute);
            mMediaPlayCenter.mute(mute);

        }
    }

    private void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    /**
     * "fill" maps to centre crop, and any other value, null included, maps to fit centre. The
     * choice reaches the player only when genVideoView creates it.
     */
    public void setObjectFit(String objectFit) {
        if (TextUtils.equals(objectFit, "fill")) {
            mObjectFit = MediaAspectRatio.DW_CENTER_CROP;

        } else {
            mObjectFit = MediaAspectRatio.DW_FIT_CENTER;
        }
    }

    /**
     * Like setSubBizCode and setFeedId, this only affects a player created after the call.
     */
    public void setBizCode(String bizCode) {
        mBizCode = bizCode;
    }

    public void setSubBizCode(String subBizCode) {
        mSubBizCode = subBizCode;
    }

    public void setUsePlayerManager(boolean enable) {
        mUsePlayerManager = enable;
    }

    public void setScenarioType(int scenarioType) {
        mScenarioType = scenarioType;
    }

    public void setFeedId(String feedId) {
        mFeedId = feedId;
    }

    /**
     * Synchronized on this view. It releases and then destroys the player and clears the field,
     * swallowing any throwable.
     */
    private synchronized void destroyInner() {

        if (mMediaPlayCenter != null) {
            try {
                log("Embed Video destroy");
                mMediaPlayCenter.release();
                mMediaPlayCenter.destroy();
                mMediaPlayCenter = null;
            } catch (Throwable e) {
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Tears down in order: player, message provider, rotation view, chat component. The
        // overlay views stay attached to the host.
        super.onDestroy();
        destroyInner();
        if (mMessageProvider != null) {
            mMessageProvider.exitChatRoom();
            mMessageProvider.stop();
            mMessageProvider = null;
        }
        if(rotationView != null) {
            rotationView.destory();
        }
        if (chatComponent != null) {
            chatComponent.onDestroy();
        }

    }

    /**
     * Logs the event name and code, and wraps the code in a one-entry map under "code".
     */
    private void fireEvent(String eventName, Object obj) {
        log("firent " + eventName + ":" + obj);
        Map<String, Object> args = new HashMap<String, Object>(1);
        args.put("code", obj);
    }

    /**
     * State codes passed to fireEvent together with Event_State.
     */
    private static String PAUSED = "2005";
    private static String PLAYING = "2004";
    private static String FIRST_FRAME = "2006";
    private static String LOADING = "2007";

    /**
     * Looks the action up by its exact enum constant name. An unknown name makes valueOf throw;
     * the exception is caught and the call falls through to the base class's execute.
     */
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {

        JSMethod method = null;
        try {
            method = JSMethod.valueOf(action);

        } catch (Throwable t) {
        }
        return method != null ? method.doSomething(this, params, callback) : super.execute(action, params, callback);
    }

    /**
     * Only toggles the player's mute. Unlike setMuted, it neither calls setMute nor records
     * mMuted.
     */
    private void mute(boolean mute){
        if(mMediaPlayCenter != null){
            mMediaPlayCenter.mute(mute);
        }
    }

    private void seekTo(int ms){
        if(mMediaPlayCenter != null){
            mMediaPlayCenter.seekTo(ms);
        }
    }

    /**
     * setup runs before every start. The channel-change handler relies on this sequence after
     * pause may have released the player.
     */
    private void play(){
        if(mMediaPlayCenter != null){
            mMediaPlayCenter.setup();
            mMediaPlayCenter.start();
        }

    }


    /**
     * With a scenario type below 2 (the default is 0), the player is released and PAUSED is
     * logged; otherwise the player is only paused. In every case the rotation view is paused and
     * the message provider is stopped and dropped, so chat resumes only after registerMsgChannel
     * runs again.
     */
    public void pause(){
        if(mMediaPlayCenter != null){
            if(mScenarioType < 2){
                mMediaPlayCenter.release();
                fireEvent(Event_State, PAUSED);
            }else {
                mMediaPlayCenter.pause();
            }
        }
        if(rotationView != null) {
            rotationView.pause();
        }
        if (mMessageProvider != null) {
            mMessageProvider.exitChatRoom();
            mMessageProvider.stop();
            mMessageProvider = null;
        }
    }

    /**
     * Only the first key/value pair is handled. The key must match an EmbedProperties name exactly
     * and is applied at once with apply true; unknown keys are ignored after the base call.
     */
    @Override
    public void onParamChanged(String[] keys, String[] values) {
        super.onParamChanged(keys, values);
        if (keys != null && keys.length != 0 && values != null && values.length != 0) {
            String key = keys[0];
            String value = values[0];
            EmbedProperties property = null;
            try {
                property = EmbedProperties.valueOf(key);
            } catch (Throwable t) {
            }
            if (property != null) {
                log("onParamChanged key:" + key + " Value : " + value);
                property.setValue(this, value, true);
            }
        }
    }

    /**
     * H5中修改属性和 js调用对应的方法统一在下面的枚举中进行处理。
     * **/
    private enum EmbedProperties {

        muted {

            public boolean setValue(LiveEmbedView embedView, Object obj, boolean apply) {
                if (!super.setValue(embedView, obj, apply)) {
                    return false;
                }
                // Boolean.parseBoolean yields true only for "true", ignoring case. Any other text
                // unmutes.
                embedView.setMuted(Boolean.parseBoolean(String.valueOf(obj)), apply);
                return true;
            }
        },
        autoplay {
            public boolean setValue(LiveEmbedView embedView, Object obj, boolean apply) {
                if (!super.setValue(embedView, obj, apply)) {
                    return false;
                }
                embedView.setAutoPlay(Boolean.parseBoolean(String.valueOf(obj)));
                return true;
            }
        },
        scenarioType {
            public boolean setValue(LiveEmbedView embedView, Object obj, boolean apply) {
                if (!super.setValue(embedView, obj, apply)) {
                    return false;
                }
                // A value that is not an integer, such as "abc", leaves scenario at 0.
                int scenario = 0;
                try {
                    scenario = Integer.valueOf(String.valueOf(obj));
                } catch (Throwable t) {
                }
                embedView.setScenarioType(scenario);
                return true;
            }
        },
        objectFit {

            public boolean setValue(LiveEmbedView embedView, Object obj, boolean apply) {
                if (!super.setValue(embedView, obj, apply)) {
                    return false;
                }
                embedView.setObjectFit(String.valueOf(obj));
                return true;
            }
        },
        bizCode {

            public boolean setValue(LiveEmbedView embedView, Object obj, boolean apply) {
                if (!super.setValue(embedView, obj, apply)) {
                    return false;
                }
                embedView.setBizCode(String.valueOf(obj));
                return true;
            }
        },
        subBizCode {

            public boolean setValue(LiveEmbedView embedView, Object obj, boolean apply) {
                if (!super.setValue(embedView, obj, apply)) {
                    return false;
                }
                embedView.setSubBizCode(String.valueOf(obj));
                return true;
            }
        },
        feedId {

            public boolean setValue(LiveEmbedView embedView, Object obj, boolean apply) {
                if (!super.setValue(embedView, obj, apply)) {
                    return false;
                }
                embedView.setFeedId(String.valueOf(obj));
                return true;
            }
        },
        usePlayerManager {

            public boolean setValue(LiveEmbedView embedView, Object obj, boolean apply) {
                if (!super.setValue(embedView, obj, apply)) {
                    return false;
                }
                // obj is non-null here because the base check rejects null.
                embedView.setUsePlayerManager(Boolean.parseBoolean(obj.toString()));
                return true;
            }
        };

        /**
         * Shared guard for the overrides. It returns false for a null value or view, so they stop
         * before applying anything.
         */
        public boolean setValue(LiveEmbedView embedView, Object obj, boolean apply) {
            if (obj == null || embedView == null) {
                return false;
            }
            return true;
        }
    }

    private enum JSMethod {
        setMuted {
            // Skips the base check. It reads "muted" from the JSON params, where a missing or null
            // field counts as false, and reports success only when params were non-empty and
            // parsed to an object.
            public boolean doSomething(LiveEmbedView embedView, String params, WVCallBackContext callback) {
                if(!TextUtils.isEmpty(params)){
                    JSONObject param = JSON.parseObject(params);
                    if(param != null){
                        boolean mute = Boolean.TRUE.equals(param.getBoolean("muted"));
                        embedView.mute(mute);
                        if (callback != null) {
                            callback.success();
                        }
                    }
                }
                return true;
            }
        },
        play {
            public boolean doSomething(LiveEmbedView embedView, String params, WVCallBackContext callback) {
                // Failing the base check calls error and returns without running the action.
                if(!super.doSomething(embedView, params, callback)){
                    if (callback != null) {
                        callback.error();
                    }
                    return true;
                }
                // Re-binds the stored data. With no data stored nothing changes, yet success is
                // still reported.
                embedView.bindData();
                if (callback != null) {
                    callback.success();
                }
                return true;
            }
        },
        pause {
            public boolean doSomething(LiveEmbedView embedView, String params, WVCallBackContext callback) {
                if(!super.doSomething(embedView, params, callback)){
                    if (callback != null) {
                        callback.error();
                    }
                    return true;
                }
                embedView.pause();
                if (callback != null) {
                    callback.success();
                }
                return true;
            }
        },
        seekTo {
            public boolean doSomething(LiveEmbedView embedView, String params, WVCallBackContext callback) {
                if(!super.doSomething(embedView, params, callback)){
                    if (callback != null) {
                        callback.error();
                    }
                }
                // "time" is read in seconds and converted to milliseconds, so "12" becomes 12000.
                // A missing or non-numeric value leaves success false, and no success callback is
                // made.
                boolean success = false;
                if(!TextUtils.isEmpty(params)){
                    JSONObject param = JSON.parseObject(params);
                    if(param != null){
                         String ms = param.getString("time");
                         try{
                             int iMs = Integer.parseInt(ms) * 1000;
                             embedView.seekTo(iMs);
                             success = true;

                         }catch (Throwable t){}
                    }
                }
                if (success && callback != null) {
                    callback.success();
                }
                return true;
            }
        };


        /**
         * True only when params is non-empty and a callback exists.
         */
        public boolean doSomething(LiveEmbedView embedView, String params, WVCallBackContext callback) {
            return !TextUtils.isEmpty(params) && callback != null;
        }
    }

    void log(String msg) {
        Log.d(NAME, msg);
    }

    /**
     * Reports NAME as this embed's view type.
     */
    @Override
    protected String getViewType() {
        return NAME;
    }

}
