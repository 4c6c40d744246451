package com.alibaba.wireless.workbench.myali;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.workbench.myali.homepage.view.MyAliSettingItemView;

/*
 * ali我的1688 - 关于阿里巴巴[血统1688]
 */
public class MyAliAboutActivity extends V6BaseTitleActivity implements View.OnClickListener {
	//2秒内连续点击7次进入开发者设置界面
	private int mMoreBarClickCount;
	/**
	 * Time of the first click in the current burst; the click count and this time are reset
	 * together.
	 */
	private long mMoreBarClickLastTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.v5_myali_about_layout);
		TextView version = (TextView) findViewById(R.id.myali_about_version);
		MyAliSettingItemView serviceItem = (MyAliSettingItemView) findViewById(R.id.myali_about_service_phone);
		TextView copyRightTv = (TextView) findViewById(R.id.copy_right);
		version.setText((AppUtil.getVersionName()+ "版本"));
		version.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The com.alibaba.mro package gets no developer entry from the version label.
				if(AppUtil.getPackageName().equals("com.alibaba.mro"))return;
				Intent service = new Intent();
				service.setAction("android.intent.action.isvdeveloper");
				service.setPackage(AppUtil.getPackageName());
				startActivity(service);
			}
		});

		copyRightTv.setOnClickListener(this);
		// Both views share this activity's onClick, which tells them apart by view id.
		serviceItem.setOnClickListener(this);
	}

	@Override
	protected String getCommonTitle() {
		if(AppUtil.getPackageName().equals("com.alibaba.mro")){
			return "关于1688工业品";
		}else{
			return "关于手机1688";
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.copy_right) {
			startToDeveloperSetting();
		} else if (id == R.id.myali_about_service_phone) {
			// ACTION_DIAL only fills in the fixed number in the dialer; it does not place the
			// call.
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000")));
		}
	}

	/**
	 * The window is measured from the first click, not between clicks: with clicks at 0, 500, …,
	 * 1800 ms the seventh reaches 7 and fires. A click after 2000 ms only sets the count to 0, so
	 * the next click starts a new burst.
	 */
	private void startToDeveloperSetting() {
		if ((mMoreBarClickCount == 0)) {
			mMoreBarClickLastTime = System.currentTimeMillis();
		}

		if (System.currentTimeMillis() - mMoreBarClickLastTime > 2000) {
			mMoreBarClickCount = 0;
		} else {
			mMoreBarClickCount++;
		}

		if (mMoreBarClickCount >= 7) {
			mMoreBarClickCount = 0;
			Intent service = new Intent();
			service.setAction("android.intent.action.developer");
			service.setPackage(AppUtil.getPackageName());
			startActivity(service);
		}
	}
}
