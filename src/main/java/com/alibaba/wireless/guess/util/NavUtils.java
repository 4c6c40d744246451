/*
 * Removes every space from a non-empty URL and opens it through Nav; null or empty input does
 * nothing.
 */
package com.alibaba.wireless.guess.util;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.nav.Nav;

public class NavUtils {

	public static void to(String url) {
		if (TextUtils.isEmpty(url)) return;

		String finalUrl = url.replaceAll(" ", "");
		Nav.from(null).to(Uri.parse(finalUrl));
	}
}
