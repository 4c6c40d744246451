/*
 * Shows a scrolling room announcement at the top of a live page, with an optional themed icon and
 * background, and lets the user collapse or expand it by tapping. createView inflates the layout,
 * sets fixed sizes and registers a handler for notice messages. bindData then sets the first text
 * and the theme from the transferred data and the atmosphere config, and later notice messages
 * show, replace or hide the text. A tap flips noticeExpand and animates the notice layout and the
 * full background together between widths. When each animation ends, its listener swaps the arrow
 * image, the scroll state and the background image using the theme that bindData stored.
 */
package com.alibaba.wireless.livecore.component;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.event.core.EventCenter;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.livecore.core.LiveDataManager;
import com.alibaba.wireless.livecore.core.MessageProviderExtend;
import com.alibaba.wireless.livecore.frame.IFrame;
import com.alibaba.wireless.livecore.view.AutoScrollTextView;
import com.taobao.android.dinamic.property.ScreenTool;
import com.taobao.tao.powermsg.common.PowerMessage;

/**
 * 顶部跑马灯
 */
public class TopNoticeComponent extends BaseComponent implements View.OnClickListener {
    private ViewGroup mContainerView;
    private AutoScrollTextView mNotice;
    private ImageView mNoticeBack;
    /**
     * True means the full-width state that size() sets up. Each tap on the notice layout flips it
     * after starting both animations.
     */
    private boolean noticeExpand = true;
    private LinearLayout mNoticeLayout;
    private AlibabaImageView mNoticeFenweiIcon;
    private AlibabaImageView mNoticeFullBg;
    private ImageView mNoticeIcon;
    private ImageService mImageService;
    /**
     * Holds the "roomAnnounce" atmosphere config from the last bindData call, or null. Every
     * reader checks for null first, including the animation end listeners.
     */
    private JSONObject theme;
    private EventCenter mEventCenter;
    private TopNoticeComponentData mTopComponentData;

