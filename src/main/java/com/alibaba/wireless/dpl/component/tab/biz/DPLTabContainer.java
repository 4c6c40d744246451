package com.alibaba.wireless.dpl.component.tab.biz;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.alibaba.wireless.dpl.component.tab.listener.OnPopItemSelectListener;

/**
 * Holds the tab strip of a DPLTabComponent: a DPLTabLayout, or a DPLRushTabLayout for the rush
 * type, with an optional bottom line under it.
 */
public class DPLTabContainer extends FrameLayout {

    public static final int TYPE_RUSH = 1;

    private DPLTabLayout mDPLTabLayout;
    private DPLRushTabLayout mDPLRushTabLayout;
    private boolean mBottomLine;
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DPLTabContainer(Context context, AttributeSet attrs, int defStyleAttr, int tabType) {
        super(context);
        mLinePaint.setColor(Color.parseColor("#e5e5e5"));
        if (tabType == TYPE_RUSH) {
            mDPLRushTabLayout = new DPLRushTabLayout(context, attrs);
            addView(mDPLRushTabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        } else {
            mDPLTabLayout = new DPLTabLayout(context, attrs, defStyleAttr, this);
            addView(mDPLTabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        setWillNotDraw(false);
    }

    public DPLTabLayout getDPLTabLayout() {
        return mDPLTabLayout;
    }

    public DPLRushTabLayout getDPLRushTabLayout() {
        return mDPLRushTabLayout;
    }

    private OnPopItemSelectListener mOnPopItemSelectListener;

    /** Kept for the pop-up list of tabs, which this strip does not show. */
    public void setOnPopItemSelectListener(OnPopItemSelectListener listener) {
        mOnPopItemSelectListener = listener;
    }

    public void enableBottomLine(boolean enable) {
        mBottomLine = enable;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mBottomLine) {
            canvas.drawRect(0, getHeight() - 1, getWidth(), getHeight(), mLinePaint);
        }
    }
}
