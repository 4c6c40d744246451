/*
 * Vertical pull-down container. It hosts a drag child and an optional shadow child, both found by
 * id from XML attributes, and moves the drag child with a ViewDragHelper driven by
 * WNDragHelperCallback. The constructors that take an AttributeSet read the styled attributes and
 * keep them open. onFinishInflate then resolves the children, recycles the attributes and creates
 * the helper, so all touch and scroll handling depends on inflation having finished. The drag
 * range equals the layout's height and is refreshed on every size change. When a drag is released,
 * the callback calls showWnSignVideo or resetWnSignImage. These animate the view to the bottom or
 * top through smoothSlideTo and computeScroll, and notify the listener.
 */
package com.alibaba.wireless.winport.uikit.drag;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.alibaba.mro.R;

public class WNDragLayout extends FrameLayout {
	
    /**
     * Fraction of the drag view's height used by isDragViewAboveTheLimit when the XML gives no
     * drag_limit.
     */
    private static final float DEFAULT_DRAG_LIMIT = 0.7f;
    /**
     * Scales the helper's touch slop; 1.0 leaves the platform slop unchanged.
     */
    private static final float SENSITIVITY = 1.f;

    private float verticalDragRange;
    private View dragView;
    private View shadowView;
    /**
     * When false, touches are not intercepted and every drag callback except capture returns
     * early.
     */
    private boolean canSlide = true;
    private ViewDragHelper dragHelper;
    /**
     * Held open from construction until onFinishInflate, which reads the child ids and then
     * recycles it.
     */
    private TypedArray attributes;
    private WNDragHelperListener dragHelperListener;
    private WNDragHelperCallback dragHelperCallback;
    private float dragLimit;

    /**
     * Pointer id of the current gesture; touch handling bails out when it is INVALID_POINTER_ID.
     */
    private int activePointerId = -1;

    public WNDragLayout(Context context) {
        super(context);
    }

