/*
 * Shows the image quality settings layout under a fixed title.
 */
package com.alibaba.wireless.workbench.myali;

import android.os.Bundle;

import com.alibaba.mro.R;

/**
 * ali我的1688 - 图片设置
 */
public class MyAliImageSettingActivity extends V6BaseTitleActivity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.v5_myali_setting_image_activity_layout);
	}

	@Override
	protected String getCommonTitle() {
		return "图片质量设置";
	}

}
