/*
 * Shows a welcome banner and two rows of rotating top notices over a live room. TopMessageHandler
 * passes incoming push messages to showTopMessage, which sends explain-type notices to the second
 * row and every other type to the first. Each row alternates between two TopMessageView instances:
 * the one held in nextTopMessageView or nextTopMessageView_1 is styled and slid in, and its
 * sibling is hidden. A notice that arrives while any view is showing, unless it is high rank,
 * waits in one priority queue shared by both rows; the views' show-end listeners drain that queue
 * one entry at a time. createView assigns every view field, so it must run before bindData or any
 * handler.
 */
package com.alibaba.wireless.livecore.component;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.mro.R;
import com.alibaba.wireless.event.core.EventCenter;
import com.alibaba.wireless.livecore.core.LiveCoreBusiness;
import com.alibaba.wireless.livecore.core.MessageProviderExtend;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.frame.IFrame;
import com.alibaba.wireless.livecore.frame.chat.ChatTopMessage;
import com.alibaba.wireless.livecore.frame.chat.PriorityElem;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailData;
import com.alibaba.wireless.livecore.mtop.realtimereport.RealTimeReportHelper;
import com.alibaba.wireless.livecore.view.TopMessageView;
import com.alibaba.wireless.livecore.view.WelcomeMessageView;
import com.alibaba.wireless.user.LoginStorage;
import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.common.UserAvatar;
import com.taobao.taolive.sdk.utils.IHandler;
import com.taobao.taolive.sdk.utils.TaoLog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.PriorityQueue;

/**
 * Also implements OnClickListener and IHandler, but both of their methods here have empty bodies.
 */
public class ChatNoticeComponent extends BaseComponent implements android.view.View.OnClickListener, IHandler {

    /**
     * Filled with the user's nick in createView and shown by showWelcomeMessage from 500 ms to
     * 5000 ms after bindData.
     */
    private WelcomeMessageView welcomeMessageView;
    /* 轮播条0 */
    private TopMessageView topMessageView0;
    /* 轮播条1，两个交换播放切画 */
    private TopMessageView topMessageView1;
    /* 下一条待轮播条0 */
    private TopMessageView nextTopMessageView;
    /* 下一条待轮播条1 */
    private TopMessageView nextTopMessageView_1;
    private ViewGroup mContainer;

    //第二排轮播
    private TopMessageView topMessageView0_1;
    /**
     * Together with topMessageView0_1 this forms the second-row pair, which shows only
     * explain-type notices; nextTopMessageView_1 alternates between the two.
     */
    private TopMessageView topMessageView1_1;

    /**
     * A single backlog for both rows: whichever view finishes showing takes the highest-ranked
     * entry, even if that entry belongs to the other row.
     */
    private LivePriorityQueue mTopMessageQueue = new LivePriorityQueue();

    private boolean isFirstEnter = true;
    /**
     * Nothing in this class changes it, so all four views receive false in createView.
     */
    private boolean isAnchor = false;

    public ChatNoticeComponent(Context context) {
        super(context);
    }

    public ChatNoticeComponent(Context context, String componentName, EventCenter eventCenter) {
        super(context, componentName, eventCenter);
    }

