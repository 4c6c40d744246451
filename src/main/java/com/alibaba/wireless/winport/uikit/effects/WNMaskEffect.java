/*
 * Sets a view's alpha once, to the "alpha" parameter when present, otherwise to 0.3.
 */
package com.alibaba.wireless.winport.uikit.effects;

import android.content.Context;
import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * 【Mask】效果
 * 
 * 透明度=0.3
 */
public class WNMaskEffect implements IWNEffect {

	private final String KEY = "alpha";		// Key

	@Override
	public void onEffect(final Context context, final View view, WNEffect effect) {

		// A null effect or null params still applies the 0.3 default; only a null view does
		// nothing.
		if (view == null)
			return;

		float defaultAlpha = 0.3f;		// 默认透明度

		if (effect != null && effect.getParms() != null) {
			if (effect.getParms().containsKey(KEY)) {
				defaultAlpha = effect.getParms().getFloatValue(KEY);
			}
		}

		// 兼容低版本的alpha的设置
		ViewCompat.setAlpha(view, defaultAlpha);

	}

}
