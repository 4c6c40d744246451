/*
 * Shows like animations in a FavorLayout pinned to the right edge of its parent. Updates come from
 * room messages and interactive events. A ChatRoomInfo message seeds mLastBizCount. Each later
 * count message animates the rise from that baseline, capped at MAX_COUNT, and then stores the new
 * count as the baseline. reset sets the baseline to -1, so the next count shows a fixed two and
 * re-seeds it. An interactive event of type 5000 calls addFavor(true) on the view directly.
 */
package com.alibaba.wireless.livecore.frame;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.mro.R;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.util.AndroidUtils;
import com.alibaba.wireless.livecore.view.FavorLayout;
import com.taobao.taolive.sdk.model.common.ChatRoomInfo;
import com.taobao.taolive.sdk.utils.DensityUtil;

/**
 * 点赞模块
 *
 */
public class FavorFrame extends IFrame {
    /**
     * Upper bound on how many favors a single count update animates.
     */
    private static final int MAX_COUNT = 10;
    private FavorLayout mFavorView;
    /**
     * Last count seen. -1 after reset means no baseline is known yet.
     */
    private long mLastBizCount = 0;

    public FavorFrame(Context context, boolean landscape) {
        super(context, landscape);
    }

    @Override
    public void onCreateView(ViewGroup parent) {
        super.onCreateView(parent);
        // The view exists only when a parent is given. addFavor returns early while it is null.
        if (parent != null) {
            mFavorView = (FavorLayout) LayoutInflater.from(mContext).inflate(R.layout.live_frame_favor, null);
            parent.addView(mFavorView);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    AndroidUtils.dipToPixel(150f), ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.topMargin = DensityUtil.dip2px(parent.getContext(), 60f);
            layoutParams.bottomMargin = DensityUtil.dip2px(parent.getContext(), -15f);
            layoutParams.addRule(RelativeLayout.ABOVE, R.id.taolive_chat_bar);
            mFavorView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void handleMessage(int type, Object obj) {
        // Type 1002 carries a Long running count. Type 1013 carries a ChatRoomInfo whose favorNum
        // becomes the baseline.
        if (type == 1002) {
            addFavor((Long) obj);
        } else if (type == 1013) {
            ChatRoomInfo chatRoomInfo = (ChatRoomInfo) obj;
            initBizCount(chatRoomInfo.favorNum);
        }
    }

    @Override
    public boolean acceptMessage(int type) {
        return type == 1002 ||
                type == 1013;
    }

    public void initBizCount(long bizCount) {
        mLastBizCount = bizCount;
    }

    private void addFavor(long bizCount) {
        if (mFavorView == null) {
            return;
        }
        // With no baseline, a fixed two favors are shown instead of a difference.
        if (mLastBizCount < 0) {
            mFavorView.addFavor(2);
        } else {
            // Example: with a baseline of 100, a count of 104 animates 4, while a count of 130
            // gives 30 and is capped at 10.
            long newCount = bizCount - mLastBizCount;
            if (newCount < MAX_COUNT) {
                mFavorView.addFavor((int) newCount);
            } else {
                mFavorView.addFavor(MAX_COUNT);
            }
        }
        // Stored in every case, so each update animates only what is new since the previous one.
        mLastBizCount = bizCount;
    }

    @Override
    public void reset() {
        // Forces the next count message into the fixed-two branch, until a count or room info sets
        // a new baseline.
        mLastBizCount = -1;
        mFavorView.setVisibility(View.VISIBLE);
        mFavorView.clearFavor();
    }

    @Override
    public void onEvent(InteractiveEvent event) {
        if (event.getType() == 5000) {
            mFavorView.addFavor(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mFavorView != null) {
            mFavorView.destroy();
        }
    }

    @Override
    public void onDataArrive(int result) {

    }
}
