/*
 * On-screen notice that only supplies its layout id. Inflation and the empty show, dismiss and
 * handler behaviour all come from AlibabaInflateView.
 */
package com.alibaba.wireless.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.mro.R;

/**
 * 屏显提示框
 */

public class AlibabaScreenPopView extends AlibabaInflateView {

	public AlibabaScreenPopView(Context context) {
		super(context);
	}

	public AlibabaScreenPopView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AlibabaScreenPopView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected int onCreateView() {
		return R.layout.divine_common_screen_pop;
	}
}
