/*
 * Lazily created, process-wide preferences store named "guess_config", bound to the application
 * context, used for example by FloatDragView.savePosition.
 */
package com.alibaba.wireless.guess.util;

import com.alibaba.wireless.BasePreferences;
import com.alibaba.wireless.util.AppUtil;

public class GuessPreferences extends BasePreferences {

	private String PREF_NAME_COMMON = "guess_config";

	private static GuessPreferences mInstance;

	public GuessPreferences() {
		mContext = AppUtil.getApplication();
	}

	@Override
	protected String getPreferenceName() {
		return PREF_NAME_COMMON;
	}

	public static synchronized GuessPreferences getInstance() {
		if (mInstance == null) {
			mInstance = new GuessPreferences();
		}
		return mInstance;
	}

}
