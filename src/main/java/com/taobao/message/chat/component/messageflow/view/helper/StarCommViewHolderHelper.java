/*
 * Renders the like (star) and comment area under a chat message bubble and handles its clicks,
 * driven by flags and counts in the message's ext map. render decides whether the area is visible;
 * bindStarCommView then sets star visibility, reads a config flag and fills the comment and star
 * areas. Each area dispatches an expose BubbleEvent and installs a click listener that dispatches
 * click and trace events. The liked state is kept per message code in a static map shared by all
 * instances: every render resets it from ext likeStatus, and a star click sets it to true.
 */
package com.taobao.message.chat.component.messageflow.view.helper;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.alibaba.mro.R;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.view.MessageViewHolder;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.EventProcessor;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.uikit.listener.CustomClickListener;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class StarCommViewHolderHelper extends EventProcessor {

    private static final String TAG = ">>>>>StarCommViewHolderHelper";

    /**
     * 按消息记录是否已点赞
     */
    private static ConcurrentHashMap<MsgCode, AtomicBoolean> concurrentHashMapHasLiked = new ConcurrentHashMap<>();

    private static final String STAR_GIF_URL = "https://gw.alicdn.com/mt/TB1tfypa8Gw3KVjSZFwXXbQ2FXa-96-81.gif";
    public static final String EVENT_MESSAGE_MEDIA_OR_STAR_COMM_COMM_CLICK = "EVENT_MESSAGE_STAR_COMM_COMM_CLICK";
    public static final String EVENT_MESSAGE_STAR_COMM_COMM_CLICK_TRACE = "EVENT_MESSAGE_STAR_COMM_COMM_CLICK_TRACE";
    public static final String EVENT_MESSAGE_STAR_COMM_STAR_CLICK = "EVENT_MESSAGE_STAR_COMM_STAR_CLICK";
    public static final String EVENT_MESSAGE_STAR_COMM_STAR_CLICK_TRACE = "EVENT_MESSAGE_STAR_COMM_STAR_CLICK_TRACE";
    public static final String EVENT_MESSAGE_STAR_COMM_COMM_EXPOSE = "EVENT_MESSAGE_STAR_COMM_COMM_EXPOSE";
    public static final String EVENT_MESSAGE_STAR_COMM_LIKE_EXPOSE = "EVENT_MESSAGE_STAR_COMM_LIKE_EXPOSE";
    public static final String EVENT_MESSAGE_STAR_COMM_STAR_CLICK_CANCEL = "EVENT_MESSAGE_STAR_COMM_STAR_CLICK_CANCEL";
    private static final String KEY_ORANGE_CAN_NOT_CANCEL_STAR_OPEN = "canNotCancelStar";
    /**
     * Starts out true and is overwritten on each bind from the config center: only the value
     * "true" (in any case) makes it true, and a missing entry defaults to "false".
     */
    private boolean canNotCancelStar = true;

    /**
     * Stores a new AtomicBoolean under the message's code, replacing any earlier entry. With
     * isFirstLike, the value comes from ext likeStatus and hasLikedStatus is ignored; otherwise
     * hasLikedStatus is stored. Nothing is stored when messageVO or its ext is null.
     */
    private synchronized void setHasLikedMap(MessageVO messageVO, boolean isFirstLike, boolean hasLikedStatus) {
        if (messageVO == null) {
            return;
        }
        Map ext = messageVO.ext;
        if (ext == null) {
            return;
        }
        Message message = (Message) messageVO.originMessage;
        AtomicBoolean atomicBoolean = new AtomicBoolean(false);
        if (isFirstLike) {
            atomicBoolean.set(ValueUtil.getBoolean(ext, "likeStatus"));
        } else {
            atomicBoolean.set(hasLikedStatus);
        }
        concurrentHashMapHasLiked.put(message.getCode(), atomicBoolean);
    }

    /**
     * Expects an entry for this message's code to exist already; renderStarArea stores one before
     * the first read and before installing the listener that reads it again.
     */
    private synchronized boolean getHasLikedStatus(MessageVO messageVO) {
        Message message = (Message) messageVO.originMessage;
        return concurrentHashMapHasLiked.get(message.getCode()).get();
    }

    public void hide(MessageViewHolder viewHolder) {
        if (null != viewHolder && null != viewHolder.vgStarAndComm) {
            viewHolder.vgStarAndComm.setVisibility(View.GONE);
        }
    }

    public void render(MessageVO messageVO, MessageViewHolder viewHolder) {
        if (checkIfRender(messageVO, viewHolder)) {
            bindStarCommView(messageVO, viewHolder);
        }
    }

    /**
     * Hides vgStarAndComm and returns false when messageVO is null, ext is null or empty, or
     * needShowStarComm is false; otherwise it makes the area visible. A null viewHolder is
     * tolerated here and can still yield true.
     */
    private boolean checkIfRender(MessageVO messageVO, MessageViewHolder viewHolder) {
        if (messageVO == null || messageVO.ext == null || messageVO.ext.isEmpty()) {
            if (null != viewHolder && null != viewHolder.vgStarAndComm) {
                viewHolder.vgStarAndComm.setVisibility(View.GONE);
            }
            return false;
        }
        Map ext = messageVO.ext;
        if (!ValueUtil.getBoolean(ext, "needShowStarComm")) {
            if (null != viewHolder && null != viewHolder.vgStarAndComm) {
                viewHolder.vgStarAndComm.setVisibility(View.GONE);
            }
            return false;
        }
        if (null != viewHolder && null != viewHolder.vgStarAndComm) {
            viewHolder.vgStarAndComm.setVisibility(View.VISIBLE);
        }


        return true;
    }

    /**
     * Repeats the guards of checkIfRender, so a direct call on a null holder or empty ext returns
     * without touching views. The star uses INVISIBLE rather than GONE, so it keeps its space and
     * the layout of the comment side does not shift.
     */
    protected void bindStarCommView(MessageVO messageVO, MessageViewHolder viewHolder) {
        if (viewHolder == null || messageVO == null || messageVO.ext == null || messageVO.ext.isEmpty()) {
            return;
        }
        Map ext = messageVO.ext;
        if (!ValueUtil.getBoolean(ext, "needShowStarComm")) {
            viewHolder.vgStarAndComm.setVisibility(View.GONE);
            return;
        }
        if (!ValueUtil.getBoolean(ext, "needShowStar")) {
            viewHolder.vgStar.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.vgStar.setVisibility(View.VISIBLE);
        }
        String boolStr = ConfigManager.getInstance().getConfigCenter().getBusinessConfig(KEY_ORANGE_CAN_NOT_CANCEL_STAR_OPEN, "false");
        canNotCancelStar = "true".equalsIgnoreCase(boolStr);
        MessageLog.d(TAG, "needShowStarCommis true");
        renderCommArea(messageVO, viewHolder);
        renderStarArea(messageVO, viewHolder);
    }


    /**
     * The expose event fires on every bind, and the click listener is replaced each time. One
     * click dispatches the comment click event and then its trace event, both with the message as
     * object and "comm" as source.
     */
    private void renderCommArea(MessageVO messageVO, MessageViewHolder viewHolder) {
        BubbleEvent bubbleEvent = new BubbleEvent(EVENT_MESSAGE_STAR_COMM_COMM_EXPOSE);
        bubbleEvent.object = messageVO;
        dispatch(bubbleEvent);
        viewHolder.vgComm.setOnClickListener(v -> {
            MessageLog.d(TAG, "vgComm click");

            BubbleEvent bubbleEvent12 = new BubbleEvent(EVENT_MESSAGE_MEDIA_OR_STAR_COMM_COMM_CLICK);
            bubbleEvent12.object = messageVO;
            bubbleEvent12.source = "comm";
            dispatch(bubbleEvent12);

            BubbleEvent bubbleEvent11 = new BubbleEvent(EVENT_MESSAGE_STAR_COMM_COMM_CLICK_TRACE);
            bubbleEvent11.object = messageVO;
            bubbleEvent11.source = "comm";
            dispatch(bubbleEvent11);
        });
        renderCommNumText(messageVO, viewHolder);
    }

    /**
     * The count is INVISIBLE unless needShowStarCommNum is set; an empty or missing commentTotal
     * shows "0".
     */
    private void renderCommNumText(MessageVO messageVO, MessageViewHolder viewHolder) {
        Map ext = messageVO.ext;
        if (!ValueUtil.getBoolean(ext, "needShowStarCommNum")) {
            viewHolder.textViewCommNum.setVisibility(View.INVISIBLE);
            return;
        }
        String commTotal = ValueUtil.getString(ext, "commentTotal");
        if (!TextUtils.isEmpty(commTotal)) {
            viewHolder.textViewCommNum.setText(commTotal);
        } else {
            viewHolder.textViewCommNum.setText("0");
        }
    }



    /**
     * Because the map entry is rewritten from ext likeStatus on every bind, the liked state after
     * a rebind comes from ext and not from earlier clicks.
     */
    private void renderStarArea(MessageVO messageVO, MessageViewHolder viewHolder) {
        BubbleEvent bubbleEvent = new BubbleEvent(EVENT_MESSAGE_STAR_COMM_LIKE_EXPOSE);
        bubbleEvent.object = messageVO;
        dispatch(bubbleEvent);

        /**
         *  初始化是否点赞的状态，取自消息扩展字段 likeStatus
         */
        setHasLikedMap(messageVO, true, ValueUtil.getBoolean(messageVO.ext, "likeStatus"));

        // When the message is already liked, the final frame is shown without animating; otherwise
        // the first frame is shown as the unliked star.
        if (getHasLikedStatus(messageVO)) {
            handleHasLiked(true, viewHolder);
        } else {
            viewHolder.imageViewStar.setImageDrawable(Env.getApplication().getResources().getDrawable(R.drawable.chat_anima_liked_01));
        }

        // CustomClickListener(300) sends a click to onSingleClick or onFastClick, going by the 300
        // interval; fast clicks only log.
        viewHolder.vgStar.setOnClickListener(new CustomClickListener(300) {

            @Override
            protected void onSingleClick() {
                MessageLog.d(TAG, "vgStar click interval is " + 300);
                // A click on an already-liked message only plays the second-like animation and
                // dispatches no events, so this listener never sends a like twice between binds.
                if (getHasLikedStatus(messageVO)) {
                    MessageLog.d(TAG, ">>>>>>>>点过赞不能再点赞");
                    justRenderLikeAnima(viewHolder, false);
                    return;
                }

                BubbleEvent bubbleEvent1 = new BubbleEvent(EVENT_MESSAGE_STAR_COMM_STAR_CLICK);
                bubbleEvent1.object = messageVO;
                dispatch(bubbleEvent1);

                BubbleEvent bubbleEvent2 = new BubbleEvent(EVENT_MESSAGE_STAR_COMM_STAR_CLICK_TRACE);
                bubbleEvent2.object = messageVO;
                dispatch(bubbleEvent2);
                // The liked flag is set to true before the animation runs, so the next click
                // already takes the branch above.
                setHasLikedMap(messageVO, false, true);
                handleHasLiked(false, viewHolder);
            }

            @Override
            protected void onFastClick() {
                MessageLog.d(TAG, ">>>>>onFastClick limit interval is " + 300);
            }
        });
        renderStarNumView(messageVO, viewHolder);
    }

    /**
     * Picks one of two animation-list drawables and runs it; the cast requires both resources to
     * be animation lists. An animation that is still running is stopped before run() is called.
     */
    private void justRenderLikeAnima(MessageViewHolder viewHolder, boolean isFirstLike) {
        if (isFirstLike) {
            viewHolder.imageViewStar.setImageResource(R.drawable.chat_animation_list_liked);
        } else {
            viewHolder.imageViewStar.setImageResource(R.drawable.chat_animation_list_second_liked);
        }
        AnimationDrawable starAnimationDrawable = (AnimationDrawable) viewHolder.imageViewStar.getDrawable();
        if (starAnimationDrawable.isRunning()) {
            starAnimationDrawable.stop();
        }

        if (!starAnimationDrawable.isRunning()) {
            starAnimationDrawable.run();
        }
    }

    /**
     * isLoadData true means the state came from data while binding, so the final frame is set with
     * no animation; false means a fresh click, so the first-like animation plays.
     */
    private void handleHasLiked(boolean isLoadData, MessageViewHolder viewHolder) {
        if (isLoadData) {
            viewHolder.imageViewStar.setImageDrawable(Env.getApplication().getResources().getDrawable(R.drawable.chat_anima_liked_06));
        } else {
            justRenderLikeAnima(viewHolder, true);
        }
    }

    /**
     * Resets the star image to the first frame after clearing the view's features and turning off
     * its auto-size skipping, then lowers the shown count by one through updateLikeText.
     */
    private void handleCancelLike(MessageViewHolder viewHolder) {
        viewHolder.imageViewStar.clearFeatures();
        viewHolder.imageViewStar.setSkipAutoSize(false);
        viewHolder.imageViewStar.setImageDrawable(Env.getApplication().getResources().getDrawable(R.drawable.chat_anima_liked_01));
        updateLikeText(false, viewHolder);
    }

    /**
     * Parses the current count text and moves it by one: a cancel decrements only above zero, and
     * a like increments. For example, "3" with hasLiked false becomes "2", and "0" stays "0". Text
     * that won't parse (for example empty) is logged and left as it is. The new text is set
     * through a post to the UI handler.
     */
    private void updateLikeText(boolean hasLiked /**此参数用来标识当前动作是点赞还是取消点赞**/, MessageViewHolder viewHolder) {
        int currentLikeNum = 0;
        if (viewHolder.textViewStarNum != null && viewHolder.textViewStarNum.getText() != null) {
            try {
                currentLikeNum = Integer.parseInt(viewHolder.textViewStarNum.getText().toString());
            } catch (Exception e) {
                MessageLog.e(TAG, ">>>>> currentLikeNum err" + MessageLog.getStackTrace(e));
                return;
            }
            if (!hasLiked/**取消点赞**/) {
                if (currentLikeNum > 0) {
                    currentLikeNum--;
                }
            } else if (currentLikeNum >= 0) {
                currentLikeNum++;
            }
        }
        int finalCurrentLikeNum = currentLikeNum;
        UIHandler.post(new BaseRunnable() {
            @Override
            public void execute() {
                viewHolder.textViewStarNum.setText(String.valueOf(finalCurrentLikeNum));
            }
        });
    }

    /**
     * Uses the same needShowStarCommNum flag as the comment count, so both counts are shown or
     * hidden together; an empty or missing likeTotal shows "0".
     */
    private void renderStarNumView(MessageVO messageVO, MessageViewHolder viewHolder) {
        Map ext = messageVO.ext;
        if (!ValueUtil.getBoolean(ext, "needShowStarCommNum")) {
            viewHolder.textViewStarNum.setVisibility(View.INVISIBLE);
            return;
        }
        String likeTotal = ValueUtil.getString(ext, "likeTotal");
        if (!TextUtils.isEmpty(likeTotal)) {
            viewHolder.textViewStarNum.setText(likeTotal);
        } else {
            viewHolder.textViewStarNum.setText("0");
        }
    }

}
