/*
 * Reports the start and end of RecyclerView scrolls to BehaviR under a fixed scene and action
 * name. onScrolled adds up dx and dy, and onScrollStateChanged records each state transition. It
 * reports a start when dragging begins, and once offsets have built up it calls dragEnd. dragEnd
 * reports an end for transitions other than DRAGGING→SETTLING and IDLE→DRAGGING, then resets the
 * totals. Subclasses can override customLogic to skip both callbacks.
 */
package com.alibaba.wireless.behavior.widget;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.behavir.BehaviR;

public class BaseRvScrollTrackListener extends RecyclerView.OnScrollListener {

    /**
     * offsetX and offsetY hold the sum of deltas since the last reported end; a non-zero value
     * marks a scroll that has not ended yet.
     */
    private int offsetX;
    private int offsetY;

    private long scrollStartTime;
    private long scrollCostTime;
    private int currentOffsetY;

    /**
     * Both states start at 0, which is SCROLL_STATE_IDLE.
     */
    private int currentScrollState;
    private int lastScrollState;
    private String scene;
    private String actionName;

    public BaseRvScrollTrackListener(String scene, String actionName) {
        this.scene = scene;
        this.actionName = actionName;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (customLogic(recyclerView)) {
            return;
        }
        // 屏幕滑动状态：
        // SCROLL_STATE_IDLE: 静止状态
        // SCROLL_STATE_DRAGGING: 滑动状态
        // SCROLL_STATE_SETTLING：滚动到终点状态
        this.lastScrollState = this.currentScrollState;
        // The shift happens before the checks so that dragEnd sees the transition that just
        // occurred.
        this.currentScrollState = recyclerView.getScrollState();

        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
            int startOffsetY = recyclerView.computeVerticalScrollOffset();
            int startOffsetX = recyclerView.computeHorizontalScrollOffset();
            scrollStartTime = System.currentTimeMillis();
            BehaviR.getInstance().trackScrollStart(scene, actionName, startOffsetX, startOffsetY);
        }

        // Drag then fling: DRAGGING→SETTLING is skipped, and SETTLING→IDLE reports the end. A drag
        // released without a fling (DRAGGING→IDLE) reports it directly.
        if (offsetX != 0 || offsetY != 0) {
            dragEnd(recyclerView);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (customLogic(recyclerView)) {
            return;
        }
        offsetX = offsetX + dx;
        offsetY = offsetY + dy;
    }

    // DRAGGING->SETTLING 和 IDLE->DRAGGING 仍属于同一次滚动, 不上报结束
    private void dragEnd(RecyclerView recyclerView) {
        if (currentScrollState != -1 && lastScrollState != -1) {
            if (lastScrollState == RecyclerView.SCROLL_STATE_DRAGGING && currentScrollState == RecyclerView.SCROLL_STATE_SETTLING) {// 不做处理
            } else if (lastScrollState == RecyclerView.SCROLL_STATE_IDLE && currentScrollState == RecyclerView.SCROLL_STATE_DRAGGING) {// 不做处理
            } else {
                scrollCostTime = System.currentTimeMillis() - scrollStartTime;
                currentOffsetY = recyclerView.computeVerticalScrollOffset();
                // The end reports absolute scroll offsets, not the summed deltas; offsetX is
                // overwritten here and both totals are then reset.
                offsetX = recyclerView.computeHorizontalScrollOffset();
                BehaviR.getInstance().trackScrollEnd(scene, actionName, offsetX, currentOffsetY);
                offsetX = 0;
                offsetY = 0;
            }
        }
    }

    /**
     * Vertical offset recorded at the last reported scroll end, or 0 before any.
     */
    public int getCurrentOffsetY() {
        return currentOffsetY;
    }

    /**
     * 子类可重写, 返回 true 时跳过滚动埋点
     */
    protected boolean customLogic(RecyclerView recyclerView) {
        return false;
    }

}
