/*
 * Shows rocket-style chat banners for buyers whose level meets a configured threshold, using two
 * RocketMessageView slots that take turns. showRocketMessage parses the PowerMessage payload and
 * builds a ChatTopMessage. It shows that message at once when both slots are hidden, or otherwise
 * pushes it into a rank-ordered queue. When a shown slot reports that its display has ended, the
 * listener polls the next queued message, styles the slot named by nextRocketMessageView and swaps
 * the slots. setConf must run before messages arrive, because the threshold, text and duration
 * settings and the isExhibition switch all come from it, and isExhibition stays false until then.
 */
package com.alibaba.wireless.livecore.frame.chat;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.livecore.core.MessageProviderExtend;
import com.alibaba.wireless.livecore.mtop.detail_new.AliLiveNewDetailData;
import com.alibaba.wireless.livecore.view.RocketMessageView;
import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.taolive.sdk.utils.TaoLog;

import java.util.Comparator;
import java.util.PriorityQueue;
import java.util.regex.Pattern;

public class RocketMessageManage {

    /**
     * Text-count and duration settings from setConf, passed unchanged to
     * RocketMessageView.setViewStyle along with each message.
     */
    private String rocketText;
    private String duration;
    /**
     * Minimum buyer level from setConf; only its digits are compared, so a value like "V3" acts as
     * 3.
     */
    private String level;
    /**
     * Gate read by showRocketMessage and switchMessageForce; while false, incoming messages are
     * dropped and no slot is switched.
     */
    private boolean isExhibition;

    private RocketMessageView rocketMessageView0, rocketMessageView1;

    /**
     * Slot that the next message is styled into and then shown; switchMessageForce flips it to the
     * other slot after each show, so view0 and view1 alternate.
     */
    private RocketMessageView nextRocketMessageView;

    private LivePriorityQueue mRocketMessageQueue = new LivePriorityQueue();

    public RocketMessageManage(ViewGroup parent) {
        rocketMessageView0 = (RocketMessageView)parent.findViewById(R.id.taolive_rocket_view1);
        rocketMessageView1 = (RocketMessageView)parent.findViewById(R.id.taolive_rocket_view2);

        rocketMessageView0.setVisibility(View.GONE);
        rocketMessageView1.setVisibility(View.GONE);

        rocketMessageView0.setShowStatusLisener(mRocketViewLisener);
        rocketMessageView1.setShowStatusLisener(mRocketViewLisener);

        nextRocketMessageView = rocketMessageView0;
    }

    /**
     * Shared by both slots, so whichever slot finishes pulls up the next queued message; with an
     * empty queue nothing is shown and nextRocketMessageView stays as is.
     */
    RocketMessageView.MsgShowStatusLisener mRocketViewLisener = new RocketMessageView.MsgShowStatusLisener() {
        @Override
        public void onViewShowEnd() {
            synchronized(this) {
                if(mRocketMessageQueue != null) {
                    PriorityElem elem = mRocketMessageQueue.pollMessage();
                    if(elem != null && elem instanceof ChatTopMessage) {
                        TaoLog.Logd("Live", "onViewShowEnd: " + elem.getType() + "; msg cnt: " + elem.getMsgCnt());
                        if (elem.getType() == MessageProviderExtend.MSG_TYPE_BIG_B) {
                            // Styles the idle slot before switchMessageForce reveals it; non-BIG_B
                            // entries are not styled here, and switchMessageForce ignores them
                            // too.
                            nextRocketMessageView.setViewStyle((ChatTopMessage) elem, rocketText, duration);
                        }
                        switchMessageForce(elem.getType());
                    }
                }
            }
        }

        @Override
        public void onViewHideForce() {
            TaoLog.Logd("Live", "onViewHideForce");
            // Hides both slots but leaves queued messages in place.
            getMessageHideAnimator(rocketMessageView0);
            getMessageHideAnimator(rocketMessageView1);
        }
    };

