/*
 * Draws one filled rectangle that marks the current page among mLastCount equal slots, and slides
 * it with the pager's scroll offset. The page count arrives through setTotal, and the index
 * through setIndex or the pager callbacks; both reach onDraw through shared fields. When fading is
 * on, mFadeRunnable lowers the paint alpha one step per frame until it reaches zero. Scrolling
 * with a nonzero pixel offset cancels the fade and restores full opacity. Only the current page
 * survives state saving, through SavedState.
 */
package com.alibaba.mro.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.mro.R;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.uikit.component.IndicatorView;

public class UnderlinePageIndicator extends IndicatorView {
    /**
     * Interval between fade steps in milliseconds; the fade length is also divided by it to get
     * the number of steps.
     */
    private static final int FADE_FRAME_MS = 30;
    private static final int INVALID_POINTER = -1;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Last pager scroll state; onPageScrolled and onPageSelected read it to decide whether to
     * start a fade.
     */
    private int mScrollState;

    private int mCurrentPage;
    /**
     * Fraction of the way toward the next page, added to mCurrentPage when placing the underline.
     */
    private float mPositionOffset;
    /**
     * Page count used for measuring and drawing; while it is zero, onDraw draws nothing and
     * setCurrentItem does nothing.
     */
    private int mLastCount;
    /**
     * Pixel width of one slot when the view wraps its width; zero or less leaves measuring to the
     * superclass.
     */
    private int mTabWidth;

    private boolean mFades;
    private int mFadeDelay;
    private int mFadeLength;
    /**
     * Alpha removed per fade frame, derived in setFadeLength.
     */
    private int mFadeBy;

    public UnderlinePageIndicator(Context context) {
        this(context, null);
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        // The default style is an attribute resource id and is passed unchanged to the
        // styled-attribute lookup.
        this(context, attrs, R.attr.vpiUnderlinePageIndicatorStyle);
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // In the layout editor the styled attributes are skipped and the fields keep their
        // defaults.
        if (isInEditMode()) {
            return;
        }
        // Load specified style attributes
        final TypedArray attributes = context.obtainStyledAttributes(attrs,
                R.styleable.UnderlinePageIndicator, defStyle, 0);
        // Retrieve attributes
        setFades(attributes.getBoolean(R.styleable.UnderlinePageIndicator_fades, false));
        // If fades was turned on just above, the posted fade step runs later, after setFadeLength
        // has set mFadeBy.
        setSelectedColor(attributes.getColor(R.styleable.UnderlinePageIndicator_selectedColor,
                Color.BLUE));
        setFadeDelay(attributes.getInteger(R.styleable.UnderlinePageIndicator_fadeDelay, 1000));
        setFadeLength(attributes.getInteger(R.styleable.UnderlinePageIndicator_fadeLength, 1000));
        setTabWidth(attributes.getDimensionPixelSize(R.styleable.UnderlinePageIndicator_tabWidth, 0));

        final Drawable background = attributes.getDrawable(R.styleable.UnderlinePageIndicator_android_background);
        if (background != null) {
            setBackgroundDrawable(background);
        }
        attributes.recycle();

        // Calls the superclass directly and bypasses this class's setTotal override.
        super.setTotal(0);
    }

    @Override
    public void setTotal(int c) {
        // Lays out again only when the count changes, because the measured width depends on it.
        if (mLastCount != c) {
            mLastCount = c;
            requestLayout();
            invalidate();
        }
    }

    @Override
    public void setIndex(int index) {
        // Sends the superclass index through the same path the pager uses.
        setCurrentItem(index);
    }

    public void setTabWidth(int tabWidth) {
        mTabWidth = tabWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final ViewGroup.LayoutParams lp = getLayoutParams();
        // The fixed width applies only when the layout asks for wrap_content and both tab width
        // and count are positive; for example, 4 pages with mTabWidth 60 measure 240 px wide.
        if (lp == null
                || lp.width != ViewGroup.LayoutParams.WRAP_CONTENT
                || mTabWidth <= 0
                || mLastCount <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // Fix the width as mLastCount * mTabWidth
            int h = MeasureSpec.getSize(heightMeasureSpec);
            // A wrap_content height becomes one dip in pixels; otherwise the height spec's size is
            // used as is.
            if (lp.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                h = DisplayUtil.dipToPixel(1);
            }
            setMeasuredDimension(mLastCount * mTabWidth, h);
        }
    }