    public TopNoticeComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        super.createView();
        mImageService = ServiceManager.get(ImageService.class);
        // Inflated with a null parent, so the root's XML layout params are not applied. The
        // returned FrameLayout becomes the component's view.
        FrameLayout layout = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.live_component_notice, null);
        mContainerView = (ViewGroup) layout.findViewById(R.id.notice_component_container);
        mNoticeLayout = (LinearLayout) layout.findViewById(R.id.live_notice_ll);
        mNoticeLayout.setOnClickListener(this);
        mNotice = (AutoScrollTextView) layout.findViewById(R.id.taolive_notice);
        mNotice.init();
        mNoticeBack = (ImageView) layout.findViewById(R.id.live_notice_to_small);
        mNoticeFenweiIcon = (AlibabaImageView)layout.findViewById(R.id.notice_fenwei_icon);
        mNoticeFullBg = (AlibabaImageView)layout.findViewById(R.id.notice_full_bg);
        mNoticeIcon = (ImageView)layout.findViewById(R.id.iv_notice_icon);
        mRocComponent.mVisible = true;
        mEventCenter = mRocComponent.getComponentContext().getPageContext().getEventCenter();
        // 30007: notice message
        addMsgHandler(MessageProviderExtend.MSG_TYPE_NOTICE, new IFrame.IMessageHandler() {
            @Override
            public void onMessage(int code, Object body) {
                // Forwards every message to handleMessage, which checks the code again before it
                // parses anything.
                handleMessage(code,body);
            }
        });
        // Must run after the findViewById calls above, because size() reads the layout params of
        // those views.
        size();

        return layout;
    }

    /**
     * Writes heights and widths straight into the existing layout params without calling
     * setLayoutParams. This works here because the view has not been laid out yet. The themed icon
     * gets 69ap by 25ap.
     */
    private void size() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mNoticeFullBg.getLayoutParams();
        layoutParams.height = ScreenTool.getPx(mContext,"25ap",0);
        layoutParams.width = ScreenTool.getPx(mContext,"355",0);
        FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) mNoticeLayout.getLayoutParams();
        layoutParams1.height = ScreenTool.getPx(mContext,"25ap",0);
        layoutParams1.width = ScreenTool.getPx(mContext,"355",0);
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) mNoticeFenweiIcon.getLayoutParams();
        layoutParams2.height = ScreenTool.getPx(mContext,"25ap",0);
        layoutParams2.width = ScreenTool.getPx(mContext,"69ap",0);

    }

    /**
     * The body must be a PowerMessage whose data parses as a NoticeModel. Empty content or
     * isDelete hides both the container and the inner layout. Otherwise both are shown and the new
     * text replaces the old one and scrolls.
     */
    public void handleMessage(int code, Object body) {
        if (code == MessageProviderExtend.MSG_TYPE_NOTICE) {
            MessageProviderExtend.NoticeModel noticeModel = JSON.parseObject(((PowerMessage) body).data, MessageProviderExtend.NoticeModel.class);
            if (TextUtils.isEmpty(noticeModel.announcementContent) || noticeModel.isDelete) {
                mContainerView.setVisibility(View.GONE);
                mNoticeLayout.setVisibility(View.GONE);
            } else {
                mContainerView.setVisibility(View.VISIBLE);
                mNoticeLayout.setVisibility(View.VISIBLE);
                mNotice.setTextAndScroll(noticeModel.announcementContent);
            }
        }
    }

    /**
     * Names the type that bindData casts its data to.
     */
    @Override
    public Class getTransferClass() {
        return TopNoticeComponentData.class;
    }

    @Override
    public void bindData(Object data) {
        super.bindData(data);
        // Null data returns after super.bindData and leaves the current visibility and text as
        // they are.
        if(data == null){
            return;
        }
        // Keeps a reference to the data. An announcement shows both the container and the inner
        // layout, which may have been hidden by a 30007 delete. Otherwise only the container is
        // hidden.
        TopNoticeComponentData model = (TopNoticeComponentData)data;
        mTopComponentData = model;
        if(model.announcement != null && !TextUtils.isEmpty(model.announcement.content)){
            mContainerView.setVisibility(View.VISIBLE);
            mNoticeLayout.setVisibility(View.VISIBLE);
            mNotice.setTextAndScroll(model.announcement.content);
        } else {
            mContainerView.setVisibility(View.GONE);
        }
        // Icon priority: pmIconUrl wins over iconUrl. For example, a config with both keys binds
        // pmIconUrl. With neither key, or no config at all, the default icon is shown with a 10ap
        // left margin instead.
        theme = LiveDataManager.getInstance().getAtmosphereConfigByKey("roomAnnounce");
        if(theme != null && !TextUtils.isEmpty(theme.getString("pmIconUrl"))){
            mNoticeFenweiIcon.setVisibility(View.VISIBLE);
            mNoticeIcon.setVisibility(View.GONE);
            mImageService.bindImage(mNoticeFenweiIcon,theme.getString("pmIconUrl"));
        } else if(theme != null && !TextUtils.isEmpty(theme.getString("iconUrl"))){
            mNoticeFenweiIcon.setVisibility(View.VISIBLE);
            mNoticeIcon.setVisibility(View.GONE);
            mImageService.bindImage(mNoticeFenweiIcon,theme.getString("iconUrl"));
        } else {
            mNoticeFenweiIcon.setVisibility(View.GONE);
            mNoticeIcon.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mNoticeIcon.getLayoutParams();
            layoutParams.leftMargin = ScreenTool.getPx(mContext,"10ap",20);
        }
        // With bgImgUrl, the full background image is shown behind the layout. Without it, the
        // image view is hidden and the layout gets a drawable background. The end listeners resize
        // or rebind the image only while it is visible.
        if(theme != null && !TextUtils.isEmpty(theme.getString("bgImgUrl"))){
            mNoticeFullBg.setVisibility(View.VISIBLE);
            mImageService.bindImage(mNoticeFullBg,theme.getString("bgImgUrl"));
        } else {
            mNoticeFullBg.setVisibility(View.GONE);
            mNoticeLayout.setBackgroundResource(R.drawable.bg_live_notice);
        }
    }

    @Override
    public void onClick(View v) {
        // Only live_notice_ll has this listener. The layout and the full background are animated
        // as a pair so their widths stay matched.
        switch (v.getId()){
            case R.id.live_notice_ll :
                if(noticeExpand){
                    noticeToSmall(mNoticeLayout);
                    noticeToSmall(mNoticeFullBg);
                    noticeExpand = false;
                } else {
                    noticeToBig(mNoticeLayout);
                    noticeToBig(mNoticeFullBg);
                    noticeExpand = true;
                }
                break;
        }
    }

    /**
     * Expands from the fixed 115ap width to 355ap, whatever the current width is. When it ends,
     * scrolling restarts, the arrow changes, and a visible full background is set to 355ap and
     * rebound to bgImgUrl.
     */
    @TargetApi(11)
    private void noticeToBig(View view){
        mContext.getResources().getDisplayMetrics();
        int bigWidth = ScreenTool.getPx(mContext,"355ap",0);
        int smallWidth = ScreenTool.getPx(mContext,"115ap",0);
        ValueAnimator animator = createShrinkAnimator(view, smallWidth, bigWidth);

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mNoticeBack.setImageResource(R.drawable.live_notice_arrow1);
                mNotice.startScroll();
                if(mNoticeFullBg.getVisibility() == View.VISIBLE){
                    ViewGroup.LayoutParams layoutParams = mNoticeFullBg.getLayoutParams();
                    if(layoutParams != null){
                        layoutParams.width = ScreenTool.getPx(mContext,"355ap",0);
                    }
                    if(theme != null && !TextUtils.isEmpty(theme.getString("bgImgUrl"))){
                        mImageService.bindImage(mNoticeFullBg,theme.getString("bgImgUrl"));
                    }
                }
            }
        });
        animator.start();
    }

    /**
     * Collapses from the view's current width. The end width is 150ap when the themed icon is
     * visible and 115ap otherwise. When it ends, scrolling stops and the arrow changes. A visible
     * full background is set to 150ap and rebound to smallBgImgUrl when that key is present.
     */
    @TargetApi(11)
    private void noticeToSmall(View view){
        int smallWidth = ScreenTool.getPx(mContext,"115ap",0);
        // Worked case: with the themed icon shown and a layout 355ap wide, the animation runs from
        // 355ap down to 150ap.
        ValueAnimator animator = createShrinkAnimator(view, view.getWidth(), mNoticeFenweiIcon.getVisibility() == View.VISIBLE ? ScreenTool.getPx(mContext,"150ap",0) : smallWidth);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mNoticeBack.setImageResource(R.drawable.live_notice_arrow2);
                mNotice.stopScroll();
                if(mNoticeFullBg.getVisibility() == View.VISIBLE){
                    ViewGroup.LayoutParams layoutParams = mNoticeFullBg.getLayoutParams();
                    if(layoutParams != null){
                        layoutParams.width = ScreenTool.getPx(mContext,"150ap",0);
                    }
                    if(theme != null && !TextUtils.isEmpty(theme.getString("smallBgImgUrl"))){
                        mImageService.bindImage(mNoticeFullBg,theme.getString("smallBgImgUrl"));
                    }
                }
            }
        });
        animator.start();
    }

    /**
     * Used for both shrinking and growing, since only the start and end widths differ. No duration
     * or interpolator is set, so the ValueAnimator defaults apply. The view must already have
     * layout params, because every frame writes to them.
     */
    @TargetApi(11)
    private ValueAnimator createShrinkAnimator(final View view, int startWidth, int endWidth) {
        ValueAnimator animator = ValueAnimator.ofInt(startWidth, endWidth);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentWidth = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = currentWidth;
                // Calling setLayoutParams requests a new layout, so the view's width changes on
                // each frame. Changing the width field alone would not trigger this.
                view.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

}
