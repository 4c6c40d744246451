/*
 * GPS-off notice that inflates its layout and wires two buttons. One opens the system location
 * settings; the other calls the retry callback. handler takes that callback from a caller that
 * implements OnTryAgainInterface and returns this view in every case.
 */
package com.alibaba.wireless.widget.view;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.alibaba.mro.R;

/**
 * GPS功能没有打开的时候显示的View
 */

public class AlibabaGPSCloseView extends AlibabaInflateView {

	public AlibabaGPSCloseView(Context context) {
		super(context);
	}

	public AlibabaGPSCloseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AlibabaGPSCloseView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected int onCreateView() {
		return R.layout.divine_common_gps_close;
	}

	@Override
	protected void onFinishChildInflate() {
		Button gpsOpenButton = (Button) findViewById(R.id.gps_open_button);
		gpsOpenButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // FLAG_ACTIVITY_NEW_TASK lets the settings screen start from mContext even when it
                // is not an Activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
			}
		});
		
		Button gpsTryButton = (Button) findViewById(R.id.gps_try_button);
		gpsTryButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clicking retry before a callback has been set does nothing.
				if(mOnTryAgainInterface != null) {
					mOnTryAgainInterface.handler();
				}
			}
		});
	}
	
	@Override
	public BaseCommonView handler(Object caller) {
		if(caller != null && caller instanceof OnTryAgainInterface) {
			setOnTryAgainInterface((OnTryAgainInterface)caller);
		}
		return this;
	}
}
