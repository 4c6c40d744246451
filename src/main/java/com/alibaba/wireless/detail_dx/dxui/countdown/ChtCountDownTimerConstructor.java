/*
 * Dinamic view constructor that creates a ChtCountDownView and applies template attributes to it.
 * Each attribute is applied only when its key appears in arrayList. Supported keys are the offer
 * id, the countdown end and current times, the text colour and the text size. Values are read from
 * the map as strings.
 */
package com.alibaba.wireless.detail_dx.dxui.countdown;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;
import com.taobao.android.dinamic.model.DinamicParams;
import com.taobao.android.dinamic.property.ScreenTool;

import java.util.ArrayList;
import java.util.Map;

public class ChtCountDownTimerConstructor extends DinamicViewAdvancedConstructor {
	@Override
	public View initializeView(String name, Context context, AttributeSet attributeSet) {
		return new ChtCountDownView(context, attributeSet);
	}

	@Override
	public void setAttributes(View view, Map<String, Object> map, ArrayList<String> arrayList, DinamicParams dinamicParams) {
		super.setAttributes(view, map, arrayList, dinamicParams);
		ChtCountDownView chtCountDownView = (ChtCountDownView) view;
		if (arrayList.contains("dOfferId")) {
			// dOfferId must be a decimal string; parseLong throws NumberFormatException otherwise.
			chtCountDownView.setOfferId(Long.parseLong((String) map.get("dOfferId")));
		}
		// A change to either time key recomputes the countdown from both values, so the map must
		// hold both.
		if (arrayList.contains("countDownCurrentTime") || arrayList.contains("countDownBatchEndTime")) {
			setFutureTime(chtCountDownView, (String) map.get("countDownBatchEndTime"), (String) map.get("countDownCurrentTime"));
		}
		if (arrayList.contains("dTextColor")) {
			setTextColor(chtCountDownView, (String) map.get("dTextColor"));
		}
		if (arrayList.contains("dTextSize")) {
			setTextSize(chtCountDownView, (String) map.get("dTextSize"));
		}
	}

	public void setTextSize(ChtCountDownView view, String textSize) {
		if (!TextUtils.isEmpty(textSize)) {
			// getPx returns the default -1 when the size cannot be converted, and the text then
			// falls back to 12dip.
			int size = ScreenTool.getPx(AppUtil.getApplication(), textSize, -1);
			if (size == -1) {
				view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			} else {
				view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			}
		}
	}

	public void setTextColor(ChtCountDownView view, String textColor) {
		if (!TextUtils.isEmpty(textColor)) {
			// The colour must be in a format Color.parseColor accepts, such as "#RRGGBB", or it
			// throws IllegalArgumentException.
			view.setTextColor(Color.parseColor(textColor));
		}
	}

	public void setFutureTime(ChtCountDownView view, String endTime, String currentTime) {
		if (!TextUtils.isEmpty(currentTime)) {
			// Only currentTime is checked for emptiness, and both strings must be numeric; an end
			// of 5000 and a current time of 2000 start a 3000 ms countdown.
			view.setFuture(Long.valueOf(endTime) - Long.valueOf(currentTime));
		}
	}
}
