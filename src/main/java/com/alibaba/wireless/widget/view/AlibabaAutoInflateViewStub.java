/*
 * Differs from AlibabaViewStub only in that shouldAutoInflateChild returns true, and it has no
 * constructor that takes just an Activity.
 */
package com.alibaba.wireless.widget.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 立即实例化
 */

public class AlibabaAutoInflateViewStub extends AlibabaViewStub{

	public AlibabaAutoInflateViewStub(Context context, int contentViewId) {
		super(context, contentViewId);
	}

	public AlibabaAutoInflateViewStub(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AlibabaAutoInflateViewStub(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}


	@Override
	public boolean shouldAutoInflateChild() {
		return true;
	}
	
}
