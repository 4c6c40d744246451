/*
 * Builds and drives the top bar of a live-room screen: the anchor's avatar, nickname, location,
 * room number and type, the viewer count, a follow button, and a scrolling announcement row that
 * can be collapsed. onCreateView inflates the layout and caches every view, so the other callbacks
 * rely on it having run with a non-null group. onDataArrive posts INIT_TOP_VIEW through the weak
 * handler, and handleMessage(Message) then runs setUpTopBar, which reads the engine's
 * TBLiveDataModel. Live updates arrive two ways: handleMessage(int, Object) receives the types
 * that acceptMessage lets through, and onEvent receives interactive events. Clicks either open the
 * anchor page, send a follow request, or animate the announcement row's width.
 */
package com.alibaba.wireless.livecore.frame;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.mro.R;
import com.alibaba.wireless.common.NotchUtils;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.livecore.common.UTCoreTypes;
import com.alibaba.wireless.livecore.core.MessageProviderExtend;
import com.alibaba.wireless.livecore.core.RelationBusiness;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailData;
import com.alibaba.wireless.livecore.util.AndroidUtils;
import com.alibaba.wireless.livecore.util.NumberUtils;
import com.alibaba.wireless.livecore.view.AutoScrollTextView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.widget.pop.PopItem;
import com.alibaba.wireless.widget.pop.PopManager;
import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.message.TBLiveMessage;
import com.taobao.taolive.sdk.utils.IHandler;
import com.taobao.taolive.sdk.utils.WeakHandler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements IHandler so the WeakHandler below can call back into handleMessage(Message) without
 * holding a strong reference to the frame.
 */
public class TopFrame extends IFrame implements View.OnClickListener, IHandler {
    public static final String LIVE_SCENE_NAME = "LIVING";
    public static final String REPLAY_SCENE_NAME = "REPLAY";

    private TextView mCurrentCount;
    private AlibabaImageView mAvatarView;
    private TextView mNickNameView;
    private TextView mLocationView;
    private TextView mRoomNumView;
    private TextView mRoomTypeView;
    private View mInfoView;
    private AlibabaImageView mFollowView;
    private View mContentView;

    private LinearLayout mNoticeLayout;
    private AutoScrollTextView mNotice;
    private ImageView mNoticeBack;

    /**
     * Message code used only between onDataArrive and handleMessage(Message) on this frame's own
     * handler.
     */
    private static final int INIT_TOP_VIEW = 20000;

    /**
     * Starts true because the announcement row is taken to begin at full width; onClick flips it
     * each time it starts a width animation.
     */
    private boolean noticeExpand = true;

    /**
     * Cleared and set to null in onDestroy.
     */
    private WeakHandler mWeakHandler = new WeakHandler(this);

