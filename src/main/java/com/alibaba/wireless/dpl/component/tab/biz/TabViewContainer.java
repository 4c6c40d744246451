/*
 * Lays tab views out in a horizontal row and draws a selection indicator under the selected tab,
 * plus an optional 1dp edge line and dividers between tabs. During measuring it compares the tabs'
 * natural widths plus margins with the width of the enclosing DPLTabLayout minus its insets. It
 * then switches the parent between equal-width and scrollable tab mode and gravity, and widens
 * children through their layout params. The indicator's pixel span comes from a tab position plus
 * a scroll offset, or from an animation toward a target tab; layout and drawing read the same
 * fields. A main-thread handler clears a flag after a delay, so the next measure pass re-measures
 * children at their natural width.
 */
package com.alibaba.wireless.dpl.component.tab.biz;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.alibaba.mro.R;
import com.alibaba.wireless.dpl.component.tab.listener.IDPLTabLayout;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.widget.SafeHandler;

/**
 * 内部实现
 *
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class TabViewContainer extends LinearLayout implements IDPLTabLayout {
    /**
     * Paints the indicator rectangle; its colour is set only through setSelectedIndicatorColor.
     */
    private final Paint mSelectedIndicatorPaint;
    /**
     * Divider colour comes from a resource in the constructor and never changes afterwards.
     */
    private final Paint mDividerPaint;
    private int mSelectedIndicatorHeight;
    //indicator的颜色
    private int mSelectedIndicatorColor;

    /**
     * -1 means nothing is selected; getChildAt(-1) returns null, so updateIndicatorPosition hides
     * the indicator.
     */
    private int mSelectedPosition = -1;//当前选中的tabPosition
    /**
     * Fraction from 0 to 1 of the way toward the tab at mSelectedPosition + 1 while scrolling.
     */
    private float mSelectionOffset;//当前选中的tab的百分比

    /**
     * Together with mIndicatorRight, -1 hides the indicator, because dispatchDraw needs left >= 0
     * and right > left.
     */
    private int mIndicatorLeft = -1;//指示器左边偏移量
    private int mIndicatorRight = -1;//指示器右边偏移量

    private ValueAnimator mCurrentAnimator;//执行移动tab动画
    /**
     * Inset taken off both ends of the indicator; dispatchDraw overwrites it when the parent
     * defines a fixed indicator width.
     */
    private float lineMargin = 0f;
    private DPLTabLayout mParent;

    /**
     * True once children have been re-measured at natural width; only the delayed handler message
     * resets it to false.
     */
    private boolean mRedoMeasureChildDone;

    private static final int HOT_AREA_CHANGE_DELAY_TIME = 1000;
    private static final int WHAT_HOT_AREA_CHANGE = 0;
    /**
     * The only message this handler gets is the delayed one from onMeasure, and its what value 0
     * equals WHAT_HOT_AREA_CHANGE. That lets removeMessages cancel it.
     */
    private SafeHandler handler = new SafeHandler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            mRedoMeasureChildDone = false;
        }
    };

    TabViewContainer(Context context, DPLTabLayout parent) {
        super(context);
        setOrientation(HORIZONTAL);
        // Lets the container draw even without a background, since it paints the indicator and
        // lines itself.
        setWillNotDraw(false);
        mParent = parent;
        mSelectedIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDividerPaint.setColor(getResources().getColor(R.color.NeutralColor_N1_5));
    }

    void setSelectedIndicatorColor(int color) {
        // Compares with the paint's current colour, so setting the same colour again skips the
        // redraw.
        if (mSelectedIndicatorPaint.getColor() != color) {
            mSelectedIndicatorColor = color;
            mSelectedIndicatorPaint.setColor(color);
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public int getSelectedIndicatorColor() {
        return mSelectedIndicatorColor;
    }

    //选中的indicator的高度
    public int getSelectedIndicatorHeight() {
        return mSelectedIndicatorHeight;
    }

    void setSelectedIndicatorHeight(int height) {
        if (mSelectedIndicatorHeight != height) {
            mSelectedIndicatorHeight = height;
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    //children是否需要布局
    boolean childrenNeedLayout() {
        // A child with zero width has not been laid out yet; one such child is enough to return
        // true.
        for (int i = 0, z = getChildCount(); i < z; i++) {
            final View child = getChildAt(i);
            if (child.getWidth() <= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * For example, position 2 with offset 0.25 places the indicator a quarter of the way from tab
     * 2's span to tab 3's.
     */
    void setIndicatorPositionFromTabPosition(int position, float positionOffset) {
        mSelectedPosition = position;
        mSelectionOffset = positionOffset;
        updateIndicatorPosition();
    }

    void setLineMargin(int margin) {
        this.lineMargin = margin;
    }

    float getIndicatorPosition() {
        // For example, position 2 and offset 0.25 return 2.25.
        return mSelectedPosition + mSelectionOffset;
    }


    /**
     * Hidden children count as width 0, so with no visible tab the result is 0.
     */
    int getLargestTabWidth() {
        int largestTabWidth = 0;
        int count = getChildCount();
        int[] widthArray = getChildTabWidthArray();
        for (int i = 0; i < count; i++) {
            largestTabWidth = Math.max(largestTabWidth, widthArray[i]);
        }
        return largestTabWidth;
    }

    int[] getChildTabWidthArray() {
        return getChildTabWidthArray(false);
    }

    int[] getChildTabWidthArray(boolean refresh) {
        int count = getChildCount();
        int[] widthArray = new int[count];
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE) {
                if (refresh) {
                    // A width spec of 0 is UNSPECIFIED mode, so each visible child reports its
                    // natural width at its previous height; hidden children stay 0.
                    child.measure(0, MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY));
                }
                widthArray[i] = child.getMeasuredWidth();
            }
        }
        return widthArray;
    }

    int getChildTabTotalWidth(boolean refresh) {
        int totalWidth = 0;
        int count = getChildCount();
        int[] widthArray = getChildTabWidthArray(refresh);
        for (int i = 0; i < count; i++) {
            // The tab margin is added for every child, hidden ones included. For example, widths
            // 100, 120 and 80 with margin 10 give 330.
            totalWidth = totalWidth + widthArray[i] + mParent.getTabMarginSize();
        }
        return totalWidth;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the pending flag reset so it cannot fire after the view leaves the window.
        handler.removeMessages(WHAT_HOT_AREA_CHANGE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A new pass is starting, so an earlier scheduled reset is cancelled; it is rescheduled
        // only if this pass ends without changes.
        handler.removeMessages(WHAT_HOT_AREA_CHANGE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Tab sizing only runs when the width is fixed and there are tabs to share it.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY || getChildCount() == 0) {
            return;
        }

        // Walks up the ancestors to the DPLTabLayout. If none is found, usedWidth stays 0 and the
        // fill-viewport logic is skipped.
        ViewParent parent = getParent();
        while (parent != null && !(parent instanceof DPLTabLayout)) {
            parent = parent.getParent();
        }

        int usedWidth = 0;
        if (parent != null) {
            DPLTabLayout tabLayout = (DPLTabLayout) parent;
            usedWidth = tabLayout.getMeasuredWidth() - tabLayout.mContentInsetStart - tabLayout.mContentInsetEnd;
        }

        // Children are re-measured at their natural width only on the first pass and after the
        // delayed message fires. After that the
        // widths they already measured are reused, so widths set by this method don't feed back
        // into the next total.
        int totalWidth = getChildTabTotalWidth(!mRedoMeasureChildDone);
        mRedoMeasureChildDone = true;

        // With fill-viewport on, tabs that fit switch the parent to equal-width mode. Otherwise
        // the parent goes scrollable and the row measures itself at unspecified width, so it can
        // be wider than the viewport.
        if (usedWidth > 0 && mParent.mTabFillViewPort) {
            if (totalWidth <= usedWidth) {
                //均分 tab
                mParent.setTabMode(1);
                mParent.setTabGravity(1);
            } else {
                //超过屏幕宽度，重新设置mode和gravity，使可以滑动（超出不均分）
                mParent.setTabMode(0);
                mParent.setTabGravity(0);
                //将宽度设置
                this.measure(0, MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
            }
        }
        // In equal-width mode, extra room is shared among tabs by rewriting each child's width and
        // clearing its weight.
        if ((mParent.getTabMode() == 1 && mParent.getTabGravity() == 1)) {
            int maxTabWidth = getLargestTabWidth();
            // Every tab is hidden or has zero width, so there is nothing to share.
            if (maxTabWidth <= 0) {
                return;
            }

            int count = getChildCount();

            if (usedWidth > 0 && mParent.mTabFillViewPort) {
                // For example, usedWidth 600 and 3 tabs give 200 each; the largest tab width is
                // raised to 200 if it was 150.
                int widthPerTab = usedWidth / count;
                maxTabWidth = Math.max(widthPerTab, maxTabWidth);
            }

            boolean remeasure = false;
            // If every tab can be as wide as the widest one, all get that width; 200 × 3 = 600
            // fits into 600.
            if (maxTabWidth * count <= usedWidth) {
                for (int i = 0; i < count; i++) {
                    final LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
                    if (lp.width != maxTabWidth || lp.weight != 0) {
                        lp.width = maxTabWidth;
                        lp.weight = 0;
                        remeasure = true;
                    }
                }
            } else if (usedWidth >= totalWidth) {
                // Spreads the leftover evenly. With usedWidth 600 and totalWidth 530, available is
                // 70, so avg is 23 and remain is 1. The first tab whose width equals the largest
                // also gets the 1.
                int[] widthArray = getChildTabWidthArray();

                int availableWidth = usedWidth - totalWidth;
                int remain = availableWidth % count;
                int avg = availableWidth / count;

                for (int i = 0; i < widthArray.length; i++) {
                    if (widthArray[i] == maxTabWidth && remain != 0) {
                        widthArray[i] += remain;
                        remain = 0;
                    }
                    widthArray[i] += avg;
                }

                for (int i = 0; i < count; i++) {
                    final LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
                    if (lp.width != widthArray[i] || lp.weight != 0) {
                        lp.width = widthArray[i];
                        lp.weight = 0;
                        remeasure = true;
                    }
                }
            } else {
                // Not enough room even at natural widths, so the parent switches to scrollable
                // mode and rebuilds its tab views.
                mParent.setTabMode(0);
                mParent.setTabGravity(0);
                //切换为可滑动后刷新tab视图
                mParent.updateTabViews(false);
                remeasure = true;
            }

            // Changed layout params need another measure pass. If nothing changed, the flag reset
            // is scheduled 1000 ms later.
            if (remeasure) {
                // Now re-measure after our changes
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                handler.sendEmptyMessageDelayed(0, HOT_AREA_CHANGE_DELAY_TIME);
            }


        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Cancelling fires onAnimationCancel, which sets mSelectedPosition to the target. The new
        // run therefore starts at the current indicator span and takes the remaining time. For
        // example, fraction 0.4 of 300 ms leaves 180 ms.
        if (mCurrentAnimator != null && mCurrentAnimator.isRunning()) {
            // 动画未执行完毕，调整时长后继续
            mCurrentAnimator.cancel();
            long duration = mCurrentAnimator.getDuration();
            animateIndicatorToPosition(mSelectedPosition,
                    Math.round((1f - (Float) mCurrentAnimator.getAnimatedValue()) * duration));
        } else {
            // If we've been layed out, update the indicator position
            updateIndicatorPosition();
        }
    }

    public int getIndicatordWidthDelt() {
        // Pixels added on each side of a tab's content to get the indicator span.
        return getResources().getDimensionPixelSize(R.dimen.gap_s1);
    }

    /**
     * Converts the content view's bounds inside the tab into container coordinates. If a scroll is
     * in progress, it blends them with the next tab's bounds.
     */
    private void updateIndicatorPosition() {
        final View selectedTitle = getChildAt(mSelectedPosition);
        int indicatorLeft = -1;
        int indicatorRight = -1;

        int indicatordWidthDelt = getIndicatordWidthDelt();

        if (selectedTitle != null && selectedTitle.getWidth() > 0) {
            indicatorLeft = selectedTitle.getLeft() + ((TabView) selectedTitle).getContentView().getLeft() - indicatordWidthDelt;
            indicatorRight = selectedTitle.getLeft() + ((TabView) selectedTitle).getContentView().getRight() + indicatordWidthDelt;

            // Skipped when the offset is 0 or the selected tab is the last one, since there is no
            // next tab.
            if (mSelectionOffset > 0f && mSelectedPosition < getChildCount() - 1) {
                // Draw the selection partway between the tabs  未完全滑动,就是移动中
                View nextTitle = getChildAt(mSelectedPosition + 1);
                // For example, spans 6..94 and 106..194 at offset 0.5 give 56..144.
                indicatorLeft = (int) (mSelectionOffset * (nextTitle.getLeft() + ((TabView) nextTitle).getContentView().getLeft() - indicatordWidthDelt) +
                        (1.0f - mSelectionOffset) * indicatorLeft);
                indicatorRight = (int) (mSelectionOffset * (nextTitle.getLeft() + ((TabView) nextTitle).getContentView().getRight() + indicatordWidthDelt) +
                        (1.0f - mSelectionOffset) * indicatorRight);
            }
        }
        //最终设置位置
        setIndicatorPosition(indicatorLeft, indicatorRight);
    }

    private void setIndicatorPosition(int left, int right) {
        // Invalidates only on a real change, because the animator calls this once per frame.
        if (left != mIndicatorLeft || right != mIndicatorRight) {
            // Set the indicator position
            mIndicatorLeft = left;
            mIndicatorRight = right;
            ViewCompat.postInvalidateOnAnimation(TabViewContainer.this);
        }
    }

    /**
     * Moves the indicator to the target tab's content span widened by gap_s1, and updates the
     * selection when the animation ends or is cancelled.
     */
    void animateIndicatorToPosition(final int position, int duration) {
        final boolean isRtl = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL;

        final View targetView = getChildAt(position);
        if (targetView == null) {
            // 没有找到，直接跳出
            return;
        }

        // The target span is measured from the content view, so without one there is nothing to
        // aim at.
        if (((TabView) targetView).getContentView() == null) {
            return;
        }

        int itemWidthDelt = getResources().getDimensionPixelSize(R.dimen.gap_s1);

        final int targetLeft = targetView.getLeft() + ((TabView) targetView).getContentView().getLeft() - itemWidthDelt;
        final int targetRight = targetView.getLeft() + ((TabView) targetView).getContentView().getRight() + itemWidthDelt;

        final int startLeft;
        final int startRight;

        // Adjacent or same tabs start from the current span. Farther jumps start as a zero-width
        // point 24dp beyond the target's edge, on the side the move comes from.
        if (Math.abs(position - mSelectedPosition) <= 1) {//距离近
            startLeft = mIndicatorLeft;
            startRight = mIndicatorRight;
        } else {//否则行为跳转
            final int offsetPx = DisplayUtil.dipToPixel(24f);
            // In left-to-right layout, moving to a higher position is start-to-end, so the point
            // sits left of the target.
            if (position < mSelectedPosition ? isRtl : !isRtl) {
                // We're going start-to-end
                startLeft = startRight = targetLeft - offsetPx;
            } else {
                // We're going end-to-start.
                startLeft = startRight = targetRight + offsetPx;
            }
        }

        // When the start equals the target no animator runs, and mCurrentAnimator keeps its
        // previous value.
        if (startLeft != targetLeft || startRight != targetRight) {

            // The animator is also stored on the parent, which keeps its own reference to it.
            final ValueAnimator animator = mParent.mIndicatorAnimator = new ValueAnimator();
            final IntEvaluator evaluator = new IntEvaluator();
            animator.setInterpolator(new FastOutSlowInInterpolator());
            animator.setDuration(duration);

            // Runs a fraction from 0 to 1 that the IntEvaluator maps to pixels; at fraction 0.5,
            // from 0 toward 100, it gives 50.
            animator.setFloatValues(0, 1);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    final float fraction = (Float) animator.getAnimatedValue();
                    setIndicatorPosition(
                            evaluator.evaluate(fraction, startLeft, targetLeft),
                            evaluator.evaluate(fraction, startRight, targetRight)
                    );
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                // End and cancel both commit the target position with offset 0, so a later scroll
                // update starts from there.
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    mSelectedPosition = position;
                    mSelectionOffset = 0f;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    mSelectedPosition = position;
                    mSelectionOffset = 0f;
                }
            });
            animator.start();
            mCurrentAnimator = animator;
        }
    }

    public int getIndicatorWidth() {
        // When hidden, -1 minus -1 gives 0.
        return mIndicatorRight - mIndicatorLeft;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after the children puts the lines and indicator on top of the tabs. The 1dp edge
        // line goes at the top when tabs sit at the bottom, and at the bottom otherwise.
        super.dispatchDraw(canvas);
        if (mParent.mDrawTopBottomLineEnable) {
            if (mParent.mTabBottom) {
                //画顶部线
                canvas.drawRect(0, 0, getRight(), DisplayUtil.dipToPixel(1f), mParent.mTopBottomLinePaint);
            } else {
                //画底部线
                canvas.drawRect(0, getHeight() - DisplayUtil.dipToPixel(1f), getRight(), getHeight(), mParent.mTopBottomLinePaint);
            }
        }
        // 画indocator
        if (mSelectedIndicatorHeight > 0 && (mIndicatorLeft >= 0 && mIndicatorRight > mIndicatorLeft)) {
            int linePadding = 0;
            //顶/底边线和indicator之间的空隙
            if (mParent.mHoldContainer != null || mParent.mDrawTopBottomLineEnable) {
                linePadding = DisplayUtil.dipToPixel(1f);
            }

            // 设置IndicatorWidth
            if (mParent.getSetupTabIndicatorWidth() > 0) {
                lineMargin = (mIndicatorRight - mIndicatorLeft - mParent.getSetupTabIndicatorWidth()) / 2f;
            }

            canvas.drawRect(mIndicatorLeft + lineMargin, getHeight() - mSelectedIndicatorHeight - linePadding, mIndicatorRight - lineMargin, getHeight() - linePadding, mSelectedIndicatorPaint);
        }

        //画分割线
        if (getChildCount() >= 2 && mParent.mTabHasDivider) {
            int dividerHeight = getResources().getDimensionPixelSize(R.dimen.gap_s4);
            for (int i = 0; i < getChildCount() - 1; i++) {
                View itemView = getChildAt(i);
                int marginHeight = (itemView.getHeight() - dividerHeight) / 2;
                canvas.drawRect(itemView.getRight() - 1, itemView.getTop() + marginHeight, itemView.getRight() + 1, itemView.getBottom() - marginHeight, mDividerPaint);
            }
        }
    }
}
