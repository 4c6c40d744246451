/*
 * Shows large-purchase chat messages in two alternating views at the top of the live room, and
 * queues any that arrive while one is on screen. setConf supplies the display duration, a minimum
 * buyer level and the on/off switch, and must pass true before anything shows. showBigBuyMessage
 * filters each message by level. It then fills the next view at once when both views are hidden,
 * or queues the message. When a view reports that its show has ended, the shared listener polls
 * the queue and repeats the fill-and-switch step, and nextRocketMessageView flips on every switch.
 */
package com.alibaba.wireless.livecore.frame.chat;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.alibaba.mro.R;
import com.alibaba.wireless.livecore.view.BigBuyMessageView;
import com.taobao.taolive.sdk.model.message.ChatMessage;
import com.taobao.taolive.sdk.utils.TaoLog;

import java.util.Comparator;
import java.util.HashMap;
import java.util.PriorityQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 处理顶部大额打赏消息的展示与动画逻辑，外部传入数据
 * 使用两个视图交替显示，其余消息进入队列等待
 */

public class BigBuyMessageManage {

    /**
     * Passed unchanged to BigBuyMessageView.setViewStyle with every message that is shown.
     */
    private String duration;
    /**
     * Minimum buyer level; only its digits take part in the comparison, so a value like "LV3"
     * counts as 3.
     */
    private String level;
    private boolean isExhibition;   /* 判断互动区是否展示，告知是否可以展示大额打赏 */
    /* 直播间大事件优先级队列 */
    private LivePriorityQueue mRocketMessageQueue = new LivePriorityQueue();
    private BigBuyMessageView rocketMessageView0; /* 大额打赏动画出现的位置1 */
    private BigBuyMessageView rocketMessageView1; /* 大额打赏动画出现的位置2 */
    private BigBuyMessageView nextRocketMessageView; /* 表示下一条消息该显示在那个位置 */
    /**
     * Both views share this listener: each finished show pulls the next queued message on screen,
     * so the queue drains one message per finished show and stops when poll returns null.
     */
    BigBuyMessageView.MsgShowStatusLisener mRocketViewLisener = new BigBuyMessageView.MsgShowStatusLisener() {
        @Override
        public void onViewShowEnd() {
            synchronized (this) {
                if (mRocketMessageQueue != null) {
                    ChatMessage message = mRocketMessageQueue.pollMessage();
                    if (message != null) {
                        nextRocketMessageView.setViewStyle(message, duration);
                        switchMessageForce();
                    }
                }
            }
        }

        @Override
        public void onViewHideForce() {
            // A forced hide on either view hides both, which also gives each the hide rank.
            TaoLog.Logd("Live", "onViewHideForce");
            getMessageHideAnimator(rocketMessageView0);
            getMessageHideAnimator(rocketMessageView1);
        }
    };

    public BigBuyMessageManage(ViewGroup container) {
        rocketMessageView0 = container.findViewById(R.id.taolive_chat_view1);
        rocketMessageView1 = container.findViewById(R.id.taolive_chat_view2);
        rocketMessageView0.setVisibility(View.GONE);
        rocketMessageView1.setVisibility(View.GONE);
        rocketMessageView0.setShowStatusLisener(mRocketViewLisener);
        rocketMessageView1.setShowStatusLisener(mRocketViewLisener);
        nextRocketMessageView = rocketMessageView0;
    }

