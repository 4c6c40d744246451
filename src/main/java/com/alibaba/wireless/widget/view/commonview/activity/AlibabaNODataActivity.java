/*
 * Shows the no-data error screen with the title "加载失败" and makes its no-data view visible. Tapping
 * retry calls the inherited reloadWingView, which does nothing unless a further subclass overrides
 * it.
 */
package com.alibaba.wireless.widget.view.commonview.activity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.mro.R;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.view.AlibabaNoDataView;
import com.alibaba.wireless.widget.view.AlibabaNoView;

public class AlibabaNODataActivity extends AlibabaErrorBaseActivity {
	private AlibabaTitleBarView mTitle;
	private AlibabaNoDataView mV5NODataView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.divine_no_data_activity);
		// Views are looked up only after setContentView; before it, findViewById would return
		// null.
		mTitle = (AlibabaTitleBarView) findViewById(R.id.title);
		mTitle.setTitle("加载失败");
		mV5NODataView = (AlibabaNoDataView) findViewById(R.id.v5_no_data_ac);
		// The view is made visible explicitly, so it shows whatever visibility the layout gives
		// it.
		mV5NODataView.setVisibility(View.VISIBLE);
		mV5NODataView.setOnNoViewCallBack(new AlibabaNoView.OnNoViewCallBack() {

			@Override
			public void tryAgainHandler() {
				AlibabaNODataActivity.this.reloadWingView();
			}
		});
	}
}
