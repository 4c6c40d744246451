/*
 * Shows pinned top-of-chat messages in two pairs of TopMessageView slots: views 0 and 1 take
 * regular messages, and views 0_1 and 1_1 take MSG_TYPE_EXPLAIN ones. showTopMessage builds a
 * ChatTopMessage and shows it at once when all four slots are hidden or it is high rank. Otherwise
 * it adds the message to one rank-ordered queue shared by both pairs. When a slot reports that its
 * display has ended, its listener polls that queue and routes the message to the pair matching its
 * type. Within each pair the slots alternate, and switchTopMessageForce moves the pair's next
 * pointer after each show.
 */
package com.alibaba.wireless.livecore.frame.chat;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.alibaba.mro.R;
import com.alibaba.wireless.livecore.core.MessageProviderExtend;
import com.alibaba.wireless.livecore.view.TopMessageView;
import com.taobao.taolive.sdk.utils.TaoLog;

import java.util.Comparator;
import java.util.PriorityQueue;

public class TopMessageManage {

    private TopMessageView topMessageView0, topMessageView1, topMessageView0_1, topMessageView1_1;

    /**
     * Slot to style next in each pair; each pointer flips to its partner after every switch.
     */
    private TopMessageView nextTopMessageView, nextTopMessageView_1;

    /**
     * One queue for both message kinds, so a finishing regular slot can pull up an explain
     * message, and the other way round.
     */
    private LivePriorityQueue mTopMessageQueue = new LivePriorityQueue();

    /**
     * Set through setAnchor; when true, type 1003 messages are dropped.
     */
    private boolean isAnchor = false;

    public TopMessageManage(ViewGroup parent) {
        topMessageView0 = (TopMessageView)parent.findViewById(R.id.taolive_topmessage_view0);
        topMessageView1 = (TopMessageView)parent.findViewById(R.id.taolive_topmessage_view1);

        topMessageView0_1 = (TopMessageView)parent.findViewById(R.id.taolive_topmessage_view0_1);
        topMessageView1_1 = (TopMessageView)parent.findViewById(R.id.taolive_topmessage_view1_1);

        topMessageView0.setVisibility(View.GONE);
        topMessageView1.setVisibility(View.GONE);

        topMessageView0_1.setVisibility(View.GONE);
        topMessageView1_1.setVisibility(View.GONE);

        topMessageView0.setShowStatusLisener(mTopViewLisener);
        topMessageView1.setShowStatusLisener(mTopViewLisener);

        topMessageView0_1.setShowStatusLisener(mTopViewLisener1);
        topMessageView1_1.setShowStatusLisener(mTopViewLisener1);

        nextTopMessageView = topMessageView0;
        nextTopMessageView_1 = topMessageView0_1;
    }

    /**
     * Listener for the regular pair.
     */
    TopMessageView.TopMsgShowStatusLisener mTopViewLisener = new TopMessageView.TopMsgShowStatusLisener() {
        @Override
        public void onTopViewShowEnd() {
            synchronized (this) {
                if(mTopMessageQueue != null) {
                    // An empty queue yields null, and then nothing new is shown and both pointers
                    // stay put.
                    PriorityElem elem = mTopMessageQueue.pollMessage();
                    if(elem != null && elem instanceof ChatTopMessage) {
                        TaoLog.Logd("Live", "onTopViewShowEnd: " + elem.getType() + "; msg cnt: " + elem.getMsgCnt());
                        // Routes by the polled message's type, not by which pair finished, so the
                        // explain pair can be refilled from here.
                        if(elem.getType() == MessageProviderExtend.MSG_TYPE_EXPLAIN) {
                            nextTopMessageView_1.setTopViewStyle((ChatTopMessage) elem);
                        } else {
                            nextTopMessageView.setTopViewStyle((ChatTopMessage) elem);
                        }

                        switchTopMessageForce(elem.getType());
                    }
                }
            }
        }

        @Override
        public void onTopViewHideForce() {
            TaoLog.Logd("Live", "onTopViewHideForce");
            // Force-hide touches only the regular pair and leaves queued messages in place.
            getTopMessageHideAnimator(topMessageView0);
            getTopMessageHideAnimator(topMessageView1);
        }
    };

