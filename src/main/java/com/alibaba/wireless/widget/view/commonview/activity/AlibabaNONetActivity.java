/*
 * Shows the no-network error screen and wires its retry button. Retry first checks connectivity:
 * while the network is down it only shows a toast; once the network is up it finishes the activity
 * if the launching intent asked for that, then calls reloadWingView.
 */
package com.alibaba.wireless.widget.view.commonview.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.alibaba.mro.R;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.view.AlibabaNoNetView;
import com.alibaba.wireless.widget.view.AlibabaNoView;

public class AlibabaNONetActivity extends AlibabaErrorBaseActivity {
	/**
	 * Intent extra key; a true value makes a successful retry close this screen.
	 */
	public static final String NOT_NET_FINISH = "finish_signal";
	private AlibabaTitleBarView mTitle;
	private AlibabaNoNetView mV5NONetView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.divine_no_net_activity);
		// getExtras returns null when the intent carries no extras, which throws here; a missing
		// key reads as false, and the value is captured once for the callback.
		boolean signal = getIntent().getExtras().getBoolean(NOT_NET_FINISH);
		mTitle = (AlibabaTitleBarView) findViewById(R.id.title);
		mTitle.setTitle("加载失败");
		mV5NONetView = (AlibabaNoNetView) findViewById(R.id.v5_no_net_ac);
		mV5NONetView.setVisibility(View.VISIBLE);
		mV5NONetView.setOnNoViewCallBack(new AlibabaNoView.OnNoViewCallBack() {
			@Override
			public void tryAgainHandler() {
				// When there is still no connection the screen stays open and shows a toast.
				if (!((PhoneInfo.checkNetWork(AppUtil.getApplication())))) {
					Toast.makeText(AlibabaNONetActivity.this.mActivity,
							"网络连接不可用，请稍后重试", Toast.LENGTH_LONG).show();

				} else {
					// finish does not stop this method, so reloadWingView still runs after it.
					if (signal) {
						AlibabaNONetActivity.this.finish();
					}
					AlibabaNONetActivity.this.reloadWingView();
				}
			}
		});
	}

}
