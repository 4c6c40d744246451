/*
 * Formats a search TextView as a label, a full-width colon and a value, decorated with a drawable
 * resource looked up through the application's resources. The first method puts the icon at the
 * left as a compound drawable and can color the value orange. The second embeds the icon inline,
 * right after the colon, with an ImageSpan. Both return without touching the view when the view is
 * null or either string is empty.
 */
package com.alibaba.wireless.search.v6search.style;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;

public class SearchStyleManager {
	/**
	 * 
	 * @param textView
	 * @param iconDrawableId
	 *            textview 左端的icon
	 * @param left
	 *            icon 后面的原生文字如:"该店成功交易"
	 * @param right
	 *            橙色文字中的后面的文字如:"17次"
	 * @param flag
	 *            标识是否显示橙色部分
	 */
	public static void setStyle01(TextView textView, int iconDrawableId,
			String left, String right, boolean flag) {
		if (textView == null || TextUtils.isEmpty(left)
				|| TextUtils.isEmpty(right)) {
			return;
		}
		ForegroundColorSpan colorSpanOrange = new ForegroundColorSpan(
				Color.parseColor("#ff7300"));
		// The orange span runs from just after the colon to the end. Left "ab" and right "17次"
		// give a span from 3 to 6, and the span is attached only when flag is true.
		SpannableString content = new SpannableString(left + "：" + right);
		if (flag) {
			content.setSpan(colorSpanOrange, (left + "：").length(),
					(left + "：" + right).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		Drawable drawable = AppUtil.getApplication().getResources()
				.getDrawable(iconDrawableId);
		// Bounds must be set before setCompoundDrawables, which draws the drawable at its bounds;
		// the minimum size is used here.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		textView.setCompoundDrawables(drawable, null, null, null);

		textView.setCompoundDrawablePadding(DisplayUtil.dipToPixel(4.0f));
		textView.setText(content);
	}

	public static void setStyle02(TextView textView, String left, String right,
			int iconDrawableId) {
		if (textView == null || TextUtils.isEmpty(left)
				|| TextUtils.isEmpty(right)) {
			return;
		}
		Drawable drawable = null;
		try {
			drawable = AppUtil.getApplication().getResources()
					.getDrawable(iconDrawableId);
		} catch (Resources.NotFoundException e) {
			Log.e("SearchStyleManager",
					"Resource NotFoundException", e);
		}
		// A missing resource is logged and leaves the view's text unchanged.
		if (drawable == null) {
			return;
		}
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		SpannableString spanString = new SpannableString(left + "："
				+ "[img] " + right);
		ImageSpan span = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
		// The six-character placeholder "[img] " sits right after the colon, so the span covers
		// left.length()+1 up to left.length()+7. For left "abc" that is 4 to 10, so the icon
		// replaces the placeholder and its trailing space.
		spanString.setSpan(span, left.length() + 1, left.length() + 7,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		textView.setText(spanString);
	}

}