    /**
     * Entry point for each incoming message; it drops the message when display is off, when
     * renders is empty or has no buyerLevel, or when the level check fails.
     */
    public void showBigBuyMessage(ChatMessage message) {
        if (!isExhibition) {
            return;
        }

        /* 过滤非法事件大事件 */
        HashMap<String, String> map = message.renders;
        if (map == null || map.isEmpty()) {
            return;
        }
        if (TextUtils.isEmpty(map.get("buyerLevel"))) {
            return;
        }
        String buyerStr = map.get("buyerLevel");
        // Both levels are cut down to their digits before comparing: buyerLevel "V12" and level
        // "LV10" give 12 and 10, so the message passes; a buyerLevel with no digits becomes an
        // empty string, parseInt throws, and the message is dropped.
        Pattern pattern = Pattern.compile("[^0-9]");
        Matcher matcher = pattern.matcher(buyerStr);
        String buyerLV = matcher.replaceAll("");
        Matcher levelMatcher = pattern.matcher(level);
        String liveLevel = levelMatcher.replaceAll("");
        // 买家等级低于配置等级或无法解析时不展示
        try {
            if (Integer.parseInt(buyerLV) < Integer.parseInt(liveLevel)) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        /* 直播间展示 */
        synchronized (this) {
            if (message == null || mRocketMessageQueue == null || nextRocketMessageView == null) {
                return;
            }
            // Both views hidden means nothing is playing, so the message shows at once; otherwise
            // it waits for onViewShowEnd to poll it.
            if (isViewFirstShow()) {
                nextRocketMessageView.setViewStyle(message, duration);
                switchMessageForce();
            } else {
                mRocketMessageQueue.offerQueue(message);
            }
        }
    }

    /**
     * Only gives both views the hide rank and empties the queue; unlike reset, it leaves their
     * visibility as it is.
     */
    public void onDestroy() {
        if (rocketMessageView0 != null) {
            rocketMessageView0.setHideRank();
        }
        if (rocketMessageView1 != null) {
            rocketMessageView1.setHideRank();
        }

        if (mRocketMessageQueue != null) {
            mRocketMessageQueue.clearMessage();
        }
    }

    /**
     * Hides both views and drops every queued message; the hiding step does nothing while
     * isExhibition is false, but the queue is still cleared.
     */
    public void reset() {
        closeRocketMessageAll();

        if (mRocketMessageQueue != null) {
            mRocketMessageQueue.clearMessage();
        }
    }

    private void closeRocketMessageAll() {
        getMessageHideAnimator(rocketMessageView0);
        getMessageHideAnimator(rocketMessageView1);
    }

    private boolean isViewFirstShow() {
        return rocketMessageView0 != null && rocketMessageView0.getVisibility() == View.GONE && rocketMessageView1 != null && rocketMessageView1.getVisibility() == View.GONE;
    }

    /**
     * Shows the view that was just filled, hides the other, then points nextRocketMessageView at
     * the hidden one so the next message lands there; for example, filling view0 leaves view1 as
     * next.
     */
    private void switchMessageForce() {
        if (!isExhibition) {
            return;
        }

        if (nextRocketMessageView.equals(rocketMessageView0)) {
            getMessageHideAnimator(rocketMessageView1);
            getMessageEnterAnimator(rocketMessageView0, 0);
            nextRocketMessageView = rocketMessageView1;
        } else {
            getMessageHideAnimator(rocketMessageView0);
            getMessageEnterAnimator(rocketMessageView1, 1);
            nextRocketMessageView = rocketMessageView0;
        }
    }

    /**
     * No animation runs here: the view gets the hide rank and becomes GONE at once, and the hide
     * rank is set even when the view is already GONE.
     */
    private void getMessageHideAnimator(BigBuyMessageView chatMessageView) {
        if (chatMessageView == null || !isExhibition) {
            return;
        }
        chatMessageView.setHideRank();
        if (chatMessageView.getVisibility() == View.GONE) {
            return;
        }
        chatMessageView.setVisibility(View.GONE);
    }

    /**
     * Gives the view the show rank and, if it was not already visible, slides it in from the left
     * over 200 ms.
     */
    private void getMessageEnterAnimator(BigBuyMessageView chatMessageView, int vID) {
        if (chatMessageView == null) {
            return;
        }
        chatMessageView.setShowRank();
        if (chatMessageView.getVisibility() == View.VISIBLE) {
            return;
        }
        float width = chatMessageView.getMeasuredWidth();
        // A width of 0 means the view has not been measured yet, so there is no distance to slide;
        // it is shown at once, and the other view, chosen by vID, is hidden.
        if (width <= 0) {
            chatMessageView.setVisibility(View.VISIBLE);
            if (vID == 0) {
                rocketMessageView1.setVisibility(View.GONE);
            } else if (vID == 1) {
                rocketMessageView0.setVisibility(View.GONE);
            }
            return;
        }
        // Starts one full width to the left and ends in place; for a 300-pixel view it moves from
        // x = -300 to 0.
        TranslateAnimation animation = new TranslateAnimation(0 - width, 0, 0, 0);
        animation.setDuration(200);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        chatMessageView.setVisibility(View.VISIBLE);
        chatMessageView.startAnimation(animation);
    }

    /**
     * Call before showBigBuyMessage, which reads level; until isExhibition is true, every message
     * is dropped and hides are skipped.
     */
    public void setConf(String duration, String level, boolean isExhibition) {
        this.duration = duration;
        this.level = level;
        this.isExhibition = isExhibition;
    }

    /**
     * Holder for waiting messages, capped at 200; QUEUE_CAPACITY is only the initial size of the
     * backing heap.
     */
    private static class LivePriorityQueue {
        private static final int QUEUE_CAPACITY = 20;
        private static final int MAX = 200;
        /**
         * The comparator returns 1 for every pair, so no message field decides which one poll
         * returns first.
         */
        private PriorityQueue<ChatMessage> mPriorityQueue = new PriorityQueue<>(QUEUE_CAPACITY, new Comparator<ChatMessage>() {
            @Override
            public int compare(ChatMessage chatMessage, ChatMessage t1) {
                return 1;
            }
        });

        public void offerQueue(ChatMessage message) {
            /**
             * 最多排队200条，超出的扔掉
             */
            if (mPriorityQueue.size() >= MAX) {
                return;
            }
            // Reaching this line means fewer than 200 are waiting, so the queue never grows past
            // 200; when it is full, the newest arrival is the one lost.
            mPriorityQueue.offer(message);
        }

        public ChatMessage pollMessage() {
            return mPriorityQueue.poll();
        }

        public void clearMessage() {
            if (mPriorityQueue != null) {
                mPriorityQueue.clear();
            }
        }
    }
}
