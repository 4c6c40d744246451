/*
 * Base activity for error screens. On creation it reads the "isfromwing" and "description" extras
 * and shows the description as a long toast. Clicks are not handled by the parent.
 */
package com.alibaba.wireless.workbench.myali;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.alibaba.wireless.AlibabaBaseLibActivity;

public class V5ErrorBaseActivity extends AlibabaBaseLibActivity {
	private boolean isFromWing = false;

	@Override
	protected void settingActivityClickable() {
		setUseParentClick(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String fromWing = intent.getStringExtra("isfromwing");
		// A missing extra parses as false.
		isFromWing = Boolean.parseBoolean(fromWing);
		String description = intent.getStringExtra("description");
		// The literal string "null" is treated like an absent description.
		if(!TextUtils.isEmpty(description) && !TextUtils.equals(description, "null")){
			Toast.makeText(this, description, Toast.LENGTH_LONG).show();
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}


	protected void reloadWingView(){
	}
}