    /**
     * The data argument must be a PowerMessage whose data bytes hold a JSON object with a
     * levelInfo entry.
     */
    public void showRocketMessage(int type, Object data) {
        if(isExhibition) {
            synchronized (this) {
                TaoLog.Logd("Live", "showRocketMessage:" + type);
                ChatTopMessage message = null;
                PowerMessage msg = (PowerMessage) data;
                // Decodes the payload bytes with the platform default charset before JSON parsing.
                String temp = new String(msg.data);
                JSONObject msgData = (JSONObject) JSON.parse(temp);
                AliLiveNewDetailData.LevelInfo levelInfo = msgData.getObject("levelInfo", AliLiveNewDetailData.LevelInfo.class);
                if (levelInfo != null && !TextUtils.isEmpty(levelInfo.buyerLevel)) {
                    // only buyers at or above the configured level get a rocket message
                    String buyerLevel = Pattern.compile("[^0-9]").matcher(levelInfo.buyerLevel).replaceAll("");
                    String currentLevel = Pattern.compile("[^0-9]").matcher(level).replaceAll("");
                    // Non-digits are stripped from both levels before comparing: buyer "L5"
                    // against threshold "V3" gives 5 >= 3, so a message is built. A level with no
                    // digits leaves an empty string, which Integer.parseInt rejects with a
                    // NumberFormatException.
                    if (Integer.parseInt(buyerLevel) >= Integer.parseInt(currentLevel)) {
                        String nick = msg.from;
                        // Messages without a sender nick are never built, so they are neither
                        // shown nor queued.
                        if (!TextUtils.isEmpty(nick)) {
                            message = new ChatTopMessage(MessageProviderExtend.MSG_TYPE_BIG_B, nick, msg);
                        }
                    }
                }

                // The message is always built as BIG_B, but it is used only when the caller's type
                // is BIG_B as well; other types are ignored.
                if (type == MessageProviderExtend.MSG_TYPE_BIG_B && message != null && mRocketMessageQueue != null && nextRocketMessageView != null) {
                    // With both slots hidden the message is shown right away; otherwise it waits
                    // until the visible slot reports its end. Example: the first message goes into
                    // view0, which is shown, and nextRocketMessageView moves to view1; a second
                    // message arriving while view0 is visible is queued.
                    if (isViewFirstShow()) {
                        TaoLog.Logd("Live", "showMessage, switch:" + type);
                        nextRocketMessageView.setViewStyle(message, rocketText, duration);
                        switchMessageForce(type);
                    } else {
                        TaoLog.Logd("Live", "showMessage, queue:" + type);
                        // With merging on, an equal message already in the queue has its count
                        // raised instead of gaining a second entry.
                        mRocketMessageQueue.offerQueue(message, message.isMerge());
                    }
                }
            }
        }
    }

    /**
     * Drops show rank on both slots and empties the queue without changing view visibility.
     */
    public void onDestroy(){
        if(rocketMessageView0 != null){
            rocketMessageView0.setHideRank();
        }

        if(rocketMessageView1 != null){
            rocketMessageView1.setHideRank();
        }

        if(mRocketMessageQueue != null){
            mRocketMessageQueue.clearMessage();
        }
    }

    /**
     * Hides both slots and empties the queue, so the next message passes the both-hidden check and
     * is shown at once; nextRocketMessageView is not reset.
     */
    public void reset(){
        closeRocketMessageAll();
        if(mRocketMessageQueue != null){
            mRocketMessageQueue.clearMessage();
        }
    }

    private void closeRocketMessageAll(){
        getMessageHideAnimator(rocketMessageView0);
        getMessageHideAnimator(rocketMessageView1);
    }

    /**
     * True only when both slots exist and are GONE; a slot that is still displaying makes new
     * messages queue.
     */
    private boolean isViewFirstShow(){
        return rocketMessageView0 != null && rocketMessageView0.getVisibility() == View.GONE
                && rocketMessageView1 != null && rocketMessageView1.getVisibility() == View.GONE;
    }

