/*
 * Base for error screens. onCreate reads two string extras from the launching intent: it parses
 * "isfromwing" into a flag and shows "description" as a long toast when present. reloadWingView is
 * an empty hook that subclasses call on retry.
 */
package com.alibaba.wireless.widget.view.commonview.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.alibaba.wireless.AlibabaBaseLibActivity;

public class AlibabaErrorBaseActivity extends AlibabaBaseLibActivity {
	private boolean isFromWing = false;

	@Override
	protected void settingActivityClickable() {
		this.setUseParentClick(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// parseBoolean gives false for a missing extra and for any text other than "true" in any
		// letter case.
		isFromWing = Boolean.parseBoolean(intent
				.getStringExtra("isfromwing"));
		String description = intent
				.getStringExtra("description");
		// A literal "null" text counts as absent, just like an empty or missing description.
		if (!TextUtils.isEmpty(description)
				&& !TextUtils.equals(description, "null")) {
			Toast.makeText(this, description, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Does nothing here; retry buttons in subclasses call it.
	 */
	protected void reloadWingView() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
