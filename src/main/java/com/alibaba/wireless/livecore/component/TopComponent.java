/*
 * Builds and runs the live room's top bar: anchor avatar, nickname, location, room number, viewer
 * count and a follow button. createView inflates the layout, fills it from the engine's current
 * live data model, and registers for join messages (code 102) and interactive events 5004 and
 * 5040. bindData then applies TopComponentData to choose backgrounds, the follow icon and the
 * tracking event. Join messages, bound data and the live model all feed updateCount, which only
 * lets the count rise. Follow clicks go to RelationBusiness, and every result passes through
 * doFollowCallback, which updates the static hasFollow flag and answers a pending remote-follow
 * callback once.
 */
package com.alibaba.wireless.livecore.component;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.Util.MD5;
import com.alibaba.wireless.bobo.monitor.BoBoTrace;
import com.alibaba.wireless.common.NotchUtils;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.event.callback.IEventCallback;
import com.alibaba.wireless.event.core.EventCenter;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.livecore.bean.StyleData;
import com.alibaba.wireless.livecore.common.UTCoreTypes;
import com.alibaba.wireless.livecore.core.LiveDataManager;
import com.alibaba.wireless.livecore.core.RelationBusiness;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.livecore.frame.IFrame;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailData;
import com.alibaba.wireless.livecore.mtop.follow.FollowGiftData;
import com.alibaba.wireless.livecore.mtop.realtimereport.RealTimeReportHelper;
import com.alibaba.wireless.livecore.util.AndroidUtils;
import com.alibaba.wireless.livecore.util.LiveVideoConstant;
import com.alibaba.wireless.livecore.util.NumberUtils;
import com.alibaba.wireless.livecore.view.popwindow.FollowGiftPopupWindow;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.weex.data.utils.RocUtils;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.message.TBLiveMessage;

import java.util.HashMap;

/**
 * Receives view clicks itself, so the same onClick serves the info area, the user info block and
 * the follow button.
 */
public class TopComponent extends BaseComponent implements View.OnClickListener {


    private View mContentView;

    private View mInfoView;

    private TextView mCurrentCount;

    private AlibabaImageView mAvatarView;

    private AlibabaImageView mCompanyTag;

    private TextView mNickNameView;

    private TextView mLocationView;

    private TextView mRoomNumView;

    private AlibabaImageView mFollowView;

    /**
     * Highest viewer count shown so far; it starts at 0, so the first positive count is displayed
     * and any later smaller count is ignored.
     */
    private long visitorCount;

    private EventCenter mEventCenter;

    /**
     * Set only by a type 5040 event just before it clicks the follow button, then answered and
     * cleared in doFollowCallback, so each remote request gets at most one result.
     */
    private IEventCallback mEventCallback;

    private static final int INIT_TOP_VIEW = 0x4E20;

    private ImageService imageService;

    /**
     * 关注有礼
     */
    private boolean followWithGift = false;

    /**
     * Static, so it is shared by every instance; setStyle, type 5004 events and doFollowCallback
     * all write it.
     */
    public static boolean hasFollow;

    /**
     * Created on the first successful gift follow and reused for later ones.
     */
    private FollowGiftPopupWindow mFollowGiftPopupWindow;

    /**
     * Last non-null data given to bindData; onClick reads infoPageUrl from it and uses a fallback
     * page while it is still null.
     */
    private TopComponentData topComponentData;

    public static final String LIVE_SCENE_NAME = "LIVING";
    public static final String REPLAY_SCENE_NAME = "REPLAY";

    public TopComponent(Context context) {
        super(context);

        // Kept for setStyle; setUpTopBar fetches its own local instance instead.
        imageService = ServiceManager.get(ImageService.class);
        BoBoTrace.INSTANCE.startTrace(LiveVideoConstant.LIVEROOM_CYBERTLAYER_LAYOUT_PROTOCOLDATA_COST);
    }

