/*
 * Hosts a single ViewPager inside a FrameLayout and makes it narrower than the frame, so
 * neighbouring cards show at the sides. Clipping is turned off on both the frame and the pager, so
 * those neighbours can draw outside the pager's bounds. The constructor runs parseAttr before
 * initView because the pager's margin, transformer and layout width are read from the fields at
 * build time. Setters called after construction only change measuring and leave the pager as
 * built. Touches handled by the frame itself are forwarded to the pager.
 */
package com.alibaba.wireless.widget.pager;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.mro.R;
import com.alibaba.wireless.widget.SafeViewPager;

public class CardViewPager extends FrameLayout {

    private ViewPager mViewPager;

    // 左右视图宽度
    private int mSideWidth;
    /**
     * Fixed pager width in pixels, used only when mSideWidth is 0.
     */
    private int mPagerWidth;
    /**
     * Gap between pages, also passed to CardAnim as extra inward shift.
     */
    private int mPagerMargin;
    private boolean mUseDefAnimation;

    public CardViewPager(@NonNull Context context) {
        this(context, null);
    }

    public CardViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.CardViewPagerStyle);
    }

    public CardViewPager(@NonNull Context context, @Nullable AttributeSet attrs,
                         @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 解析属性
        parseAttr(context, attrs, defStyleAttr);

        // 初始化布局
        initView();
    }

    /**
     * Forwards to the inner pager, which initView has already created.
     */
    public void setAdapter(PagerAdapter adapter) {
        mViewPager.setAdapter(adapter);
    }

    /**
     * With no attributes and no style, every value falls back to 0 or false, and the pager then
     * takes the frame's full width.
     */
    private void parseAttr(Context context, AttributeSet attrs, @AttrRes int defStyleAttr) {
        TypedArray typedArray =
                context.obtainStyledAttributes(
                        attrs,
                        R.styleable.CardViewPager,
                        defStyleAttr,
                        0);

        setSidWidth(
                typedArray.getDimensionPixelSize(
                        R.styleable.CardViewPager_side_width,
                        0));

        setPagerMargin(
                typedArray.getDimensionPixelOffset(
                        R.styleable.CardViewPager_pager_margin,
                        0));

        setPagerWidth(
                typedArray.getDimensionPixelSize(
                        R.styleable.CardViewPager_pager_width,
                        0));

        useDefaultAnimation(
                typedArray.getBoolean(
                        R.styleable.CardViewPager_use_def_anim,
                        false));

        typedArray.recycle();
    }

    public void setPagerWidth(int pagerWidth) {
        this.mPagerWidth = pagerWidth;
    }

    public void setPagerMargin(int pagerMargin) {
        this.mPagerMargin = pagerMargin;
    }

    public void setSidWidth(int sideWidth) {
        this.mSideWidth = sideWidth;
    }

    public void useDefaultAnimation(boolean use) {
        this.mUseDefAnimation = use;
    }

    /**
     * Runs once from the constructor, after the fields have been filled.
     */
    private void initView() {
        setClipChildren(false);

        ViewPager viewPager = generateViewPager(getContext());
        setupPager(viewPager);
        addView(viewPager, generatePagerLayoutParams());
        mViewPager = viewPager;

        // viewpaper的事件由自己分发
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mViewPager.dispatchTouchEvent(event);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Before initView has attached the pager, this falls back to plain FrameLayout measuring.
        if (mViewPager == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // Side width takes priority over pager width. For example, a width of 1080 with a side
        // width of 60 measures the pager at exactly 960, leaving 60 on each side. The height spec
        // is passed on unchanged.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (mSideWidth != 0) {
            int viewpagerWidth = width - (mSideWidth * 2);
            int newMeasureSpec = MeasureSpec.makeMeasureSpec(viewpagerWidth, MeasureSpec.EXACTLY);
            mViewPager.measure(newMeasureSpec, heightMeasureSpec);
        } else if (mPagerWidth != 0) {
            int newMeasureSpec = MeasureSpec.makeMeasureSpec(mPagerWidth, MeasureSpec.EXACTLY);
            mViewPager.measure(newMeasureSpec, heightMeasureSpec);
        } else {
            mViewPager.measure(widthMeasureSpec, heightMeasureSpec);
        }
        // The frame always takes the sizes it is offered, whatever the spec mode is.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec));
    }

    protected ViewGroup.LayoutParams generatePagerLayoutParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // A fixed width applies only when no side width is set; otherwise onMeasure narrows the
        // pager. Gravity centres it, so both strips stay equal.
        if (mPagerWidth != 0 && mSideWidth == 0) {
            params.width = mPagerWidth;
        }
        params.gravity = Gravity.CENTER;
        return params;
    }

    protected void setupPager(ViewPager viewPager) {
        viewPager.setClipChildren(false);
        viewPager.setPageMargin(mPagerMargin);
        // Keeps three pages on each side attached, so the peeking neighbours exist and are drawn.
        viewPager.setOffscreenPageLimit(3);
        if (mUseDefAnimation) {
            // The transformer shrinks each neighbour to 0.95 and uses the page margin as its extra
            // offset.
            viewPager.setPageTransformer(false, new CardAnim(0.95f, mPagerMargin));
        }

    }

    protected ViewPager generateViewPager(Context context) {
        return new SafeViewPager(context);
    }

    private class CardAnim implements ViewPager.PageTransformer {
        /**
         * These defaults are always overwritten by the constructor.
         */
        private float mScale = 0.9f;
        private float mOffset = 0f;
        // 每偏移一页的额外水平位移和透明度衰减系数
        private static final float S_DISTANCE = 4.8f;
        private static final float FADE_PERCENT = 0.4f;

        public CardAnim(float scale, float offset) {
            this.mScale = scale;
            this.mOffset = offset;
        }

        /**
         * Position 0 is the centred page and -1 is one page to the left. With mScale 0.95, a page
         * width of 900 and a margin of 20, offset = 900*0.025+20 = 42.5. At -1 the scale is 0.95,
         * the alpha is 1-0.95*0.4 = 0.62, and the translation is +47.3, which pulls the page
         * toward the centre. At +1 the same values apply, except the translation is -47.3.
         */
        @Override
        public void transformPage(View page, float position) {
            float pageWidth = page.getWidth();
            // 缩放留出的边距加上额外偏移
            float offset = pageWidth * (1 - mScale) / 2 + mOffset;

            // Beyond one page away, the same formulas keep shrinking and fading. At -2 the scale
            // is 0.9 and the alpha is 1-2*0.9*0.4 = 0.28.
            if (position < -1) { // [-Float.MAX_VALUE,-1)
                float cScale = 1 + position * (1 - mScale);
                page.setScaleX(cScale);
                page.setScaleY(cScale);

                float alpha = 1 + position * cScale * FADE_PERCENT;
                page.setAlpha(alpha);

                float translationX = offset * position;
                page.setTranslationX(-translationX - S_DISTANCE * position);

            } else if (position <= 0) { // [-1,0]
                float cScale = 1 + position * (1 - mScale);
                page.setScaleX(cScale);
                page.setScaleY(cScale);

                float alpha = 1 + position * cScale * FADE_PERCENT;
                page.setAlpha(alpha);

                float translationX = offset * position;
                page.setTranslationX(-translationX - S_DISTANCE * position);
            } else if (position <= 1) { // (0,1]
                float cScale = 1 + position * (mScale - 1);
                page.setScaleX(cScale);
                page.setScaleY(cScale);

                float alpha = 1 - cScale * FADE_PERCENT * position;
                page.setAlpha(alpha);

                float translationX = offset * position;
                page.setTranslationX(-translationX - S_DISTANCE * position);

            } else { // (1,+Float.MAX_VALUE]
                float cScale = 1 + position * (mScale - 1);
                page.setScaleX(cScale);
                page.setScaleY(cScale);

                float alpha = 1 - cScale * FADE_PERCENT * position;
                page.setAlpha(alpha);

                float translationX = offset * position;
                page.setTranslationX(-translationX - S_DISTANCE * position);
            }
        }
    }

    /**
     * Gives callers the inner pager for listeners or for setting the current item.
     */
    public ViewPager getViewPager() {
        return mViewPager;
    }
}
