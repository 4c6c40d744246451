package com.alibaba.wireless.detail.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scales every startScroll duration by a settable factor: with factor 2, a 250 ms scroll takes 500
 * ms.
 */
public class SmoothScroller extends Scroller {

	private double mScrollFactor = 1;

	public SmoothScroller(Context context) {
		super(context);
	}

	public SmoothScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	@SuppressLint("NewApi")
	public SmoothScroller(Context context, Interpolator interpolator,
			boolean flywheel) {
		super(context, interpolator, flywheel);
	}

	/**
	 * Set the factor by which the duration will change
	 */
	public void setScrollDurationFactor(double scrollFactor) {
		mScrollFactor = scrollFactor;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// The scaled value is cast to int, which truncates: 333 ms times 0.5 gives 166.
		super.startScroll(startX, startY, dx, dy, (int) (duration * mScrollFactor));
	}

}