    public boolean getFades() {
        return mFades;
    }

    public void setFades(boolean fades) {
        if (fades != mFades) {
            mFades = fades;
            if (fades) {
                // Turning fades on starts the fade at once; turning it off cancels pending steps
                // and restores full opacity.
                post(mFadeRunnable);
            } else {
                removeCallbacks(mFadeRunnable);
                mPaint.setAlpha(0xFF);
                invalidate();
            }
        }
    }

    public int getFadeDelay() {
        return mFadeDelay;
    }

    public void setFadeDelay(int fadeDelay) {
        mFadeDelay = fadeDelay;
    }

    public int getFadeLength() {
        return mFadeLength;
    }

    public void setFadeLength(int fadeLength) {
        mFadeLength = fadeLength;
        // The number of steps is length / FADE_FRAME_MS in integer math; for example, 1000 ms
        // gives 33 steps and 0xFF / 33 = 7 alpha per step, so the bar disappears after about 37
        // frames.
        mFadeBy = 0xFF / (mFadeLength / FADE_FRAME_MS);
    }

    public int getSelectedColor() {
        return mPaint.getColor();
    }

    public void setSelectedColor(int selectedColor) {
        mPaint.setColor(selectedColor);
        invalidate();
    }

    private final Runnable mFadeRunnable = new Runnable() {
        @Override
        public void run() {
            // Exits if fading was switched off after this step was posted.
            if (!mFades) return;

            final int alpha = Math.max(mPaint.getAlpha() - mFadeBy, 0);
            mPaint.setAlpha(alpha);
            invalidate();
            // Stops rescheduling once alpha reaches zero; the Math.max clamp makes sure exactly
            // zero is reached.
            if (alpha > 0) {
                postDelayed(this, FADE_FRAME_MS);
            }
        }
    };

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int count = mLastCount;
        if (count == 0) {
            return;
        }

        // When the count has shrunk, the page is clamped to the last one and this frame is
        // skipped; setCurrentItem invalidates, so the next pass draws.
        if (mCurrentPage >= count) {
            setCurrentItem(count - 1);
            return;
        }

        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();
        final int paddingRight = getPaddingRight();
        final int paddingBottom = getPaddingBottom();
        final int width = getWidth() - paddingLeft - paddingRight;
        // Example: 300 px of content width and 3 pages give 100 px slots, so page 1 at offset 0.5
        // draws from 150 to 250, shifted by the left padding.
        final float itemWidth = width / (count * 1.0f);
        final float left = paddingLeft + ((mCurrentPage + mPositionOffset) * itemWidth);
        final float top = paddingTop;
        final float right = left + itemWidth;
        final float bottom = getHeight() - paddingBottom;
        canvas.drawRect(left, top, right, bottom, mPaint);
    }

    public void setCurrentItem(int item) {
        // Ignored while the count is zero, so an index given before setTotal is lost.
        if (mLastCount == 0) {
            return;
        }
        mCurrentPage = item;
        invalidate();
    }

    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentPage = position;
        mPositionOffset = positionOffset;
        if (mFades) {
            // A positive pixel offset means the page is moving, so any pending fade is cancelled
            // and the bar is shown fully. At rest, the fade is scheduled after mFadeDelay unless
            // the scroll state is still dragging.
            if (positionOffsetPixels > 0) {
                removeCallbacks(mFadeRunnable);
                mPaint.setAlpha(0xFF);
            } else if (mScrollState != 1) { // 1: dragging
                postDelayed(mFadeRunnable, mFadeDelay);
            }
        }
        invalidate();
    }

    public void onPageSelected(int position) {
        // Only an idle selection moves the bar directly; during a scroll, onPageScrolled positions
        // it. Calling run here takes one fade step at once and continues the fade while alpha
        // stays above zero.
        if (mScrollState == 0) { // 0: idle
            mCurrentPage = position;
            mPositionOffset = 0;
            invalidate();
            mFadeRunnable.run();
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // Only the page index is restored; the offset and count are not part of the saved state.
        mCurrentPage = savedState.currentPage;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.currentPage = mCurrentPage;
        return savedState;
    }

    /**
     * The parcel holds the superclass state followed by one int, and the reading constructor must
     * keep this order.
     */
    static class SavedState extends View.BaseSavedState {
        int currentPage;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            currentPage = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(currentPage);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
