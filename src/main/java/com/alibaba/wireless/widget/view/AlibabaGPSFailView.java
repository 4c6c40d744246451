/*
 * Location-failure notice with a single retry button. The button forwards to the
 * OnTryAgainInterface set directly or through handler, and does nothing when no callback is set.
 */
package com.alibaba.wireless.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.alibaba.mro.R;

/**
 * GPS功能，定位失败的时候显示
 */

public class AlibabaGPSFailView extends AlibabaInflateView {

	public AlibabaGPSFailView(Context context) {
		super(context);
	}

	public AlibabaGPSFailView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AlibabaGPSFailView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected int onCreateView() {
		return R.layout.divine_common_gps_fail;
	}

	@Override
	protected void onFinishChildInflate() {
		super.onFinishChildInflate();
		Button gpsTryButton = (Button) findViewById(R.id.gps_try_button);
		gpsTryButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mOnTryAgainInterface != null) {
					mOnTryAgainInterface.handler();
				}
			}
		});
	}
	
	@Override
	public BaseCommonView handler(Object caller) {
		// Any other caller, null included, leaves the current callback unchanged.
		if(caller != null && caller instanceof OnTryAgainInterface) {
			setOnTryAgainInterface((OnTryAgainInterface)caller);
		}
		return this;
	}
}
