/*
 * View stub that keeps the last object given to invalidate or setData in mData without touching
 * any view; invalidate simply forwards to setData.
 */
package com.alibaba.wireless.search.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.wireless.widget.view.AlibabaViewStub;

public class InvalidateViewStub extends AlibabaViewStub{
	/**
	 * Protected, so subclasses can read the stored model; null until the first call.
	 */
	protected Object mData;
	
	public InvalidateViewStub(Activity activity) {
		super(activity);
	}

	public InvalidateViewStub(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public InvalidateViewStub(Context context, int layoutResource) {
		super(context, layoutResource);
	}
	
	public InvalidateViewStub(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void invalidate(Object viewBean){
		setData(viewBean);
	}


	public void setData(Object dataModel) {
		mData = dataModel;
	}



}
