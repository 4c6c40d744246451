/*
 * Shows a no-data screen after a WebView load failure. Its retry callback returns RESULT_OK
 * together with the intent that launched it.
 */
package com.alibaba.wireless.workbench.myali;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.mro.R;
import com.alibaba.wireless.widget.view.AlibabaNoDataView;
import com.alibaba.wireless.widget.view.AlibabaNoView;

/**
 * aly我的1688-本地网页（webView加载失败界面）
 */
public class MyAliLocalWebViewErrorActivity extends V5ErrorBaseActivity {

	private static final int URLLOAD_ERROR = 10033;
	private AlibabaNoDataView mNodataView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v5_myaliwebview_nodata);
		mNodataView = (AlibabaNoDataView) findViewById(R.id.v5_no_data_error);
		mNodataView.setVisibility(View.VISIBLE);


		mNodataView.setOnNoViewCallBack(new AlibabaNoView.OnNoViewCallBack() {
			@Override
			public void tryAgainHandler() {
				// Returning the launch intent hands FAIL_URL back unchanged, so the caller reloads
				// the same page.
				Intent intent = getIntent();
				setResult(RESULT_OK, intent);
				finish();
			}

		});
	}

}
