/*
 * A ScrollView whose height is capped at 190 dp and which tells a listener whether a drag has
 * started moving the content or the gesture has ended. onScrollChanged marks that the content
 * moved. During a move, the listener gets false only after such a change in the current gesture,
 * and on release or cancel it gets true.
 */
package com.alibaba.wireless.search.v5search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.alibaba.wireless.util.DisplayUtil;

public class CustomScrollView extends ScrollView {

    public interface OnTouchCustomScrollViewListner {
        void OnTouchCustomScrollView(boolean flag);
    }

    private OnTouchCustomScrollViewListner mOnTouchCustomScrollViewListner;

    public CustomScrollView(Context context) {
        this(context, null);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST lets the view be shorter than 190 dp but never taller, whatever size the parent
        // offered.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(DisplayUtil.dipToPixel(190), MeasureSpec
                .AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private boolean isScrollChanged;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // getAction is not masked, so multi-pointer actions carrying a pointer index fall to the
        // default case.
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Reset at the start of each gesture, so a move only reports once this gesture has
                // scrolled the content.
                isScrollChanged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isScrollChanged && mOnTouchCustomScrollViewListner != null) {
                    mOnTouchCustomScrollViewListner.OnTouchCustomScrollView(false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isScrollChanged = false;
                if (mOnTouchCustomScrollViewListner != null) {
                    mOnTouchCustomScrollViewListner.OnTouchCustomScrollView(true);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        isScrollChanged = true;
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void setOnTouchCustomScrollViewListener(OnTouchCustomScrollViewListner listener) {
        mOnTouchCustomScrollViewListner = listener;
    }
}
