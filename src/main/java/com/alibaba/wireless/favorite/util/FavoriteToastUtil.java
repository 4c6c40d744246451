/*
 * Static wrappers that hand a string resource id or plain text straight to ToastUtil.showToast.
 */
package com.alibaba.wireless.favorite.util;

import com.alibaba.wireless.util.ToastUtil;

public class FavoriteToastUtil {

   public final static void showToast(int text) {
	   ToastUtil.showToast(text);
   }

   public final static void showToast(String text) {
	   ToastUtil.showToast(text);
   }
}
