/*
 * Base for empty-state notices that turns loose handler arguments into settings. An
 * OnNoViewCallBack becomes the retry callback, and a non-empty String goes to setContentString. An
 * Object[] argument is unpacked and its elements handled in order. Any exception is logged and
 * swallowed, so handler returns this. The retry colour is a static string shared by every
 * instance.
 */
package com.alibaba.wireless.widget.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.alibaba.wireless.core.util.Log;

/**
 * no XXXView  父累
 */

public abstract class AlibabaNoView extends AlibabaInflateView {

	protected OnNoViewCallBack mOnNoViewCallBack;

	public static String BASE_COLOR = "";
	
	public AlibabaNoView(Context context) {
		super(context);
	}

	public AlibabaNoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AlibabaNoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public static String getCOLOR() {
		return BASE_COLOR;
	}

	public static void setCOLOR(String color) {
		BASE_COLOR = color;
	}
	
	public void setOnNoViewCallBack(OnNoViewCallBack callback){
		this.mOnNoViewCallBack = callback;
	}
	
	@Override
	public BaseCommonView handler(Object caller) {
		try{
			if(caller instanceof Object[]){
				Object[] args = (Object[])caller;
				// For example, handler(new Object[]{callback, "No results"}) sets the callback and
				// then the text. A later element of the same kind overrides an earlier one.
				for (int i = 0; i < args.length; i++) {
					handleData(args[i]);
				}
			}else{
				handleData(caller);
			}
		}catch(Exception ex){
			Log.e(getClass(), "", ex);
		}
		return this;
	}
	
	public boolean handleData(Object data){
		if(setCallback(data)){
			return true;
		}
		if(setString(data)){
			return true;
		}
		return false;
	}
	
	private boolean setString(Object data){
		if(data instanceof String && !TextUtils.isEmpty((String)data)){
			if(data instanceof String){
				setContentString((String)data);
				return true;
			}else{
				return false;
			}
		}
		return false;
	}
	
	protected void setContentString(String contentName){
		
	}
	
	private boolean setCallback(Object data ){
		// getClass on a null element throws. The catch in handler logs it, and any later array
		// elements are not processed.
		Class<?> clazz = data.getClass();
		if(OnNoViewCallBack.class.isAssignableFrom(clazz)){
			setOnNoViewCallBack((OnNoViewCallBack)data);
			return true;
		}
		return false;
	}
	
	public interface OnNoViewCallBack{
		public void tryAgainHandler();
	}

	
}
