/*
 * Extends PopupWindow so that a touch-down landing outside the content view's bounds, widened by
 * the window touch slop, dismisses the popup. Each constructor that takes a content view, and
 * setContentView, registers this object as that view's touch listener. onTouch then checks the
 * showing state, the cancel flag and the bounds before it dismisses. Constructors without a view
 * leave it unset until setContentView is called.
 */
package com.alibaba.wireless.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.PopupWindow;

public class PopupWindowHelper extends PopupWindow implements View.OnTouchListener{
    private static final String TAG= "FloatingBar";
	private Context mContext;
	
	private View mView;
	public void setContentView(View contentView) {
		super.setContentView(contentView);
		mView=contentView;
		mView.setOnTouchListener(this);
	}
	
	/**
	 * Defaults to true, so outside touches dismiss the popup unless a caller turns this off.
	 */
	private boolean mCancelOnTouchOutside=true;
	public boolean isCancelOnTouchOutside() {
		return mCancelOnTouchOutside;
	}
	public void setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
		this.mCancelOnTouchOutside = cancelOnTouchOutside;
	}
	

	public PopupWindowHelper(Context context) {
		super(context);
		mContext=context;
	}

	public PopupWindowHelper(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
	}

	public PopupWindowHelper(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext=context;
	}

	public PopupWindowHelper(Context context, View contentView) {
		super(contentView);
		mView=contentView;
		mView.setOnTouchListener(this);
		mContext=context;
	}

	public PopupWindowHelper(Context context, View contentView, int width, int height) {
		super(contentView, width, height, true);
		mView=contentView;
		mView.setOnTouchListener(this);
		mContext=context;
	}

	public PopupWindowHelper(Context context, View contentView, int width,
			int height, boolean focusable) {
		super(contentView, width, height, focusable);
		mView=contentView;
		mView.setOnTouchListener(this);
		mContext=context;
	}
	
	
	/**
	 * Coordinates are relative to the content view. Example: with a slop of 16 and a
	 * 200-pixel-wide view, an x of -17 or 217 is outside, while -16 through 216 counts as inside.
	 */
	@TargetApi(3)
	private boolean isOutOfBounds(MotionEvent event) {
        final int x = (int) event.getX();;
        final int y = (int) event.getY();;
        final int slop = ViewConfiguration.get(mContext).getScaledWindowTouchSlop();
        // Measured pixel size of the content view, which receives these touch events.
        final int mWidth=mView.getWidth();
        final int mHeight=mView.getHeight();
        return (x < -slop) || (y < -slop)
                || (x > (mWidth + slop))
                || (y > (mHeight + slop));
    }
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_DOWN dismisses the popup and consumes the event. Any other touch returns
		// false, so the content view still handles it.
		if (isShowing() && isCancelOnTouchOutside() && isOutOfBounds(event) && event.getAction() == MotionEvent.ACTION_DOWN) {
			dismiss();
            return true;
        }
		return false;
	}

}
