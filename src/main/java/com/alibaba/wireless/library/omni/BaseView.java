/*
 * A lazily inflated view stub that stands in for a Fragment: its lifecycle methods are called from
 * outside and record progress in public flags. Once its child layout is inflated, it registers
 * itself with a V5BaseLibActivity and then runs the init listener. onDestroy drops its activity
 * references. Data is held in mData through setData or invalidate.
 */
package com.alibaba.wireless.library.omni;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.wireless.v5.V5BaseLibActivity;
import com.alibaba.wireless.widget.view.commonview.CommonAnimationViewStub;

public class BaseView extends CommonAnimationViewStub {

	/**
	 * ******************************方法代替替代 Fragment 生命周期********************************************
	 **/
	public boolean isCreate;
	public boolean isStart;
	public boolean isRestart;
	public boolean isResume;
	public boolean isDestroy;
	protected LayoutInflater mInflater;
	protected Object mData;

	private OnInitOverListener mOnInitOverListener;

	public BaseView(Activity attachToActivity) {
		super(attachToActivity);
	}

	public BaseView(Context context, int resource) {
		super(context, resource);
	}

	public BaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void initialize(Context context) {
		super.initialize(context);
		// The inflater is created before onPreCreate, so subclasses can use mInflater inside that
		// hook.
		mInflater = LayoutInflater.from(context);
		onPreCreate();
	}

	@Override
	protected void onFinishChildInflate() {
		super.onFinishChildInflate();
		// The separately attached activity takes priority when it is a V5BaseLibActivity different
		// from mActivity; otherwise mActivity is used. initData runs only after one of them has
		// accepted the view, so a view with neither never gets its listener called.
		if (mAttachActivity != null && mAttachActivity instanceof V5BaseLibActivity
				&& mAttachActivity != mActivity) {
			((V5BaseLibActivity) mAttachActivity).addSubView(this);
			if (mOnInitOverListener != null) {
				mOnInitOverListener.initData();
			}
		} else if (mActivity != null && mActivity instanceof V5BaseLibActivity) {
			((V5BaseLibActivity) mActivity).addSubView(this);
			if (mOnInitOverListener != null) {
				mOnInitOverListener.initData();
			}
		}
	}

	/**
	 * Each lifecycle method only sets its flag to true; nothing here clears a flag, and onPause
	 * and onStop record nothing.
	 */
	public void onCreate() {
		isCreate = true;
	}

	public void onStart() {
		isStart = true;
	}

	public void onReStart() {
		isRestart = true;
	}

	public void onResume() {
		isResume = true;
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
		isDestroy = true;
		// Clearing both inherited activity references stops this view from holding an activity
		// after destruction.
		if (mAttachActivity != null) {
			mAttachActivity = null;
		}
		if (mActivity != null) {
			mActivity = null;
		}
	}

	protected synchronized void onPreCreate() {
	}

	public boolean isCreate() {
		return isCreate;
	}

	public boolean isStart() {
		return isStart;
	}

	public boolean isRestart() {
		return isRestart;
	}

	public boolean isResume() {
		return isResume;
	}

	public boolean isDestroy() {
		return isDestroy;
	}

	public void setOnInitOverListener(OnInitOverListener listener) {
		this.mOnInitOverListener = listener;
	}

	public interface OnInitOverListener {
		void initData();
	}

	public void invalidate(Object data) {
		setData(data);
	}

	public void setData(Object data) {
		mData = data;
	}

	public final void showCommonView() {
	}

	@Override
	public View getContentView() {
		// Returns null until the stub has been inflated, and otherwise whatever view the inflated
		// reference still holds.
		if (mInflatedViewRef == null) {
			return null;
		}
		View content = mInflatedViewRef.get();
		return content;
	}
}
