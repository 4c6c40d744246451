/*
 * RecyclerView that nests: an outer list whose last item holds a ViewPager of CybertronFragments,
 * each with its own NestedRecyclerView. Each instance lazily resolves its outermost
 * NestedRecyclerView ancestor, or itself when there is none, and acts as "parent" or "child" from
 * that. Touch handling records the finger's direction in isScrollDown. On ACTION_MOVE at the edges
 * chosen by needHandover, it sends a synthetic UP and then a DOWN so the gesture passes to the
 * other list. isReachTop and isReachBottom cover linear and staggered layouts, skip zero-height
 * items, and are read by NestedLinearLayoutManager and NestedRVOnScrollListener.
 */
package com.alibaba.wireless.cybertron.component.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.cybertron.bundle.CybertronFragment;
import com.alibaba.wireless.cybertron.component.tab.ViewPagerAdapter;
import com.alibaba.wireless.ut.DataTrack;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.HashMap;
import java.util.Map;

public class NestedRecyclerView extends TRecyclerView {
    public boolean hasShown = false;
    private static final String TAG = "NestedRecyclerView";
    /**
     * Resolved once by getParentRecyclerView; it equals this for the outermost list.
     */
    private NestedRecyclerView parentRv;
    /**
     * View-tag key under which the "parent" or "child" label for log lines is stored.
     */
    private static final int RV_TYPE = Integer.MAX_VALUE;
    private NestedRVOnScrollListener scrollListener = new NestedRVOnScrollListener();
    /**
     * true unless the finger has moved down since the press; it is reset to true on UP and CANCEL.
     */
    public boolean isScrollDown = true;

    /**
     * -1 means no press position is recorded.
     */
    private float lastDownY = -1;

    public NestedRecyclerView(Context context) {
        super(context);
        init();
    }

