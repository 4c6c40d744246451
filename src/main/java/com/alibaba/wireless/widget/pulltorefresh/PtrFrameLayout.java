package com.alibaba.wireless.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull-to-refresh frame: its header sits above its content; pulling the content down past the
 * header's height times the ratio and releasing (or crossing it, with pull-to-refresh on) starts a
 * refresh, which the PtrHandler runs until refreshComplete.
 */
public class PtrFrameLayout extends FrameLayout {
    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_PREPARE = 2;
    public static final byte PTR_STATUS_LOADING = 3;
    public static final byte PTR_STATUS_COMPLETE = 4;

    private final List<PtrUIHandler> mUIHandlers = new ArrayList<>();
    private final PtrIndicator mIndicator = new PtrIndicator();
    private PtrHandler mPtrHandler;
    private View mHeaderView;
    private float mRatioOfHeaderHeightToRefresh = 1.2f;
    private boolean mDisableWhenHorizontalMove;
    private boolean mPullToRefresh;
    private byte mStatus = PTR_STATUS_INIT;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;

    public PtrFrameLayout(Context context) {
        super(context);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeaderView(View header) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeaderView = header;
        addView(header, 0);
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        mUIHandlers.add(handler);
    }

    public void setPtrHandler(PtrHandler handler) {
        mPtrHandler = handler;
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        mRatioOfHeaderHeightToRefresh = ratio;
    }

    public void disableWhenHorizontalMove(boolean disable) {
        mDisableWhenHorizontalMove = disable;
    }

    public void setPullToRefresh(boolean pullToRefresh) {
        mPullToRefresh = pullToRefresh;
    }

    public boolean isRefreshing() {
        return mStatus == PTR_STATUS_LOADING;
    }

    /** Starts a refresh at once; atOnce only says whether the header snaps open. */
    public void autoRefresh(boolean atOnce) {
        if (mStatus != PTR_STATUS_INIT || mPtrHandler == null || getContent() == null) {
            return;
        }
        mStatus = PTR_STATUS_PREPARE;
        for (PtrUIHandler handler : mUIHandlers) {
            handler.onUIRefreshPrepare(this);
        }
        if (atOnce) {
            moveTo(refreshOffset(), false);
        }
        startRefresh();
    }

    public void refreshComplete() {
        if (mStatus != PTR_STATUS_LOADING) {
            return;
        }
        mStatus = PTR_STATUS_COMPLETE;
        for (PtrUIHandler handler : mUIHandlers) {
            handler.onUIRefreshComplete(this);
        }
        moveTo(0, false);
        mStatus = PTR_STATUS_INIT;
        for (PtrUIHandler handler : mUIHandlers) {
            handler.onUIReset(this);
        }
    }

    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != mHeaderView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private int refreshOffset() {
        int headerHeight = mHeaderView == null ? 0 : mHeaderView.getHeight();
        return (int) (headerHeight * mRatioOfHeaderHeightToRefresh);
    }

    private void startRefresh() {
        mStatus = PTR_STATUS_LOADING;
        for (PtrUIHandler handler : mUIHandlers) {
            handler.onUIRefreshBegin(this);
        }
        mPtrHandler.onRefreshBegin(this);
    }

    private void moveTo(int posY, boolean underTouch) {
        mIndicator.setCurrentPos(posY);
        View content = getContent();
        if (content != null) {
            content.setTranslationY(posY);
        }
        if (mHeaderView != null) {
            mHeaderView.setTranslationY(posY - mHeaderView.getHeight());
        }
        for (PtrUIHandler handler : mUIHandlers) {
            handler.onUIPositionChange(this, underTouch, mStatus, mIndicator);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mHeaderView != null) {
            mHeaderView.setTranslationY(mIndicator.getCurrentPosY() - mHeaderView.getHeight());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = getContent();
        if (mPtrHandler == null || content == null || mStatus == PTR_STATUS_LOADING) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                super.dispatchTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                if (!mDragging) {
                    if (mDisableWhenHorizontalMove && Math.abs(dx) > Math.abs(dy)) {
                        return super.dispatchTouchEvent(ev);
                    }
                    if (dy <= 0 || !mPtrHandler.checkCanDoRefresh(this, content, mHeaderView)) {
                        return super.dispatchTouchEvent(ev);
                    }
                    mDragging = true;
                    mStatus = PTR_STATUS_PREPARE;
                    for (PtrUIHandler handler : mUIHandlers) {
                        handler.onUIRefreshPrepare(this);
                    }
                }
                int pos = (int) Math.max(0, dy / 2);
                moveTo(pos, true);
                if (mPullToRefresh && pos >= refreshOffset()) {
                    mDragging = false;
                    startRefresh();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (mIndicator.getCurrentPosY() >= refreshOffset()) {
                        startRefresh();
                    } else {
                        moveTo(0, false);
                        mStatus = PTR_STATUS_INIT;
                        for (PtrUIHandler handler : mUIHandlers) {
                            handler.onUIReset(this);
                        }
                    }
                    return true;
                }
                return super.dispatchTouchEvent(ev);
            default:
                return super.dispatchTouchEvent(ev);
        }
    }
}