    @Override
    protected View createView() {

        super.createView();

        mContainer = (FrameLayout) LayoutInflater.from(mContext)
                .inflate(R.layout.live_component_top_message, null);
        welcomeMessageView = (WelcomeMessageView) mContainer.findViewById(R.id.live_welcome_message_view);
        topMessageView0 = (TopMessageView) mContainer.findViewById(R.id.taolive_topmessage_view0);
        topMessageView1 = (TopMessageView) mContainer.findViewById(R.id.taolive_topmessage_view1);

        topMessageView0_1 = (TopMessageView) mContainer.findViewById(R.id.taolive_topmessage_view0_1);
        topMessageView1_1 = (TopMessageView) mContainer.findViewById(R.id.taolive_topmessage_view1_1);

        topMessageView0.isAnchor(isAnchor);
        topMessageView1.isAnchor(isAnchor);

        topMessageView0_1.isAnchor(isAnchor);
        topMessageView1_1.isAnchor(isAnchor);

        // All four views start GONE, so isTopViewFirstShow is true and the first notice is shown
        // at once instead of being queued.
        topMessageView0.setVisibility(View.GONE);
        topMessageView1.setVisibility(View.GONE);

        topMessageView0_1.setVisibility(View.GONE);
        topMessageView1_1.setVisibility(View.GONE);

        // Each row gets its own listener, so a forced hide only clears the views of the row that
        // raised it.
        topMessageView0.setShowStatusLisener(mTopViewLisener);
        topMessageView1.setShowStatusLisener(mTopViewLisener);

        topMessageView0_1.setShowStatusLisener(mTopViewLisener1);
        topMessageView1_1.setShowStatusLisener(mTopViewLisener1);

        // Both rows fill their 0 view first; switchTopMessageForce flips each pointer after every
        // switch.
        nextTopMessageView = topMessageView0;
        nextTopMessageView_1 = topMessageView0_1;

        mRocComponent.mVisible = true;
        welcomeMessageView.setVisibility(View.GONE);

        setWelcomeMessage(welcomeMessageView);

        TopMessageHandler topMsgHandler = new TopMessageHandler() ;
        if(independentUse) {
            String componentName = this.componentName;
        }else{
            getComponentType();
        }
        // One handler serves every registered type and routes by type inside onMessage.
        addMsgHandler(1011, topMsgHandler);
        addMsgHandler(1003, topMsgHandler) ;
        addMsgHandler(MessageProviderExtend.MSG_TYPE_EXPLAIN, topMsgHandler);
        addMsgHandler(MessageProviderExtend.MSG_TYPE_LIKE_OFFER, topMsgHandler);
        addMsgHandler(MessageProviderExtend.MSG_TYPE_OPEN_OFFER_LIST, topMsgHandler);
        addMsgHandler(MessageProviderExtend.MSG_TYPE_FOLLOW, topMsgHandler);
        addMsgHandler(MessageProviderExtend.MSG_TYPE_UNIVERSE, topMsgHandler);
        // Events of type 5035 toggle the container's visibility in onEvent.
        acceptInteractiveEventType(5035);
        return mContainer;
    }

    @Override
    public void bindData(Object contentInfo) {
        super.bindData(contentInfo);

        welcomeMessageView.setTheme();
        // In independent use the timed banner is skipped, although setWelcomeMessage already set
        // its text in createView.
        if (!independentUse) {
            showWelcomeMessage(welcomeMessageView);

        }
        /**
         * 仅首次绑定时发送进入消息
         */
        if (isFirstEnter) {
            LiveCoreBusiness.enterMessage();
            isFirstEnter = false;
        }
    }

    /**
     * Wraps a PriorityQueue ordered by descending rank, with optional merging of equal entries and
     * a hard cap of MAX entries.
     */
    private static class LivePriorityQueue {
        /**
         * This is only the initial capacity; the queue keeps growing until it reaches MAX.
         */
        private static final int QUEUE_CAPACITY = 20;

        /**
         * Once this many entries are held, new ones are dropped silently unless they merge into an
         * existing entry first.
         */
        private static final int MAX = 200;

        private PriorityQueue<PriorityElem> mPriorityQueue;

        public LivePriorityQueue() {
            mPriorityQueue = new PriorityQueue<PriorityElem>(QUEUE_CAPACITY,
                    new Comparator<PriorityElem>() {
                        @Override
                        public int compare(PriorityElem lhs, PriorityElem rhs) {
                            // The reversed subtraction puts higher ranks first: for ranks 3 and 7,
                            // compare(3, 7) returns 4, so the rank-7 element is polled before the
                            // rank-3 one. Equal ranks come out in no defined order.
                            return rhs.getRank() - lhs.getRank();
                        }
                    });
        }