    @Override
    protected View createView() {
        super.createView();

        mContentView = LayoutInflater.from(mContext).inflate(R.layout.live_frame_top_component, null);
        // Adds 5dp of top padding on notched devices, except for the one model excluded by name.
        if (NotchUtils.hasNotch(mContext) && !"ANA-AN00".equals(Build.MODEL)){
            mContentView.setPadding(0, Tools.dip2px(5), 0, 0);
        }
        mInfoView = mContentView.findViewById(R.id.taolive_info);
        mCurrentCount = (TextView) mContentView.findViewById(R.id.taolive_person_current_count);
        mAvatarView = (AlibabaImageView) mContentView.findViewById(R.id.taolive_avatar_view);
        mCompanyTag = (AlibabaImageView) mContentView.findViewById(R.id.company_tag);
        mNickNameView = (TextView) mContentView.findViewById(R.id.taolive_nickname_view);
        mLocationView = (TextView) mContentView.findViewById(R.id.taolive_location_view);
        mRoomNumView = (TextView) mContentView.findViewById(R.id.taolive_room_num);

        mFollowView = mContentView.findViewById(R.id.taolive_follow);
        if (AndroidUtils.isCyb()) {
            mFollowView.setVisibility(View.GONE);
        }
        mFollowView.setOnClickListener(this);
        mContentView.findViewById(R.id.taolive_user_info).setOnClickListener(this);
        mRocComponent.mVisible = true;

        // Fills the bar from whatever model the engine holds now; a type 5034 event repeats this
        // later with a new model.
        setUpTopBar(TBLiveVideoEngine.getInstance().getLiveDataModel());
        addMsgHandler(102, new IFrame.IMessageHandler() {
            @Override
            public void onMessage(int eventCode, Object obj) {
                handleMessage(eventCode, obj);
            }
        });
        // Only these two event types, plus any the base class accepts, reach onEvent.
        acceptInteractiveEventType(5004);
        acceptInteractiveEventType(5040);
        return mContentView;
    }

    /**
     * Only code 102 is handled; its payload is cast to JoinNotify, and any other code falls
     * through without effect.
     */
    private void handleMessage(int eventCode, Object obj) {
        switch (eventCode) {
            case 102:
                //这里只处理进场类型的消息
                TBLiveMessage.JoinNotify joinNotify = (TBLiveMessage.JoinNotify) obj;
                long newCnt = NumberUtils.getLiveCnt(joinNotify);
                updateCount(newCnt);
                break;
        }
    }

    @Override
    public Class getTransferClass() {
        return TopComponentData.class;
    }

    @Override
    public void bindData(Object data) {
        super.bindData(data);
        // A null payload returns early, so the previously bound data stays in place for onClick.
        if (data==null) {
            return;
        }
        topComponentData = (TopComponentData)data;
        setStyle(topComponentData);

        if (topComponentData != null) {
            // A viewNum of 0 or less is skipped; updateCount would ignore it anyway unless it beat
            // the stored count.
            if (topComponentData.getUserAttentionResult != null && topComponentData.getUserAttentionResult.viewNum > 0) {
                updateCount(topComponentData.getUserAttentionResult.viewNum);
            }
        }
    }

    /**
     * Picks the frame background and company tag by room type, then the follow button's image and
     * visibility by follow state, lets the "roomInfo" atmosphere config override images, and
     * finally logs whether a follow gift is offered.
     */
    private void setStyle(TopComponentData data) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        JSONObject config = LiveDataManager.getInstance().getAtmosphereConfigByKey("roomInfo");
        // Rooms that are neither PM nor PM plus hide the company tag; PM rooms show pmIcon only
        // when a result is present, but always get the PM background.
        if (!LiveDataManager.getInstance().isPM() && !LiveDataManager.getInstance().isPMPlus()) {
            if (LiveDataManager.getInstance().isFactoryType() || LiveDataManager.getInstance().isExhibitionType()) {
                mCompanyTag.setVisibility(View.GONE);
                mInfoView.setBackgroundResource(R.drawable.bg_top_frame_b_type);
            } else {
                mCompanyTag.setVisibility(View.GONE);
                mInfoView.setBackgroundResource(R.drawable.bg_top_frame_normal_type);
            }
        } else {
            if (data.getUserAttentionResult != null) {
                mCompanyTag.setVisibility(View.VISIBLE);
                imageService.bindImage(mCompanyTag, data.getUserAttentionResult.pmIcon);
            }
            mInfoView.setBackgroundResource(R.drawable.bg_top_frame_pm_type);
        }

