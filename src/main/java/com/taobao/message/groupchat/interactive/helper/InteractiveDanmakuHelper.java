package com.taobao.message.groupchat.interactive.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.message.chat.interactive.data.InteractiveDetailDomain;
import com.taobao.message.groupchat.interactive.danmaku.Danmaku;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shows danmaku over the video frame: a message's comments when loaded, and each one sent. A
 * scrolling danmaku crosses the frame in one of three rows; a top or bottom one stays a while
 * centred there. Pause and resume hold and restart them all.
 */
public class InteractiveDanmakuHelper {

    private static final long SCROLL_DURATION = 6000;
    private static final long FIXED_DURATION = 3000;
    private static final long LOAD_INTERVAL = 1000;
    private static final int ROWS = 3;

    private final Context mContext;
    private final FrameLayout mContainer;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<ObjectAnimator> mAnimators = new ArrayList<>();
    private InteractiveDetailDomain mDomain;
    private int mRow;

    public InteractiveDanmakuHelper(Context context, FrameLayout container, InteractiveDetailDomain domain) {
        mContext = context;
        mContainer = container;
        mDomain = domain;
    }

    /** Sends the message's comments across the video one after another. */
    public void loadDanmaku() {
        if (mDomain == null || mDomain.commentList == null) {
            return;
        }
        for (int i = 0; i < mDomain.commentList.size(); i++) {
            Map<String, Object> comment = mDomain.commentList.get(i);
            mHandler.postDelayed(() -> sendDanmaku(Danmaku.Type.comment, Danmaku.Mode.scroll,
                    ValueUtil.getString(comment, "text"), ValueUtil.getString(comment, "head")), i * LOAD_INTERVAL);
        }
    }

    /** Clears what shows and loads the new comments. */
    public void refreshDanmaku(InteractiveDetailDomain domain) {
        clear();
        mDomain = domain;
        loadDanmaku();
    }

    public void danmakuPause() {
        for (ObjectAnimator animator : new ArrayList<>(mAnimators)) {
            animator.pause();
        }
    }

    public void danmakuResume() {
        for (ObjectAnimator animator : new ArrayList<>(mAnimators)) {
            animator.resume();
        }
    }

    public void danmakuDestroy() {
        clear();
    }

    public void sendDanmaku(Danmaku.Type type, Danmaku.Mode mode, String content, String avatarUrl) {
        Danmaku danmaku = new Danmaku(type, mode, content, avatarUrl);
        mHandler.post(() -> show(danmaku));
    }

    private void show(Danmaku danmaku) {
        View view = buildView(danmaku);
        float density = mContext.getResources().getDisplayMetrics().density;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        ObjectAnimator animator;
        if (danmaku.mode == Danmaku.Mode.top || danmaku.mode == Danmaku.Mode.bottom) {
            params.gravity = Gravity.CENTER_HORIZONTAL | (danmaku.mode == Danmaku.Mode.top ? Gravity.TOP : Gravity.BOTTOM);
            animator = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 1f).setDuration(FIXED_DURATION);
        } else {
            params.gravity = Gravity.TOP | Gravity.START;
            params.topMargin = (int) (mRow * 32 * density);
            mRow = (mRow + 1) % ROWS;
            view.setTranslationX(mContainer.getWidth());
            animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, mContainer.getWidth(), -mContainer.getWidth())
                    .setDuration(SCROLL_DURATION);
        }
        mContainer.addView(view, params);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimators.remove(animator);
                mContainer.removeView(view);
            }
        });
        mAnimators.add(animator);
        animator.start();
    }

    private View buildView(Danmaku danmaku) {
        float density = mContext.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        if (!TextUtils.isEmpty(danmaku.avatarUrl)) {
            TUrlImageView avatar = new TUrlImageView(mContext);
            avatar.setImageUrl(danmaku.avatarUrl);
            int size = (int) (24 * density);
            layout.addView(avatar, new LinearLayout.LayoutParams(size, size));
        }
        TextView text = new TextView(mContext);
        text.setTextColor(Color.WHITE);
        text.setShadowLayer(2, 1, 1, Color.BLACK);
        text.setPadding((int) (4 * density), 0, (int) (4 * density), 0);
        text.setText(danmaku.type == Danmaku.Type.like && TextUtils.isEmpty(danmaku.content) ? "赞" : danmaku.content);
        layout.addView(text);
        return layout;
    }

    private void clear() {
        mHandler.removeCallbacksAndMessages(null);
        // cancelling ends each animator, which takes its danmaku off the frame; the video stays
        for (ObjectAnimator animator : new ArrayList<>(mAnimators)) {
            animator.cancel();
        }
    }
}
