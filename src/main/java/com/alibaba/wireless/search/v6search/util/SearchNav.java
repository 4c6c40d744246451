/*
 * Opens the no-result search screen by starting an intent with a fixed action string on the given
 * context.
 */
package com.alibaba.wireless.search.v6search.util;

import android.content.Context;
import android.content.Intent;

public class SearchNav {

	public static final String SEARCH_RESUTL = "http://search.m.marketplace.example/index.htm";
	
	/**
	 * 跳转到搜索无结果页面
	 */
	public static void toLiveNoResult(Context context) {
		Intent intent = new Intent("android.alibaba.action.search.live.no.result");
		context.startActivity(intent);
	}
}