        // An already-followed anchor hides the button; every other case, including a missing
        // result, shows it and clears hasFollow.
        if (data.getUserAttentionResult != null && data.getUserAttentionResult.hasFollow) {

            mFollowView.setVisibility(View.GONE);
            hasFollow = true;
        } else {
            if (data.getUserAttentionResult != null && data.getUserAttentionResult.hasAttentionAwards) {
                followWithGift = true;
                hashMap.put("hasAttentionAwards", "1");
                // The local resource is set first, so the button still has an image when the
                // config or its followGif entry is missing; a configured GIF then replaces it.
                mFollowView.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/" + R.drawable.factory_top_guanzhu_gift));
                if (config != null && !TextUtils.isEmpty(config.getString("followGif"))) {
                    imageService.bindImage(mFollowView, config.getString("followGif"));
                }
            } else {
                followWithGift = false;
                hashMap.put("hasAttentionAwards", "0");
                if (LiveDataManager.getInstance().isPM()) {
                    mFollowView.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/" + R.drawable.top_follow_pm_type));
                } else if (LiveDataManager.getInstance().isFactoryType() || LiveDataManager.getInstance().isExhibitionType()) {
                    mFollowView.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/" + R.drawable.top_follow_b_type));
                } else {
                    mFollowView.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/" + R.drawable.top_follow_normal_type));
                }

                if (config != null && !TextUtils.isEmpty(config.getString("followImg"))) {
                    imageService.bindImage(mFollowView, config.getString("followImg"));
                }
            }
            mFollowView.setVisibility(View.VISIBLE);
            hasFollow = false;
        }

