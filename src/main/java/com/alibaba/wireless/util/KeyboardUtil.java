/*
 * Wraps the InputMethodManager taken from the application returned by AppBaseUtil to toggle,
 * query, show and hide the soft keyboard. Each call fetches the service afresh and keeps no state.
 */
package com.alibaba.wireless.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘常用操作工具类
 */
public class KeyboardUtil{
	
	/**
	 * 调用此方法后，如果当前无软键盘，则显示键盘，如果键盘已经显示，则关闭键盘。
	 */
	public static void showOrDismissKeyboard(){
		InputMethodManager imm = (InputMethodManager)AppBaseUtil.getApplication().getSystemService( Context.INPUT_METHOD_SERVICE);
		// Shows the keyboard when hidden and hides it when shown; with HIDE_NOT_ALWAYS, a keyboard
		// that was forced open is not hidden.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/**
	 * 返回键盘状态
	 * 返回true表示键盘激活状态，返回false表示未激活
	 */
	public static boolean getKeyboardStatus(){
		InputMethodManager imm = (InputMethodManager)AppBaseUtil.getApplication().getSystemService( Context.INPUT_METHOD_SERVICE);
		// isActive with no view reports whether any view is the input target, not whether the
		// keyboard is visible.
		return imm.isActive();
	}
	
	/**
	 * 显示键盘
	 * 返回true表示成功，返回false表示失败。
	 */
	public static boolean showKeyboard(View view){
		InputMethodManager imm = (InputMethodManager)AppBaseUtil.getApplication().getSystemService( Context.INPUT_METHOD_SERVICE);
		return imm.showSoftInput(view,InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/**
	 * 隐藏键盘。
	 * 返回true表示成功，返回false表示失败。
	 */
	public static boolean dismissKeyboard(View view){
		InputMethodManager imm = (InputMethodManager)AppBaseUtil.getApplication().getSystemService( Context.INPUT_METHOD_SERVICE);
		// The view must be attached to a window, since its window token selects which window's
		// keyboard to hide.
		return imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