    /**
     * Listener for the explain pair; its show-end handling matches mTopViewLisener.
     */
    TopMessageView.TopMsgShowStatusLisener mTopViewLisener1 = new TopMessageView.TopMsgShowStatusLisener() {
        @Override
        public void onTopViewShowEnd() {
            synchronized (this) {
                if(mTopMessageQueue != null) {
                    PriorityElem elem = mTopMessageQueue.pollMessage();
                    if(elem != null && elem instanceof ChatTopMessage) {
                        TaoLog.Logd("Live", "onTopViewShowEnd: " + elem.getType() + "; msg cnt: " + elem.getMsgCnt());
                        if(elem.getType() == MessageProviderExtend.MSG_TYPE_EXPLAIN) {
                            nextTopMessageView_1.setTopViewStyle((ChatTopMessage) elem);
                        } else {
                            nextTopMessageView.setTopViewStyle((ChatTopMessage) elem);
                        }

                        switchTopMessageForce(elem.getType());
                    }
                }
            }
        }

        @Override
        public void onTopViewHideForce() {
            TaoLog.Logd("Live", "onTopViewHideForce1");
            // Hides only the explain pair.
            getTopMessageHideAnimator(topMessageView0_1);
            getTopMessageHideAnimator(topMessageView1_1);
        }
    };

    /**
     * Passes the anchor flag to all four slots and keeps it for the type 1003 check in
     * showTopMessage.
     */
    public void setAnchor(boolean isAnchor) {
        this.isAnchor = isAnchor;
        topMessageView0.isAnchor(isAnchor);
        topMessageView1.isAnchor(isAnchor);

        topMessageView0_1.isAnchor(isAnchor);
        topMessageView1_1.isAnchor(isAnchor);
    }

    /**
     * data is handed to ChatTopMessage.setupChatTopMessage; a null result means nothing is shown
     * or queued.
     */
    public void showTopMessage(int type, Object data) {
        synchronized (this) {
            TaoLog.Logd("Live", "showTopMessage:" + type);
            ChatTopMessage message = ChatTopMessage.setupChatTopMessage(type, data);
            // The message is built before this check, so for an anchor a type 1003 message is
            // created and then discarded.
            if(type == 1003 && isAnchor){
                return;
            }

            // type 30009 uses its own pair of views
            if(type == MessageProviderExtend.MSG_TYPE_EXPLAIN) {
                if (message != null && mTopMessageQueue != null && nextTopMessageView_1 != null) {
                    // High-rank messages skip the queue and replace whatever the pair shows. The
                    // all-hidden check covers all four slots, so a visible explain slot makes a
                    // regular message queue even while the regular pair is idle.
                    if (isTopViewFirstShow() || message.isHighRank()) {
                        TaoLog.Logd("Live", "showTopMessage, switch:" + type);
                        nextTopMessageView_1.setTopViewStyle(message);
                        switchTopMessageForce(type);
                    } else {
                        TaoLog.Logd("Live", "showTopMessage, queue:" + type);
                        // Merging raises the count of an equal queued message instead of adding
                        // another entry.
                        mTopMessageQueue.offerTopQueue(message, message.isMerge());
                    }
                }
            } else {
                if (message != null && mTopMessageQueue != null && nextTopMessageView != null) {
                    if (isTopViewFirstShow() || message.isHighRank()) {
                        TaoLog.Logd("Live", "showTopMessage, switch:" + type);
                        nextTopMessageView.setTopViewStyle(message);
                        switchTopMessageForce(type);
                    } else {
                        TaoLog.Logd("Live", "showTopMessage, queue:" + type);
                        mTopMessageQueue.offerTopQueue(message, message.isMerge());
                    }
                }
            }
        }
    }

    /**
     * Drops show rank on all four slots and empties the queue without changing visibility.
     */
    public void onDestroy(){
        if(topMessageView0 != null){
            topMessageView0.setHideRank();
        }

        if(topMessageView1 != null){
            topMessageView1.setHideRank();
        }

        if(topMessageView0_1 != null){
            topMessageView0_1.setHideRank();
        }

        if(topMessageView1_1 != null){
            topMessageView1_1.setHideRank();
        }

        if(mTopMessageQueue != null){
            mTopMessageQueue.clearTopMessage();
        }
    }

    /**
     * Hides all four slots and empties the queue, so the next message passes isTopViewFirstShow;
     * the next pointers keep their current slots.
     */
    public void reset(){
        closeTopMessageAll();
        if(mTopMessageQueue != null){
            mTopMessageQueue.clearTopMessage();
        }
    }

    private void closeTopMessageAll(){
        getTopMessageHideAnimator(topMessageView0);
        getTopMessageHideAnimator(topMessageView1);
        getTopMessageHideAnimator(topMessageView0_1);
        getTopMessageHideAnimator(topMessageView1_1);
    }