        // The background image is downloaded asynchronously and decoded in the callback, and the
        // view is updated through a posted Runnable.
        if (config != null && !TextUtils.isEmpty(config.getString("bgImg"))) {
            imageService.asynDownloadImageData(config.getString("bgImg"), new ImageDataListener() {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                public void onResponse(byte[] result, boolean isCache) {
                    final Drawable image = new BitmapDrawable(mContext.getResources(), BitmapFactory.decodeByteArray(result, 0, result.length));

                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            mInfoView.setBackground(image);
                        }
                    });
                }
            });
        }

        // The UT args are merged after the flag, so a "hasAttentionAwards" key among them would
        // overwrite it.
        hashMap.putAll(UTCoreTypes.getUtArgs());
        DataTrack.getInstance().customEvent("", "live_hasAttentionAwards", hashMap);


    }

    @Override
    public void onClick(View v) {
        // Both the info area and the user info block open the anchor's page.
        if (v.getId() == R.id.taolive_info || v.getId() == R.id.taolive_user_info) {
            if (topComponentData != null && topComponentData.getUserAttentionResult != null && !TextUtils.isEmpty(topComponentData.getUserAttentionResult.infoPageUrl)) {
                StyleData styleData = new StyleData();
                styleData.url = topComponentData.getUserAttentionResult.infoPageUrl;
                // A Weex URL gets the Weex render type; any other URL is rendered as h5.
                if (RocUtils.isWeex(styleData.url)) {
                    styleData.renderType = StyleData.RENDER_TYPE_WEEX;
                } else {
                    styleData.renderType = "h5";
                }
                // The tag is the Base64 MD5 of the URL bytes, so the same URL always yields the
                // same tag.
                styleData.tagName = MD5.getMD5ByBase64(styleData.url.getBytes());
                LiveEventCenter.getDefault().post(new InteractiveEvent<StyleData>(5022,styleData));
            } else {
                // Without a bound infoPageUrl, this navigates to a fixed Weex page with the
                // anchor's loginId appended, but only when the model holds LiveDetailData.
                TBLiveDataModel dataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
                if (dataModel != null && (dataModel.mVideoInfo instanceof AliLiveDetailData.LiveDetailData)) {
                    AliLiveDetailData.LiveDetailData liveDetailData = (AliLiveDetailData.LiveDetailData) dataModel.mVideoInfo;
                    Nav.from(mContext).to(Uri.parse("https://pages.example/weex/page/7150.html?__positionId__=live&__pageId__=7150&__weex__=true&loginId=" + liveDetailData.loginId));
                }
            }
            UTLog.pageButtonClickExt("Live_LiveRoomAnchorLogoClick", UTCoreTypes.getUtArgs());
        } else if (v.getId() == R.id.taolive_follow) {
            // The follow button does nothing unless the model holds video info of type
            // LiveDetailData.
            TBLiveDataModel dataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
            if (dataModel == null || dataModel.mVideoInfo == null) {
                return;
            }

            if (dataModel.mVideoInfo instanceof AliLiveDetailData.LiveDetailData) {
                final AliLiveDetailData.LiveDetailData liveDetailData = (AliLiveDetailData.LiveDetailData) dataModel.mVideoInfo;
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("action", "attention");
                map.putAll(UTCoreTypes.getUtArgs());

                // A gift follow identifies the anchor by feedModel.userId, while a plain follow
                // uses loginId.
                if (followWithGift) {
                    RelationBusiness.followGift(liveDetailData.feedModel.userId,  liveDetailData.liveId, new RelationBusiness.FollowGiftCallBack() {
                        @Override
                        public void success(FollowGiftData followGiftData) {
                            // Success hides the button and loads the gift data into the popup;
                            // failure shows the button again so the user can retry.
                            mFollowView.setVisibility(View.GONE);
                            if (mFollowGiftPopupWindow == null) {
                                mFollowGiftPopupWindow = new FollowGiftPopupWindow(mContext);
                            }
                            mFollowGiftPopupWindow.setData(followGiftData);
                            doFollowCallback(true);
                        }

                        @Override
                        public void fail() {
                            mFollowView.setVisibility(View.VISIBLE);
                            doFollowCallback(false);
                        }
                    });
                    // Logged as soon as the request is sent, before its result is known.
                    UTLog.pageButtonClickExt("Live_LiveRoomGuanzhuGift", map);
                } else {
                    RelationBusiness.follow(liveDetailData.loginId,  liveDetailData.liveId, new RelationBusiness.RelationCallBack() {
                        @Override
                        public void success() {
                            mFollowView.setVisibility(View.GONE);
                            doFollowCallback(true);
                        }

                        @Override
                        public void fail() {
                            mFollowView.setVisibility(View.VISIBLE);
                            doFollowCallback(false);
                        }
                    });
                    UTLog.pageButtonClickExt("Live_LiveRoomGuanzhu", map);
                }



            }
        }
    }

    @Override
    protected void bindLayout() {
        super.bindLayout();
        // Forces the top margin to 0 after the base layout is applied, but only when the params
        // support margins.
        ViewGroup.LayoutParams layoutParams = mContentView.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = 0;
        }
    }

    @Override
    public void onEvent(InteractiveEvent event) {
        // Type 5034 rebuilds the bar from the event's model, 5040 triggers a remote follow, and
        // 5004 sets the follow state from outside.
        if (event.getType() == 5034) {
            setUpTopBar((TBLiveDataModel) event.getData());
        } else if (event.getType() == 5040) {
            // A remote follow request only clicks when the button is visible, so already-followed
            // users are not followed twice. Its callback, if any, is told the follow result.
            if (mFollowView != null && mFollowView.getVisibility() == View.VISIBLE) {
                mEventCallback = (IEventCallback) event.getData();
                mFollowView.performClick();
            }
        }else if (event.getType() == 5004) {
            // Ignored under the isCyb check, where createView has already hidden the follow
            // button.
            if (!AndroidUtils.isCyb()){
                // The payload is unboxed to a boolean: true hides the button and marks the anchor
                // as followed, false shows it again.
                boolean flag = (boolean) event.getData();
                if (flag) {
                    mFollowView.setVisibility(View.GONE);
                    hasFollow = true;
                } else {
                    mFollowView.setVisibility(View.VISIBLE);
                    hasFollow = false;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void setUpTopBar(TBLiveDataModel liveDataModel) {
        // Needs a model, video info and a broadcaster; if any is missing, nothing on the bar
        // changes.
        if (liveDataModel != null && (liveDataModel.mVideoInfo != null ) && (liveDataModel.mVideoInfo.broadCaster != null)) {
            ImageService imageService = ServiceManager.get(ImageService.class);
            imageService.bindImage(mAvatarView, liveDataModel.mVideoInfo.broadCaster.headImg);
            mNickNameView.setText(liveDataModel.mVideoInfo.broadCaster.accountName);
            mInfoView.setOnClickListener(this);
            if (liveDataModel.mVideoInfo instanceof AliLiveDetailData.LiveDetailData) {
                AliLiveDetailData.LiveDetailData liveDetailData = (AliLiveDetailData.LiveDetailData) liveDataModel.mVideoInfo;
                // Location is set only when non-empty, and updateCount checks this text to decide
                // whether to add a separator.
                if (!TextUtils.isEmpty(liveDetailData.location)) {
                    mLocationView.setText(liveDetailData.location);
                }
                // Runs after the location is set, so the count text's separator matches the
                // location shown.
                updateCount(NumberUtils.getLiveCnt(liveDataModel.mVideoInfo));
                updateRoomNum(liveDetailData.houseNo);
            }
        }
    }

    private void updateRoomNum(String houseNo) {

        mRoomNumView.setText(houseNo);
    }

    /**
     * Updates the display only on a rise. Example: with 120 stored, 100 is ignored; 150 is stored
     * and shown as the formatted number plus the viewing label, followed by " | " only when a
     * location is present.
     */
    public void updateCount(long newCnt) {
        if (newCnt > visitorCount) {
            visitorCount = newCnt;
            if (mLocationView.getText() != null && mLocationView.getText().length() > 0) {
                mCurrentCount.setText(NumberUtils.formatOnLineNumber(newCnt) + " 观看  |  ");
            } else {
                mCurrentCount.setText(NumberUtils.formatOnLineNumber(newCnt) + " 观看");
            }
        }
    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private ValueAnimator createShrinkAnimator(final View view, int startWidth, int endWidth) {
        // Animates an int from startWidth to endWidth and writes it to the view's layout width on
        // each frame; the caller must start the returned animator.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(startWidth, endWidth);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int width = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.width = width;
                view.setLayoutParams(params);
            }
        });
        return valueAnimator;
    }

    /**
     * Sets hasFollow to the result, so a failed follow leaves it false.
     */
    private void doFollowCallback(boolean isSuccess) {
        hasFollow = isSuccess;
        if (isSuccess) {
            RealTimeReportHelper.reportAttention();
            // Only a successful follow reports the attention and posts a type 5039 event.
            LiveEventCenter.getDefault().post(new InteractiveEvent<String>(5039, "关注了商家"));
        }
        if (mEventCallback != null) {
            if (isSuccess){
                mEventCallback.callSuccess(null);
            }else{
                mEventCallback.callFailed(null);
            }
            // Cleared after one answer, so a later follow from a plain button click cannot reuse
            // the stale callback.
            mEventCallback = null;
        }
    }

}
