/*
 * Turns RecyclerView scroll events into 0/1 signals for registered stick-scroll listeners. The
 * listener from getScrollListener reads the total scroll offset of a PartnerRecyclerView. When dy
 * is positive it passes the offset to onScrollUp, and otherwise to onScrollDown. Each of these
 * notifies listeners in reverse order of registration: onScrollUp sends 1 once the offset reaches
 * one screen height, and onScrollDown sends 0 while the offset is below it. Nothing is sent until
 * setStickPosition supplies a non-null fragment, and offsets equal to a V10HeaderStickAnimation
 * sentinel are ignored.
 */
package com.alibaba.wireless.home.v10.stickAnimation;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.home.homepage.AnimationManagerV2;
import com.alibaba.wireless.home.v10.tabFragment.V10HomeTabBaseFragment;
import com.alibaba.wireless.search.aksearch.uikit.PartnerRecyclerView;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.widget.title.HomeNavigatorView;

import java.util.ArrayList;
import java.util.List;

public class V10AnimationManager {

    private V10HomeTabBaseFragment fragment;
    private List<AnimationManagerV2.OnStickScrollListener> mOnStickScrollListener = new ArrayList<>();
    /**
     * Read once when the class loads, so the one-screen threshold does not follow later changes in
     * screen size.
     */
    private static final int ScreenHeight = DisplayUtil.getScreenHeight();
    private int statusBarHeight = DisplayUtil.getStatusBarHeight();

    public void initNavigatorView(HomeNavigatorView view) {
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (dy == 0) return;
            if (fragment == null) return;

            // This value equals STICK_IGNORE. So for a list that is not a PartnerRecyclerView,
            // both handlers return without notifying anyone.
            int stick = -1000000;
            if (recyclerView instanceof PartnerRecyclerView) {
                stick = ((PartnerRecyclerView) recyclerView).getTotalScrollOffset();
            }

            // A positive dy means the content moved toward later items, so dy=12 goes to
            // onScrollUp and dy=-12 goes to onScrollDown.
            if (dy > 0) {
                onScrollUp(stick);
            } else {
                onScrollDown(stick);
            }
        }
    };


    public RecyclerView.OnScrollListener getScrollListener() {
        return scrollListener;
    }

    public void onScrollUp(int stick) {
        if (mOnStickScrollListener.isEmpty()) {
            return;
        }
        Log.d("onScrollUp", "offset --> " + stick);

        if (stick == V10HeaderStickAnimation.STICK_IGNORE || stick == V10HeaderStickAnimation.STICK_NONE || stick == V10HeaderStickAnimation.STICK_FULL) {
            return;
        }
        // Example with a 2000 px screen: an offset of 2000 sends 1 to every listener, while 1999
        // sends nothing on this path.
        if (stick>=ScreenHeight) {
            for (int j = mOnStickScrollListener.size() - 1; j >= 0; j--) {
                mOnStickScrollListener.get(j).onScrolled(1);
            }
        }
    }

    public void onScrollDown(int stick) {
        if (mOnStickScrollListener.isEmpty()) {
            return;
        }
        Log.d("onScrollDown", "offset --> " + stick);

        if (stick == V10HeaderStickAnimation.STICK_IGNORE || stick == V10HeaderStickAnimation.STICK_NONE || stick == V10HeaderStickAnimation.STICK_FULL) {
            return;
        }
        // The sentinel check above matters here. All three sentinels are negative, so without it
        // they would pass this test and send 0. With a 2000 px screen, an offset of 1500 sends 0
        // and 2500 sends nothing.
        if (stick < ScreenHeight) {
            for (int j = mOnStickScrollListener.size() - 1; j >= 0; j--) {
                mOnStickScrollListener.get(j).onScrolled(0);
            }
        }
    }

    /**
     * Only the null check in onScrolled reads this fragment, so scroll events are dropped until a
     * non-null one is set here.
     */
    public void setStickPosition(V10HomeTabBaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 添加自定义滑动监听逻辑
     *
     * @param onStickScrollListener
     */
    public void addOnStickScrollListener(AnimationManagerV2.OnStickScrollListener onStickScrollListener) {
        // Null is dropped, but duplicates are kept, and each registration is notified separately.
        if (onStickScrollListener == null) return;
        mOnStickScrollListener.add(onStickScrollListener);
    }
}