    /**
     * True only when all four slots exist and are GONE.
     */
    private boolean isTopViewFirstShow(){
        return topMessageView0 != null && topMessageView0.getVisibility() == View.GONE
                && topMessageView1 != null && topMessageView1.getVisibility() == View.GONE
                && topMessageView0_1 != null && topMessageView0_1.getVisibility() == View.GONE
                && topMessageView1_1 != null && topMessageView1_1.getVisibility() == View.GONE;
    }

    /**
     * Marks 0 and 1 belong to the regular pair, 2 and 3 to the explain pair. Example: with
     * nextTopMessageView at view0, view1 is hidden, view0 enters with mark 0, and the pointer
     * moves to view1, which the next regular message fills.
     */
    private void switchTopMessageForce(int type){
        if(type == MessageProviderExtend.MSG_TYPE_EXPLAIN) {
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

    private void getTopMessageHideAnimator(final TopMessageView topMessageView){
        if(topMessageView == null) {
            return;
        }
        // Show rank is dropped even on a slot that is already GONE.
        topMessageView.setHideRank();
        if(topMessageView.getVisibility() == View.GONE){
            return;
        }

        topMessageView.setVisibility(View.GONE);
    }

    // mark tells which partner view to hide when the view has no measured width yet
    private void getTopMessageEnterAnimator(final TopMessageView topMessageView, final int mark){
        if(topMessageView == null) {
            return;
        }
        TaoLog.Logd("Live", "getTopMessageEnterAnimator:" + topMessageView.getMessage().getType());
        // Raised before the visibility check, so a visible slot that was restyled keeps showing
        // without a second slide-in.
        topMessageView.setShowRank();
        if(topMessageView.getVisibility() == View.VISIBLE){
            return;
        }

        float messageWidth = topMessageView.getMeasuredWidth();
        // An unmeasured view is shown without animation and its partner is hidden directly: mark 0
        // hides view1, 1 hides view0, 2 hides view1_1 and 3 hides view0_1.
        if (messageWidth <= 0) {
            topMessageView.setVisibility(View.VISIBLE);
            if(mark == 0){
                topMessageView1.setVisibility(View.GONE);
            }else if(mark == 1){
                topMessageView0.setVisibility(View.GONE);
            }else if(mark == 2){
                topMessageView1_1.setVisibility(View.GONE);
            }else if(mark == 3){
                topMessageView0_1.setVisibility(View.GONE);
            }
            return;
        }

        // Slides in from the left over 200 ms, starting one width off screen: a 400 px view starts
        // at offset -400.
        float startXValue = 0 - messageWidth;
        TranslateAnimation enterAnimation = new TranslateAnimation(startXValue, 0, 0, 0);
        enterAnimation.setDuration(200L);
        enterAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        enterAnimation.setAnimationListener(new Animation.AnimationListener() {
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
        TaoLog.Logd("Live", "getTopMessageEnterAnimator, start anim: " + topMessageView.getMessage().getType());
        topMessageView.setVisibility(View.VISIBLE);
        topMessageView.startAnimation(enterAnimation);
    }

    /**
     * Rank-ordered buffer holding both regular and explain messages.
     */
    private static class LivePriorityQueue {

        private static final int QUEUE_CAPACITY = 20;

        /**
         * Cap of 200 entries; beyond it, non-merged messages are dropped silently, while merges
         * into queued entries still count.
         */
        private static final int MAX = 200;

        private PriorityQueue<PriorityElem> mPriorityQueue = new PriorityQueue<>(QUEUE_CAPACITY, new Comparator<PriorityElem>() {
            @Override
            public int compare(PriorityElem rhs, PriorityElem lhs) {
                // Higher rank first: the second rank minus the first, so rank 5 is polled before
                // rank 2.
                return lhs.getRank()-rhs.getRank();
            }
        });

        public void offerTopQueue(PriorityElem elem, boolean isMerage) {
            if (isMerage) {
                for(PriorityElem e : mPriorityQueue){
                    if(e.equals(elem)){
                        int cnt = e.getMsgCnt() + 1;
                        e.setMsgCnt(cnt);
                        return;
                    }
                }
            }

            if(mPriorityQueue.size() >= MAX) {
                return;
            }

            mPriorityQueue.offer(elem);
        }

        /**
         * Returns null when the queue is empty.
         */
        public PriorityElem pollMessage() {
            return mPriorityQueue.poll();
        }

        public void clearTopMessage() {
            if(mPriorityQueue != null){
                mPriorityQueue.clear();
            }
        }
    }
}