        /**
         * With isMerge, an element equal by PriorityElem.equals to one already queued is not
         * added; the queued entry's message count is raised by one instead, even when the queue is
         * full.
         */
        public void offerTopQueue(PriorityElem elem, boolean isMerge) {

            if (isMerge) {
                Iterator<PriorityElem> iter = mPriorityQueue.iterator();
                while (iter.hasNext()) {
                    PriorityElem originElem = iter.next();
                    if (originElem.equals(elem)) {
                        originElem.setMsgCnt(originElem.getMsgCnt() + 1);
                        return;
                    }
                }
            }

            if (mPriorityQueue.size() >= MAX) {
                return;
            } else {
                mPriorityQueue.offer(elem);
            }
        }

        /**
         * Removes and returns the highest-ranked element, or null when the queue is empty.
         */
        public PriorityElem pollMessage() {
            return mPriorityQueue.poll();
        }

        public void clearTopMessage() {
            if (mPriorityQueue != null) {
                mPriorityQueue.clear();
            }
        }
    }

    @Override
    public void onEvent(InteractiveEvent event) {
        // The data must be a Boolean: true hides the whole container with INVISIBLE, which keeps
        // its layout space, and false shows it again.
        if (event.getType() == 5035) {
            if ((Boolean) event.getData()) {
                if (mContainer != null) {
                    mContainer.setVisibility(View.INVISIBLE);
                }
            } else {
                if (mContainer != null) {
                    mContainer.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Turns each registered push type into a showTopMessage call; any other type falls through the
     * switch and is ignored.
     */
    class TopMessageHandler implements IFrame.IMessageHandler {
        @Override
        public void onMessage(int type, Object data) {
            switch (type) {
                case MessageProviderExtend.MSG_TYPE_LIKE_OFFER:
                case MessageProviderExtend.MSG_TYPE_FOLLOW:
                case MessageProviderExtend.MSG_TYPE_OPEN_OFFER_LIST:
                case MessageProviderExtend.MSG_TYPE_EXPLAIN:
                    // These types arrive as PowerMessage, and the message's own type field is used
                    // as the notice type.
                    PowerMessage pm = (PowerMessage) data;
                    showTopMessage(pm.type, data);
                    break;
                case 1011:
                    showTopMessage(1011, data);
                    break;
                case 1003:
                    // Type 1003 carries a batch of entering users: only the last avatar becomes a
                    // notice, but every name is reported. A null or empty list does nothing.
                    ArrayList<UserAvatar> avatars = (ArrayList<UserAvatar>) data;
                    if (avatars != null && avatars.size() > 0) {
                        showTopMessage(1003, avatars.get(avatars.size() - 1));
                        List<String> nicks = new ArrayList<String>();
                        for(UserAvatar avatar : avatars){
                            nicks.add(avatar.name);
                        }
                        RealTimeReportHelper.reportAudienceEnter(nicks);
                    }
                    break;
                case MessageProviderExtend.MSG_TYPE_UNIVERSE:
                    PowerMessage uniMsg = (PowerMessage) data;
                    // The payload is parsed as JSON; only actionType ENTER_GROUPON_OFFER becomes a
                    // notice, and empty or other action types are dropped.
                    MessageProviderExtend.UniverseModel uniUmodel = JSON.parseObject(uniMsg.data, MessageProviderExtend.UniverseModel.class);
                    if (uniUmodel != null) {
                        if (!TextUtils.isEmpty(uniUmodel.actionType)) {
                            if ("ENTER_GROUPON_OFFER".equals(uniUmodel.actionType)) {
                                showTopMessage(uniMsg.type, data);
                            }
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Locks the component while it decides between showing and queueing and flips the row
     * pointers. If setupChatTopMessage yields null, nothing happens.
     */
    public void showTopMessage(int type, Object data) {

        synchronized (this) {
            TaoLog.Logd("Live", "showTopMessage:" + type);

            ChatTopMessage chatTopMessage = ChatTopMessage.setupChatTopMessage(type, data);
            // Explain notices use the second row's pointer and all others use the first; apart
            // from that, both branches are identical.
            if (type == MessageProviderExtend.MSG_TYPE_EXPLAIN) {

                if (chatTopMessage != null && mTopMessageQueue != null && nextTopMessageView_1 != null) {

                    //轮播条全部空闲或高优先级时直接切换展示，否则入队
                    if (isTopViewFirstShow() || chatTopMessage.isHighRank()) {

                        TaoLog.Logd("Live", "showTopMessage, switch:" + type);

                        // The view is styled before switchTopMessageForce, because that call makes
                        // the pointer's current view enter and then moves the pointer to its
                        // sibling.
                        nextTopMessageView_1.setTopViewStyle(chatTopMessage);
                        switchTopMessageForce(type);
                    } else {
                        TaoLog.Logd("Live", "showTopMessage, queue:" + type);
                        // Only notices that are not high rank reach the queue; they wait here,
                        // possibly merged, until a show-end listener polls them.
                        mTopMessageQueue.offerTopQueue(chatTopMessage, chatTopMessage.isMerge());
                    }

                }
            } else {
                if (chatTopMessage != null && mTopMessageQueue != null && nextTopMessageView != null) {

                    //轮播条全部空闲或高优先级时直接切换展示，否则入队
                    if (isTopViewFirstShow() || chatTopMessage.isHighRank()) {

                        TaoLog.Logd("Live", "showTopMessage, switch:" + type);

                        nextTopMessageView.setTopViewStyle(chatTopMessage);
                        switchTopMessageForce(type);
                    } else {
                        TaoLog.Logd("Live", "showTopMessage, queue:" + type);
                        mTopMessageQueue.offerTopQueue(chatTopMessage, chatTopMessage.isMerge());
                    }

                }
            }
        }
    }


    /**
     * Runs only when the engine's current video info is a LiveDetailData with a broadcaster;
     * otherwise no message is set on the banner.
     */
    private void setWelcomeMessage(WelcomeMessageView welcomeMessageView) {
        TBLiveDataModel liveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
        if (liveDataModel != null && liveDataModel.mVideoInfo != null && liveDataModel.mVideoInfo.broadCaster != null) {
            if (liveDataModel.mVideoInfo instanceof AliLiveDetailData.LiveDetailData) {
                String nickName = LoginStorage.getInstance().getNick();

                try {
                    // Encoding to GB2312 and decoding as ISO-8859-1 gives one char per byte, so
                    // this length is the nick's GB2312 byte count. At 20 bytes or more, such as
                    // ten Chinese characters or a 20-letter ASCII nick, the nick is shortened to
                    // its first char, three asterisks and its last char: abcdefghijklmnopqrst
                    // becomes a***t.
                    if (new String(nickName.getBytes("GB2312"), "ISO-8859-1").length() >= 20) {
                        nickName = nickName.charAt(0) + "***" + nickName.charAt(nickName.length() - 1);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                welcomeMessageView.setMessage(nickName);
            }
        }

    }

    /**
     * True only when all four views exist and are GONE. A single visible view in either row sends
     * notices of both rows that are not high rank to the queue.
     */
    private boolean isTopViewFirstShow() {

        return (topMessageView0 != null && topMessageView0.getVisibility() == View.GONE) &&
                (topMessageView1 != null && topMessageView1.getVisibility() == View.GONE) &&
                (topMessageView0_1 != null && topMessageView0_1.getVisibility() == View.GONE) &&
                (topMessageView1_1 != null && topMessageView1_1.getVisibility() == View.GONE);
    }

    /**
     * Both delays count from the call, so the banner is visible for about 4.5 s. The new Handler
     * binds to the calling thread's Looper, so this must run on a Looper thread such as the main
     * thread.
     */
    private void showWelcomeMessage(final WelcomeMessageView view) {
        if (view == null) {
            return;
        }
        int width = view.getMeasuredWidth();
        int showDelay = 500;
        int hideDelay = 5000;
        Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.VISIBLE);
            }
        }, showDelay);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
            }
        }, hideDelay);
    }

    /**
     * Flips one row: the view the pointer held, already styled by the caller, enters; its sibling
     * is hidden; and the pointer moves to the sibling for the next notice. For example, if the
     * pointer holds topMessageView0, topMessageView1 hides, topMessageView0 enters with code 0,
     * and the pointer becomes topMessageView1. Codes 0 and 1 mean the first row and codes 2 and 3
     * the second row, so the enter animator can hide the right sibling.
     */
    private void switchTopMessageForce(int type) {
        if (type == MessageProviderExtend.MSG_TYPE_EXPLAIN) {
            //第二列top轮播
            if (nextTopMessageView_1.equals(topMessageView0_1)) {
                getTopMessageHideAnimator(topMessageView1_1);
                getTopMessageEnterAnimator(topMessageView0_1, 2);
                nextTopMessageView_1 = topMessageView1_1;
            } else {
                getTopMessageHideAnimator(topMessageView0_1);
                getTopMessageEnterAnimator(topMessageView1_1, 3);
                nextTopMessageView_1 = topMessageView0_1;
            }

        } else {
            if (nextTopMessageView.equals(topMessageView0)) {
                getTopMessageHideAnimator(topMessageView1);
                getTopMessageEnterAnimator(topMessageView0, 0);
                nextTopMessageView = topMessageView1;
            } else {
                getTopMessageHideAnimator(topMessageView0);
                getTopMessageEnterAnimator(topMessageView1, 1);
                nextTopMessageView = topMessageView0;
            }
        }
    }

    private void getTopMessageEnterAnimator(final TopMessageView view, int type) {

        if (view == null) {
            return;
        }

        //second row stays hidden while the welcome message is visible
        if ((type == 2 || type == 3) && welcomeMessageView.getVisibility() == View.VISIBLE) {
            return;
        }

        TaoLog.Logd("Live", "getTopMessageEnterAnimator:" + view.getMessage().getType());
        // setShowRank is applied even when the view is already visible; in that case no animation
        // restarts and only the new style shows.
        view.setShowRank();
        if (view.getVisibility() == View.VISIBLE) {
            return;
        }
        int width = view.getMeasuredWidth();
        // A width of 0 means the view has not been measured yet, so it is shown at once without
        // sliding, and its row sibling, chosen by the type code, is forced GONE.
        if (width <= 0) {
            view.setVisibility(View.VISIBLE);
            if (type == 0) {
                topMessageView1.setVisibility(View.GONE);
            } else if (type == 1) {
                topMessageView0.setVisibility(View.GONE);
            } else if (type == 2) {
                topMessageView1_1.setVisibility(View.GONE);
            } else if (type == 3) {
                topMessageView0_1.setVisibility(View.GONE);
            }
            return;
        }
        // Slides in from one full width to the left over 200 ms; for example, a 300 px wide view
        // starts at x = -300 and ends at 0.
        int startX = 0 - width;
        int endX = 0;
        int startY = 0;
        int endY = 0;
        TranslateAnimation translateAnimation = new TranslateAnimation(startX, endX, startY, endY);

        translateAnimation.setDuration(200);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

        });
        TaoLog.Logd("Live", "getTopMessageEnterAnimator, start anim: " + view.getMessage().getType());
        view.setVisibility(View.VISIBLE);
        view.startAnimation(translateAnimation);
    }

    private void getTopMessageHideAnimator(final TopMessageView view) {

        if (view == null) {
            return;
        }

        // setHideRank always runs, even when the view is already GONE; only the visibility change
        // is skipped.
        view.setHideRank();
        if (view.getVisibility() == View.GONE) {
            return;
        }
        view.setVisibility(View.GONE);
    }

    /**
     * Listener for the two second-row views.
     */
    TopMessageView.TopMsgShowStatusLisener mTopViewLisener1 = new TopMessageView.TopMsgShowStatusLisener() {
        @Override
        public void onTopViewShowEnd() {
            synchronized (this) {
                if (mTopMessageQueue != null) {
                    // Polls the shared queue, so the next entry may belong to either row; it is
                    // styled on that row's pointer view and switched in. An empty queue leaves
                    // both rows as they are.
                    PriorityElem topMessage = mTopMessageQueue.pollMessage();
                    if (topMessage != null && topMessage instanceof ChatTopMessage) {

                        TaoLog.Logd("Live", "onTopViewShowEnd: " + topMessage.getType() + "; msg cnt: " + topMessage.getMsgCnt());

                        if (topMessage.getType() == MessageProviderExtend.MSG_TYPE_EXPLAIN) {
                            nextTopMessageView_1.setTopViewStyle((ChatTopMessage) topMessage);
                        } else {
                            nextTopMessageView.setTopViewStyle((ChatTopMessage) topMessage);
                        }
                        switchTopMessageForce(topMessage.getType());
                    }
                }
            }
        }

        @Override
        public void onTopViewHideForce() {
            TaoLog.Logd("Live", "onTopViewHideForce1");

            // A forced hide from either second-row view hides both of them but leaves the queue
            // untouched.
            getTopMessageHideAnimator(topMessageView0_1);
            getTopMessageHideAnimator(topMessageView1_1);
        }

    };

    /**
     * Listener for the two first-row views; it drains the queue the same way as mTopViewLisener1,
     * but a forced hide clears the first row.
     */
    TopMessageView.TopMsgShowStatusLisener mTopViewLisener = new TopMessageView.TopMsgShowStatusLisener() {
        @Override
        public void onTopViewShowEnd() {
            synchronized (this) {
                if (mTopMessageQueue != null) {
                    PriorityElem topMessage = mTopMessageQueue.pollMessage();
                    if (topMessage != null && topMessage instanceof ChatTopMessage) {

                        TaoLog.Logd("Live", "onTopViewShowEnd: " + topMessage.getType() + "; msg cnt: " + topMessage.getMsgCnt());

                        if (topMessage.getType() == MessageProviderExtend.MSG_TYPE_EXPLAIN) {
                            nextTopMessageView_1.setTopViewStyle((ChatTopMessage) topMessage);
                        } else {
                            nextTopMessageView.setTopViewStyle((ChatTopMessage) topMessage);
                        }
                        switchTopMessageForce(topMessage.getType());
                    }
                }
            }
        }

        @Override
        public void onTopViewHideForce() {
            TaoLog.Logd("Live", "onTopViewHideForce");

            getTopMessageHideAnimator(topMessageView0);
            getTopMessageHideAnimator(topMessageView1);

        }

    };

    /**
     * Hides all four views and empties the backlog, so the next notice is shown at once.
     */
    public void reset() {
        closeTopMessageAll();
        if (mTopMessageQueue != null) {
            mTopMessageQueue.clearTopMessage();
        }
    }

    private void closeTopMessageAll() {
        getTopMessageHideAnimator(topMessageView0);
        getTopMessageHideAnimator(topMessageView1);

        getTopMessageHideAnimator(topMessageView0_1);
        getTopMessageHideAnimator(topMessageView1_1);
    }

    /**
     * Calls setHideRank on each existing view without changing its visibility, then drops all
     * queued notices.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (topMessageView0 != null) {
            topMessageView0.setHideRank();
        }
        if (topMessageView1 != null) {
            topMessageView1.setHideRank();
        }

        if (topMessageView0_1 != null) {
            topMessageView0_1.setHideRank();
        }
        if (topMessageView1_1 != null) {
            topMessageView1_1.setHideRank();
        }
        if (mTopMessageQueue != null) {
            mTopMessageQueue.clearTopMessage();
        }
    }

    @Override
    public void handleMessage(Message msg) {
    }

}