    /**
     * Reveals nextRocketMessageView, hides its partner and points nextRocketMessageView at the
     * partner, which becomes the slot for the following message.
     */
    private void switchMessageForce(int type){
        if(!isExhibition){
            return;
        }
        if(type == MessageProviderExtend.MSG_TYPE_BIG_B){
            if(nextRocketMessageView.equals(rocketMessageView0)){
                getMessageHideAnimator(rocketMessageView1);
                getMessageEnterAnimator(rocketMessageView0, 0);
                nextRocketMessageView = rocketMessageView1;
            }else{
                getMessageHideAnimator(rocketMessageView0);
                getMessageEnterAnimator(rocketMessageView1, 1);
                nextRocketMessageView = rocketMessageView0;
            }
        }
    }

    private void getMessageHideAnimator(final RocketMessageView rocketMessage) {
        if (rocketMessage == null && !isExhibition) {
            return;
        }
        // Rank is dropped even for a view that is already GONE.
        rocketMessage.setHideRank();
        if (rocketMessage.getVisibility() == View.GONE) {
            return;
        }

        rocketMessage.setVisibility(View.GONE);
    }

    // mark 0 shows view 0 and hides view 1, mark 1 the other way round
    private void getMessageEnterAnimator(final RocketMessageView rocketMessage, final int mark){
        if(rocketMessage == null){
            return;
        }

        TaoLog.Logd("Live", "getMessageEnterAnimator:" + rocketMessage.getMessage().getType());
        // Show rank is raised before the visibility check, so an already visible slot keeps
        // showing and is not animated again.
        rocketMessage.setShowRank();
        if(rocketMessage.getVisibility() == View.VISIBLE){
            return;
        }

        float messageWidth = rocketMessage.getMeasuredWidth();
        // A width of 0 means the view has not been measured yet, so it cannot slide in by its
        // width; it is shown directly and the partner named by mark is hidden.
        if (messageWidth <= 0) {
            rocketMessage.setVisibility(View.VISIBLE);
            if(mark == 0){
                rocketMessageView1.setVisibility(View.GONE);
            }else if(mark == 1){
                rocketMessageView0.setVisibility(View.GONE);
            }
            return;
        }

        // Slides in from the left by its own width over 200 ms: a 300 px wide view starts at x
        // offset -300 and ends at 0.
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
        TaoLog.Logd("Live", "getMessageEnterAnimator, start anim: " + rocketMessage.getMessage().getType());
        rocketMessage.setVisibility(View.VISIBLE);
        rocketMessage.startAnimation(enterAnimation);
    }

    /**
     * Stores the threshold and display settings; call this before messages arrive.
     */
    public void setConf(String exhibition_rocket_textcount, String exhibition_rocket_duration, String exhibition_rocket_level, boolean isExhibition){
        rocketText = exhibition_rocket_textcount;
        duration = exhibition_rocket_duration;
        level = exhibition_rocket_level;
        this.isExhibition = isExhibition;
    }

    private static class LivePriorityQueue {

        /**
         * Only the initial heap capacity; the real limit is MAX.
         */
        private static final int QUEUE_CAPACITY = 20;

        /**
         * Once 200 entries are queued, new non-merged messages are dropped silently.
         */
        private static final int MAX = 200;

        private PriorityQueue<PriorityElem> mPriorityQueue = new PriorityQueue<>(QUEUE_CAPACITY, new Comparator<PriorityElem>() {
            @Override
            public int compare(PriorityElem rhs, PriorityElem lhs) {
                // Returns the second rank minus the first, so the higher rank is polled first;
                // with ranks 2 and 5, rank 5 comes out before rank 2.
                return lhs.getRank()-rhs.getRank();
            }
        });

        public void offerQueue(PriorityElem elem, boolean isMerage) {
            if (isMerage) {
                // Linear scan using PriorityElem.equals; a match only has its count raised and is
                // never re-added, so merging still works when the queue is full.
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

        public void clearMessage() {
            if(mPriorityQueue != null){
                mPriorityQueue.clear();
            }
        }
    }
}