    public NestedRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NestedRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addOnScrollListener(scrollListener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Resolves parentRv before any touch handling, since isParentCanScroll and needHandover
        // read it.
        getParentRecyclerView(this);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        try {
            super.onLayout(changed, left, top, right, bottom);
        } catch (Exception exception) {
            // A failed layout is printed and tracked, not rethrown.
            exception.printStackTrace();
            Map<String, String> map = new HashMap<>();
            map.put("stackTrace", exception.getLocalizedMessage());
            DataTrack.getInstance().customEvent("", "NestedRecyclerViewOnLayoutError", map);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Direction is tracked here as well as in onTouchEvent, because a MOVE can reach
        // onInterceptTouchEvent without reaching this view's onTouchEvent.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // 记录手指按下时的Y
            lastDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // A MOVE with no recorded press only records the start. Example: down at y=500 and
            // move to y=520 gives +20, so isScrollDown becomes false; a move to y=480 gives true.
            if (lastDownY < 0) {
                // 如果没有按下，则记录起始Y的坐标
                lastDownY = ev.getY();
            } else {
                // 检测手指移动的方向
                isScrollDown = ev.getY() - lastDownY > 0 ? false : true;
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP
                || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            // 手指抬起或者事件取消，将起始Y重置为-1，方向置为true（向上滑动）
            lastDownY = -1;
            isScrollDown = true;
        }
        // Only records state; the interception decision stays with the base class.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // 记录手指按下时的Y
            lastDownY = ev.getY();
            Log.d(TAG, getTag(RV_TYPE) + " onTouchEvent ACTION_DOWN ev=" + ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            if (lastDownY < 0) {
                // 如果没有按下，则记录起始Y的坐标
                lastDownY = ev.getY();
            } else {
                // 检测手指移动的方向
                isScrollDown = ev.getY() - lastDownY > 0 ? false : true;
            }

            // 如果父RV可滑动，则将事件强制传递给父
            if (isParentCanScroll()) {
                // For an inner list whose outer manager currently allows vertical scrolling, every
                // MOVE is given to the outer list and consumed here without reaching super.
                Log.d(TAG, getTag(RV_TYPE) + " handoverMotionEvent DOWN to parent -- force");
                handoverToParent(ev);
                return true;
            }

            // 事件转交给父View或者子View
            handoverMotionEvent(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP
                || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            // 手指抬起或者事件取消，将起始Y重置为-1，方向置为true（向上滑动）
            lastDownY = -1;
            // Releasing or cancelling clears both the press position and the direction.
            isScrollDown = true;
            Log.d(TAG, getTag(RV_TYPE) + " onTouchEvent ACTION_UP/ACTION_CANCEL ev=" + ev);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void scrollToPosition(int position) {
        RecyclerView recyclerView = getLastRecyclerView();
        // Scrolling to 0 also resets the inner list to its first item, so both lists start from
        // their tops.
        if (recyclerView != null && position == 0) {
            recyclerView.scrollToPosition(0);
        }
        super.scrollToPosition(position);
    }

    /**
     * 获取滑动的事件需要转交的RecyclerView.
     *
     * @return the recycler view
     */
    private NestedRecyclerView getHandoverTarget() {
        // An inner list hands off to its outer list; the outer list hands off to the inner list in
        // its last item, which may be null.
        NestedRecyclerView target;
        if (parentRv != null && parentRv != this) {
            target = parentRv;
        } else {
            target = getLastRecyclerView();
        }
        return target;
    }

    /**
     * 将滑动事件转交，父View取消本次事件直接在parentRV的Item上滑动；或者父RecyclerView的滑动事件转交给孙子的RecyclerView.
     *
     * @param ev Current MotionEvent received by the ViewGroup.
     */
    private void handoverMotionEvent(MotionEvent ev) {
        try {
            NestedRecyclerView handoverTarget = getHandoverTarget();
            if (handoverTarget == null) {
                return;
            }

            // Only MOVE events are ever handed over; other actions return without effect.
            if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
                boolean needHandover = needHandover(ev);

                if (!needHandover) {
                    return;
                }

                //如果是强制将事件转交给父亲的逻辑，则转交的目标也是父亲
                if (handoverTarget == parentRv) {
                    // The target equals parentRv only when this view is an inner list.
                    handoverToParent(ev);
                } else {
                    handoverToChild(ev);
                }
            }
        } catch (Exception e) {
            // Any failure during handover is printed and the event continues to
            // super.onTouchEvent.
            e.printStackTrace();
        }
    }

    private void handoverToChild(MotionEvent ev) {
        // The copied event first ends this view's gesture with an UP. Interception is then
        // re-enabled, and a DOWN at the same point is dispatched to this view again so normal
        // dispatch can start a new gesture in the child under the finger.
        MotionEvent upEv = MotionEvent.obtainNoHistory(ev); // 拷贝事件，修改UP
        upEv.setAction(MotionEvent.ACTION_UP);
        // 模拟手指滑出本层RecyclerView的情况
        dispatchTouchEvent(upEv);
        requestDisallowInterceptTouchEvent(false);
        Log.d(TAG, getTag(RV_TYPE) + " handoverMotionEvent UP");

        // 将ACTION_DOWN发给子View
        upEv.setAction(MotionEvent.ACTION_DOWN);
        dispatchTouchEvent(upEv);
        Log.d(TAG, getTag(RV_TYPE) + " handoverMotionEvent DOWN to child");
    }

    /**
     * The DOWN for the outer list is shifted into its frame. Example: this view at screen y=800,
     * the outer list at y=200, and a touch at local y=50 gives the outer list y=650.
     */
    private void handoverToParent(MotionEvent ev) {
        MotionEvent newEv = MotionEvent.obtainNoHistory(ev); // 拷贝事件
        // parent在屏幕上的位置
        int[] parentRvLoc = new int[2];
        parentRv.getLocationOnScreen(parentRvLoc);
        // 当前RV在屏幕上的位置
        int[] thisRvLoc = new int[2];
        getLocationOnScreen(thisRvLoc);
        // 将ACTION_UP给子View
        newEv.setAction(MotionEvent.ACTION_UP);
        dispatchTouchEvent(newEv);
        Log.d(TAG, getTag(RV_TYPE) + " handoverMotionEvent UP");
        // 将ACTION_DOWN发给parentRV，注意修改offsetY
        newEv.setAction(MotionEvent.ACTION_DOWN);
        newEv.offsetLocation(0, thisRvLoc[1] - parentRvLoc[1]);
        parentRv.dispatchTouchEvent(newEv);
        Log.d(TAG, getTag(RV_TYPE) + " handoverMotionEvent DOWN to parent");
    }

    private boolean isParentCanScroll() {
        // Asks the outer list's layout manager, which applies the edge gating when it is a
        // NestedLinearLayoutManager.
        return parentRv != null && parentRv != this && parentRv.getLayoutManager().canScrollVertically();
    }

    private boolean needHandover(MotionEvent ev) {
        boolean needHandover = false;//是否需要将该事件交给相邻的RecyclerView

        // An inner list hands over when the finger moves down, it is at its top, and the outer
        // list is not yet at its top.
        if (parentRv != this) { // 子RV
            boolean isReachTop = isReachTop() && !parentRv.isReachTop(); //判断是否已经显示到顶部
            if (!isScrollDown && isReachTop) {
                needHandover = true;
            }
        } else { // 父RV
            // For the outer list, the condition reduces to the finger moving up while the outer
            // list is at its bottom but the inner list is not.
            boolean isReachBottom = isReachBottom();
            boolean isChildReachBottom = isLastItemReachBottom();
            if (isScrollDown && !(!isReachBottom || (isReachBottom && isChildReachBottom))) {
                needHandover = true;
            }
        }
        return needHandover;
    }

    public NestedRecyclerView getParentRecyclerView(RecyclerView recyclerView) {

        // The walk continues to the root and overwrites parentRv at each match, so it ends on the
        // outermost NestedRecyclerView ancestor. The result is cached and never recomputed.
        if (parentRv == null) {
            ViewParent parent = recyclerView.getParent();
            while (parent != null) {
                if (parent instanceof NestedRecyclerView) {
                    parentRv = (NestedRecyclerView) parent;
                }
                parent = parent.getParent();
            }
            if (parentRv == null) {
                parentRv = (NestedRecyclerView) recyclerView;
            }
            // The label only feeds the log lines.
            setTag(RV_TYPE, parentRv == this ? "parent" : "child");
        }
        return parentRv;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // The velocity is stored before the fling starts, so onScrolled calls during the fling can
        // read it.
        scrollListener.setVelocityY(velocityY);
        return super.fling(velocityX, velocityY);
    }


    /**
     * Check if is reach top boolean.
     *
     * @return the boolean
     */
    public boolean isReachTop() {
        // An empty list counts as being at the top.
        if (getItemCount() == 0) {
            return true;
        }
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        boolean isReachTop = false;
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager stgManager = (StaggeredGridLayoutManager) layoutManager;
            // Takes the smallest non-negative first-completely-visible position across spans; for
            // example, spans [3, 0] give 0.
            int[] into = stgManager.findFirstCompletelyVisibleItemPositions(null);
            int pos = -1;
            for (int i = 0; i < into.length; i++) {
                if (into[i] >= 0 && (pos == -1 || pos > into[i])) {
                    pos = into[i];
                }
            }

            pos = findRealTopVisiablePos(stgManager, pos);

            // If no item is fully visible, the first partly visible item counts only when its top
            // is exactly 0.
            if (pos < 0) {
                //说明对应位置上的item已经不可见了，或者没有在appbarLayout不透明的时候打开ITEM，那按照顶部不可见的item的位置作为判断标准来看是否需要
                //提前显示appbarlayout
                into = stgManager.findFirstVisibleItemPositions(null);
                pos = -1;
                for (int i = 0; i < into.length; i++) {
                    if (into[i] >= 0 && (pos == -1 || pos > into[i])) {
                        pos = into[i];
                    }
                }

                pos = findRealTopVisiablePos(stgManager, pos);

                View firstComItemView = layoutManager.findViewByPosition(pos);
                //如果并没有接近顶部，那么此时滑动不用提前显示appbarlayout
                if (firstComItemView == null || firstComItemView.getTop() != 0) {
                    pos = -1;
                }
            }

            isReachTop = (pos == 0);
        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
            int pos = linearManager.findFirstCompletelyVisibleItemPosition();

            // Called for its side effect of resolving parentRv.
            getParentRecyclerView(this);
            // Linear lists are at the top only when item 0 is completely visible.
            isReachTop = pos == 0;
        }
        return isReachTop;
    }

    /**
     * 是否滑动到了底部.
     *
     * @return the boolean
     */
    public boolean isReachBottom() {
        if (getItemCount() == 0) {
            return true;
        }
        RecyclerView.LayoutManager layoutManager = getLayoutManager();

        boolean isReachBottom = false;
        int pos = -1;
        int lastPos;
        if (getAdapter() instanceof HeaderViewAdapter) {
            ((HeaderViewAdapter) getAdapter()).getWrappedAdapter().getItemCount();
        } else {
            getAdapter().getItemCount();
        }
        // lastPos comes from the adapter as attached, including any header wrapper's items.
        lastPos = getAdapter().getItemCount() - 1;
        // A list of 0 or 1 items counts as being at the bottom.
        if (lastPos <= 0) {
            return true;
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager stgManager = ((StaggeredGridLayoutManager) layoutManager);
            int[] into = stgManager.findLastCompletelyVisibleItemPositions(null);
            // Uses span 1's last completely visible position when it is non-negative, otherwise
            // span 0's.
            pos = into[1] >= 0 ? into[1] : into[0];
            // A position below lastPos becomes -1, or the last zero-height position found before
            // lastPos, so only a visible lastPos can pass the final check.
            pos = findRealBottomVisiablePos(stgManager, pos, lastPos);

            if (pos < 0) {
                into = stgManager.findLastVisibleItemPositions(null);
                pos = into[1] >= 0 ? into[1] : into[0];

                pos = findRealBottomVisiablePos(stgManager, pos, lastPos);

                //底部的item没有贴合屏幕底部，视为没有到达底部
                View firstComItemView = layoutManager.findViewByPosition(pos);
                // In the fallback, the item counts only if its bottom equals the display height in
                // pixels.
                if (firstComItemView == null
                        || firstComItemView.getBottom() != getResources().getDisplayMetrics().heightPixels) {
                    pos = -1;
                }
            }

            isReachBottom = pos == lastPos;
        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
            pos = linearManager.findLastCompletelyVisibleItemPosition();
            // With no fully visible item, the list is at the bottom only if the last child is the
            // last adapter item and its bottom meets the content bottom.
            if (pos < 0) {
                View view = linearManager.getChildAt(linearManager.getChildCount() - 1);
                if (view == null) {
                    return false;
                }
                int bottom = view.getBottom();
                // The content bottom, worked out as getHeight() minus the bottom padding.
                int listPadding = getHeight() - getPaddingBottom();
                int position = linearManager.getPosition(view);
                // 如果最后一个View的底部与列表内容区域的底部对齐，并且是最后一项，说明已经到达底部
                if (bottom == listPadding && position == lastPos) {
                    return true;
                }
            }
            isReachBottom = pos == lastPos;
        }
        return isReachBottom;
    }

    /**
     * Walks upward from pos past items with zero measured height.
     *
     * @param stgManager the StaggeredGridLayoutManager
     * @param pos        -position(>=0)
     * @return the topmost position reached; pos itself if it is not greater than 0
     */
    private int findRealTopVisiablePos(StaggeredGridLayoutManager stgManager, int pos) {
        // For each attached item above pos with zero height, pos moves up to it, and the walk
        // stops at the first attached item with a non-zero height. Example: pos 3, item 2 has zero
        // height, item 1 has height 100, so the result is 2.
        if (pos > 0) {
            for (int i = pos - 1; i >= 0; i--) {
                View view = stgManager.findViewByPosition(i);
                if (view != null) {
                    if (view.getMeasuredHeight() != 0) {
                        return pos;
                    }
                    pos = i;
                }
            }
        }
        return pos;
    }

    /**
     * Walks downward from pos past items with zero measured height.
     *
     * @param stgManager the StaggeredGridLayoutManager
     * @param pos        -position(>=0)
     * @return -1: no zero-height item found below pos; otherwise the last zero-height position reached
     */
    private int findRealBottomVisiablePos(StaggeredGridLayoutManager stgManager, int pos, int lastPos) {
        // Positions without an attached view are skipped. Example: lastPos 9, pos 7, and item 8
        // has zero height gives 8; with no zero-height item the result is -1.
        if (pos < lastPos) {
            int tempPos = -1;
            for (int i = pos + 1; i < lastPos; i++) {
                View view = stgManager.findViewByPosition(i);
                if (view != null) {
                    if (view.getMeasuredHeight() != 0) {
                        break;
                    }
                    tempPos = i;
                }
            }
            pos = tempPos;
        }
        return pos;
    }

    /**
     * 如果RecyclerView的最后一个条目是TabLayout时，判断ViewPager加载的Fragment是否是顶部，没有则无法滑动.
     */
    public boolean isLastItemReachTop() {
        // With no inner list there is nothing to block, so it reports the top.
        NestedRecyclerView target = getLastRecyclerView();
        if (target == null) {
            return true;
        } else {
            return target.isReachTop();
        }
    }

    /**
     * 如果RecyclerView的最后一个条目是TabLayout时，判断ViewPager加载的Fragment是否是到达底部，没有则无法滑动.
     */
    public boolean isLastItemReachBottom() {
        NestedRecyclerView target = getLastRecyclerView();
        if (target == null) {
            return true;
        } else {
            return target.isReachBottom();
        }
    }

    /**
     * Gets last recycler view.
     *
     * @return the last recycler view
     */
    public NestedRecyclerView getLastRecyclerView() {
        // Only the current fragment's list inside the tabs_viewpager of the last visible item is
        // returned; anything else gives null.
        View lastItem = getLastItem();
        if (lastItem != null) {
            ViewPager viewPager = lastItem.findViewById(R.id.tabs_viewpager);
            if (viewPager != null && viewPager.getAdapter() instanceof ViewPagerAdapter) {
                ViewPagerAdapter adapter = (ViewPagerAdapter) viewPager.getAdapter();
                Fragment fragment = adapter.getCurrentFragment();
                if (fragment instanceof CybertronFragment) {
                    return ((CybertronFragment) fragment).getRecyclerView();
                }
            }
        }
        return null;
    }

    /**
     * Gets last item.
     *
     * @return the last item
     */
    private View getLastItem() {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        int pos = -1;
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] into = ((StaggeredGridLayoutManager) layoutManager).findLastCompletelyVisibleItemPositions(null);
            // Uses span 0's position when it is above 0, otherwise span 1's.
            pos = into[0] > 0 ? into[0] : into[1];
        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
            pos = linearManager.findLastCompletelyVisibleItemPosition();
            // If no item is completely visible, falls back to the last partly visible item.
            if (pos == -1) {
                pos = linearManager.findLastVisibleItemPosition();
            }
        }
        if (pos < 0) {
            return null;
        } else {
            // A position whose holder is not attached yields null.
            ViewHolder viewHolder = findViewHolderForLayoutPosition(pos);
            return viewHolder == null ? null : viewHolder.itemView;
        }
    }
}