    private String sceneName;

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }


    public TopFrame(Context context, boolean touchable) {
        super(context, touchable);
    }

    @Override
    public void handleMessage(int type, Object data) {
        // Type 102 carries a TBLiveMessage.JoinNotify, and NumberUtils.getLiveCnt pulls the viewer
        // count out of it.
        if (type == 102) {
            updateCount(NumberUtils.getLiveCnt((TBLiveMessage.JoinNotify) data));
        } else if (type == MessageProviderExtend.MSG_TYPE_NOTICE) {
            // The PowerMessage payload string is parsed by fastjson into a NoticeModel.
            MessageProviderExtend.NoticeModel noticeModel = (JSON.parseObject(((PowerMessage) data).data, MessageProviderExtend.NoticeModel.class));
            // Empty content or a deletion flag hides the whole row. Otherwise the row is shown and
            // the new text replaces the old one and scrolls.
            if (TextUtils.isEmpty(noticeModel.announcementContent) || noticeModel.isDelete) {
                mNoticeLayout.setVisibility(View.GONE);
            } else {
                mNoticeLayout.setVisibility(View.VISIBLE);
                mNotice.setTextAndScroll(noticeModel.announcementContent);
            }


        }
    }

    @Override
    public boolean acceptMessage(int type) {
        if (type == 102) {
            return true;
        }
        if (type == MessageProviderExtend.MSG_TYPE_NOTICE) {
            return true;
        }
        return false;
    }

    @Override
    public void onCreateView(ViewGroup viewGroup) {
        super.onCreateView(viewGroup);
        if (viewGroup != null) {
            //inflate view
            mContentView = LayoutInflater.from(mContext).inflate(R.layout.live_frame_top, null);
            // On notched screens the bar gets a 5dp top padding.
            if (NotchUtils.hasNotch(mContext)) {
                mContentView.setPadding(0, Tools.dip2px(5), 0, 0);
            }
            viewGroup.addView(mContentView);
            mInfoView = mContentView.findViewById(R.id.taolive_info);

            mCurrentCount = (TextView) mContentView.findViewById(R.id.taolive_person_current_count);
            mAvatarView = (AlibabaImageView) mContentView.findViewById(R.id.taolive_avatar_view);
            mNickNameView = (TextView) mContentView.findViewById(R.id.taolive_nickname_view);
            mLocationView = (TextView) mContentView.findViewById(R.id.taolive_location_view);
            mRoomNumView = (TextView) mContentView.findViewById(R.id.taolive_room_num);
            mRoomTypeView = (TextView) mContentView.findViewById(R.id.taolive_room_type);
            mFollowView = (AlibabaImageView) mContentView.findViewById(R.id.taolive_follow);
            mFollowView.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/" + R.drawable.live_top_guanzhu));
            // When isCyb is true the follow button is hidden here, and onEvent returns early for
            // follow-state events, so it stays hidden.
            if (AndroidUtils.isCyb()) {
                mFollowView.setVisibility(View.GONE);
            }

            mNoticeLayout = (LinearLayout) mContentView.findViewById(R.id.live_notice_ll);
            mNoticeLayout.setOnClickListener(this);
            mNotice = (AutoScrollTextView) mContentView.findViewById(R.id.taolive_notice);
            // Must run before any setTextAndScroll call reaches this view.
            mNotice.init();
            mNoticeBack = (ImageView) mContentView.findViewById(R.id.live_notice_to_small);

            //设置事件
            mFollowView.setOnClickListener(this);
            mContentView.findViewById(R.id.taolive_user_info).setOnClickListener(this);
        }
    }

    @Override
    public void onDataArrive(int backResult) {
        // Top-bar setup is queued on the handler and is not run inline. The count's visibility is
        // set right away: backResult 1 hides it, and any other value shows it.
        mWeakHandler.obtainMessage(INIT_TOP_VIEW).sendToTarget();
        if (backResult == 1) {
            mCurrentCount.setVisibility(View.GONE);
        } else {
            mCurrentCount.setVisibility(View.VISIBLE);
        }
    }


    private void setUpTopBar() {
        TBLiveDataModel liveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
        // If any link in this chain is null, the bar keeps its inflated defaults.
        if (liveDataModel != null && liveDataModel.mVideoInfo != null && liveDataModel.mVideoInfo.broadCaster != null) {
            ImageService imgService = ServiceManager.get(ImageService.class);
            imgService.bindImage(mAvatarView, liveDataModel.mVideoInfo.broadCaster.headImg);
            // Screens with a density below 3.2 cap the nickname at 6 ems. A successful follow
            // later widens it to 10 ems.
            if (mContext.getResources().getDisplayMetrics().density < 3.2) {
                mNickNameView.setMaxEms(6);
            }
            mNickNameView.setText(liveDataModel.mVideoInfo.broadCaster.accountName);
            mInfoView.setOnClickListener(this);
            // The count, room number, room type and location are filled in only when the video
            // info is the LiveDetailData subclass.
            if (liveDataModel.mVideoInfo instanceof AliLiveDetailData.LiveDetailData) {
                AliLiveDetailData.LiveDetailData videoInfo = (AliLiveDetailData.LiveDetailData) liveDataModel.mVideoInfo;
                updateCount(NumberUtils.getLiveCnt(liveDataModel.mVideoInfo));
                updateRoomNum(videoInfo.houseNo);
                updateRoomType(videoInfo.type);
                if (!TextUtils.isEmpty(videoInfo.location)) {
                    // The location is prefixed with a " | " separator. An empty location leaves
                    // the text as it was.
                    mLocationView.setText(" | "+videoInfo.location);
                }
            }
        }
    }

    private void updateRoomNum(String roomNum) {
        mRoomNumView.setText(roomNum);
    }

    private void updateRoomType(String roomType) {
        // Only the exact string "2" shows the label. Null or any other value hides it, and
        // "2".equals does not throw on null.
        if ("2".equals(roomType)) {
            mRoomTypeView.setVisibility(View.VISIBLE);
            mRoomTypeView.setText("频道直播");
        } else {
            mRoomTypeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onEvent(InteractiveEvent event) {
        // For event 5004 the data is a boolean follow state: followed hides the button, not
        // followed shows it.
        if (event.getType() == 5004) {
            if (AndroidUtils.isCyb()) {
                return;
            }
            boolean followed = (boolean) event.getData();
            if (followed) {
                mFollowView.setVisibility(View.GONE);
            } else {
                mFollowView.setVisibility(View.VISIBLE);
            }
        } else if (event.getType() == 5006) {
            // Event 5006 shows the row with the given string whether the row is expanded or
            // collapsed.
            mNoticeLayout.setVisibility(View.VISIBLE);
            mNotice.setTextAndScroll((String) event.getData());
        }else if(event.getType()==5038){
            // Event 5038 builds a menu with one item. The menu is shown only when the context is
            // an Activity, because PopManager needs one.
            ArrayList<PopItem> list=new ArrayList<PopItem>();
            PopItem.Builder builder=new PopItem.Builder();
            builder.setId(4567).setName("我要反馈").setIconDrawable(mContext.getResources().getDrawable(R.drawable.v9_feedback_icon)).setOnClickListener(new PopItem.PopClickListener() {
                @Override
                public void onClick(View view, int position) {
                    Nav.from(null).to(Uri.parse("https://feedback.example/app/feedback/html/index.html"));
                }
            });
            list.add(builder.build());
            if(mContext instanceof Activity){
                PopManager popManager=new PopManager((Activity) mContext,list);
                popManager.showPopMenu(null);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Dropping pending messages keeps a queued INIT_TOP_VIEW from running setUpTopBar after
        // destroy.
        super.onDestroy();
        if (mWeakHandler != null) {
            mWeakHandler.removeCallbacksAndMessages(null);
            mWeakHandler = null;
        }
    }

    @Override
    public void reset() {
        // Makes the bar visible again and resets the count text through updateCount(0).
        mContentView.setVisibility(View.VISIBLE);
        updateCount(0);
    }

    public void updateCount(long count) {
        // The label is a fixed prefix followed by the number as NumberUtils.formatOnLineNumber
        // formats it.
        mCurrentCount.setText("观众数"+NumberUtils.formatOnLineNumber(count));
    }

    @Override
    public void handleMessage(Message msg) {
        // Only INIT_TOP_VIEW is handled; other message codes are ignored.
        if (msg.what == INIT_TOP_VIEW) {
            setUpTopBar();
        }
    }

    @Override
    public void onClick(View v) {
        // Both the info area and the user-info area open the anchor page with the anchor's loginId
        // appended. The click is logged even when the data model does not allow navigation.
        if (v.getId() == R.id.taolive_info || v.getId() == R.id.taolive_user_info) {
            TBLiveDataModel liveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
            if (null != liveDataModel && liveDataModel.mVideoInfo instanceof AliLiveDetailData.LiveDetailData) {
                AliLiveDetailData.LiveDetailData videoInfo = (AliLiveDetailData.LiveDetailData) liveDataModel.mVideoInfo;
                Nav.from(mContext).
                        to(Uri.parse("https://shop.example/weex/page/7150.html?__positionId__=live&__pageId__=7150&__weex__=true&loginId=" + videoInfo.loginId));
            }
            UTLog.pageButtonClickExt("Live_LiveRoomAnchorLogoClick", UTCoreTypes.getUtArgs());
        } else if (v.getId() == R.id.taolive_follow) {
            TBLiveDataModel liveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
            // With no video info the method returns before the follow click is logged.
            if (null == liveDataModel || null == liveDataModel.mVideoInfo) {
                return;
            }
            if (liveDataModel.mVideoInfo instanceof AliLiveDetailData.LiveDetailData) {
                AliLiveDetailData.LiveDetailData videoInfo = (AliLiveDetailData.LiveDetailData) liveDataModel.mVideoInfo;
                // On success the button hides and the nickname may grow to 10 ems into the freed
                // space. On failure the button stays visible.
                RelationBusiness.follow(videoInfo.loginId, videoInfo.liveId, new RelationBusiness.RelationCallBack() {
                    @Override
                    public void success() {
                        mFollowView.setVisibility(View.GONE);
                        mNickNameView.setMaxEms(10);
                    }

                    @Override
                    public void fail() {
                        mFollowView.setVisibility(View.VISIBLE);
                    }
                });
            }
            // The action entry is put first and putAll runs after it, so an "action" key in the
            // common args would overwrite it.
            HashMap<String, String> utArgs = new HashMap<>();
            utArgs.put("action", "attention");
            utArgs.putAll(UTCoreTypes.getUtArgs());
            UTLog.pageButtonClickExt("Live_LiveRoomGuanzhu", utArgs);
        } else if (v.getId() == R.id.live_notice_ll) {
            // The flag flips when the animation starts, not when it ends, so the next tap reverses
            // direction based on the flag alone.
            if (noticeExpand) {
                noticeToSmall(mNoticeLayout);
                noticeExpand = false;
            } else {
                noticeToBig(mNoticeLayout);
                noticeExpand = true;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void noticeToBig(final View view) {
        // The row grows from a fixed 115dp to the screen width minus 20dp. For example, on a
        // 1080px-wide screen where dip2px(20) returns 60, the target is 1020px.
        int targetWidth = mContext.getResources().getDisplayMetrics().widthPixels - Tools.dip2px(20);
        ValueAnimator anim = createShrinkAnimator(view,
                Tools.dip2px(115), targetWidth);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // The arrow icon switches and scrolling resumes only once the width has finished
                // growing.
                mNoticeBack.setImageResource(R.drawable.live_notice_arrow1);
                mNotice.startScroll();
            }
        });
        anim.start();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void noticeToSmall(final View view) {
        // Shrinks from the row's current measured width down to 115dp, then stops the scrolling
        // when the animation ends.
        ValueAnimator anim = createShrinkAnimator(view, view.getWidth(),
                Tools.dip2px(115));
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                mNoticeBack.setImageResource(R.drawable.live_notice_arrow2);
                mNotice.stopScroll();
            }
        });
        anim.start();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private ValueAnimator createShrinkAnimator(final View view,
                                               final int start, int end) {
        // Used for both growing and shrinking. On each frame the interpolated int is written into
        // the view's existing layout params, and setLayoutParams is called again so the view lays
        // out at the new width.
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {

                int value = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = value;
                view.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }
}