    public WNDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public WNDragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Layout previews skip child lookup and helper creation, so the helper stays null there
        // and computeScroll also checks edit mode.
        if (!isInEditMode()) {
            // The child ids must be read before the TypedArray is recycled, and the helper is
            // built only once the drag view is known.
            mapDragChild(this.attributes);
            attributes.recycle();
            configDragViewHelper();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The drag view is forced to the padded content size, e.g. width 1080 with padding 20 and
        // 20 gives exactly 1040.
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        if (dragView != null) {
            dragView.measure(width, height);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // The range is the full height, padding included, so the bottom slide target is the
        // layout's own height.
        setVerticalDragRange(h);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if (!isEnabled()) {
            return false;
        }

        if (!canSlide()) {
            return false;
        }

        final int action = MotionEventCompat.getActionMasked(ev);

        switch (action) {

            case MotionEvent.ACTION_CANCEL:
            // Ending the gesture resets the helper so the next ACTION_DOWN starts a fresh capture.
            case MotionEvent.ACTION_UP: {
                dragHelper.cancel();
                return false;
            }

            case MotionEvent.ACTION_DOWN: {

                final int pointerIndex = MotionEventCompat.getActionIndex(ev);
                activePointerId = MotionEventCompat.getPointerId(ev, pointerIndex);

                // Without a valid pointer the gesture is left to the children.
                if (activePointerId == MotionEvent.INVALID_POINTER_ID)
                    return false;

            }

        }

        // ACTION_DOWN and every move fall through, so the helper decides whether the drag has
        // passed the slop.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        final int action = MotionEventCompat.getActionMasked(ev);

        // The masked ACTION_DOWN value is 0, so action also serves as pointer index 0 here.
        if ((action & MotionEventCompat.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            activePointerId = MotionEventCompat.getPointerId(ev, action);
        }

        if (activePointerId == MotionEvent.INVALID_POINTER_ID)
            return false;

        dragHelper.processTouchEvent(ev);
        // The event is always consumed once a valid pointer exists, so the gesture keeps reaching
        // the helper.
        return true;

    }

    @Override
    public void computeScroll() {
        if (!isInEditMode()) {
            // continueSettling stays true while a slide animation runs; reposting the invalidate
            // keeps calling computeScroll until it ends.
            if (dragHelper.continueSettling(true)) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }
    }

    private void initAttributes(AttributeSet attrs) {
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.drag_layout);
        // Falls back to 0.7 when the attribute is absent; unlike setDragLimit, the XML value is
        // not range-checked.
        this.dragLimit = attributes.getFloat(R.styleable.drag_layout_drag_limit, DEFAULT_DRAG_LIMIT);
        this.attributes = attributes;
    }

    private void configDragViewHelper() {
        this.dragHelperCallback = new WNDragHelperCallback(this);
        this.dragHelper = ViewDragHelper.create(WNDragLayout.this, SENSITIVITY, dragHelperCallback);
    }

    private void mapDragChild(TypedArray attributes) {

        if (this.getChildCount() < 1) {
            throw new IllegalStateException("DragLayout must contains drag child, at least");
        }

        // The missing-id default of -1 makes the second check throw when drag_view_id is not set.
        int dragId = attributes.getResourceId(R.styleable.drag_layout_drag_view_id, -1);

        if (dragId < 0) {
            throw new IllegalStateException("DragLayout must contains drag child, at least");
        }

        int shadowId = attributes.getResourceId(R.styleable.drag_layout_shadow_view_id, -1);

        this.dragView = findViewById(dragId);

        // The shadow view is optional; shadowView stays null when no id is given.
        if (shadowId > 0) {
            shadowView = findViewById(shadowId);
        }

    }

    /**
     * True once the view's top passes (1 - dragLimit) of its height. With height 1000 and limit
     * 0.7, limitTop is top + 700, so any top above 300 returns true.
     */
    public boolean isDragViewAboveTheLimit() {
        float viewHeight = dragView.getHeight();
        float viewTop = ViewCompat.getY(dragView);
        float limitTop = viewTop + dragLimit * viewHeight;
		return viewHeight < limitTop;
	}

	/**
	 * The listener is told first, then the view slides back to top 0.
	 */
	public void resetWnSignImage(boolean immediately){
		if(dragHelperListener != null){
			this.dragHelperListener.resetWnSignImage(immediately);
		}
		smoothSlideTo(dragView, 0, 0);
	}

	/**
	 * Slides the view down to the full drag range, then notifies the listener.
	 */
	public void showWnSignVideo(){
		smoothSlideTo(dragView, 0, (int) getVerticalDragRange());
		if(dragHelperListener != null){
			this.dragHelperListener.showWnSignVideo();
		}
	}	
	
	private boolean smoothSlideTo(View child, int left, int top) {

        // smoothSlideViewTo returns true only when movement is needed; the invalidate starts the
        // computeScroll loop that drives it.
        if (dragHelper.smoothSlideViewTo(child, left, top)) {
            ViewCompat.postInvalidateOnAnimation(this);
            return true;
        }

        return false;
    }

    public View getDragView() {
        return dragView;
    }

    public View getShadowView() {
        return shadowView;
    }

    public float getVerticalDragRange() {
        return verticalDragRange;
    }

    private void setVerticalDragRange(float h) {
        verticalDragRange = h;
    }

    public boolean canSlide() {
        return canSlide;
    }

    public void setSlideEnabled(boolean enable) {
        this.canSlide = enable;
    }

    /**
     * Only values strictly between 0 and 1 are taken; 0, 1 and anything outside are silently
     * ignored.
     */
    public void setDragLimit(float limit) {
        if (limit > 0 && limit < 1) {
            this.dragLimit = limit;
        }
    }

    public void setDragListener(WNDragHelperListener dragHelperListener) {
	this.dragHelperListener = dragHelperListener;
	// The callback exists only after onFinishInflate; a listener set earlier is kept here but does
	// not receive position updates.
	if(this.dragHelperCallback != null){
	    this.dragHelperCallback.setDragListener(dragHelperListener);
	}
    }

}
