/*
 * Wraps an Android Dialog built from one layout that has a title, a content line and left, middle
 * and right buttons, and configures it by the type of callback passed in. A CallbackFor3 hides the
 * title and wires all three buttons. A CallbackFor2 hides the content and the middle button and
 * wires left and right. The static Show methods fill the texts through Html.fromHtml and show the
 * dialog only while the activity is not finishing. Every wired button runs its callback first and
 * then dismisses the dialog.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.lowerprice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mro.R;

public class NoticeDialog {
	protected Dialog dialog;
	
	protected TextView title;
	protected TextView content;
	
	
	protected TextView leftBtn;
	protected TextView middleBtn;
	protected TextView rightBtn;
	/**
	 * Kept so dismiss can check whether it is an Activity that is already finishing.
	 */
	protected Context context;

	public NoticeDialog(Context context,final Callback callback){
		this.context = context;
		// The callback's runtime type decides which views are hidden and which buttons get
		// listeners.
		if(callback instanceof CallbackFor3){
			dialog = new Dialog(context,R.style.dialog);
			dialog.setContentView(R.layout.notice_dialog_layout);
			title = (TextView) dialog.findViewById(R.id.wave_resend_title);
			content = (TextView) dialog.findViewById(R.id.wave_resend_content);
			
			leftBtn = (TextView) dialog.findViewById(R.id.notice_dialog_left);
			rightBtn = (TextView) dialog.findViewById(R.id.notice_dialog_right);
			middleBtn = (TextView) dialog.findViewById(R.id.notice_dialog_middle);
			


			title.setVisibility(View.GONE);
			
			// Taps outside the dialog do not cancel it, so those taps cannot skip the button
			// callbacks.
			dialog.setCanceledOnTouchOutside(false);
			
			leftBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					((CallbackFor3)callback).onleftClick();
					dismiss();
				}
			});
			
			middleBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					((CallbackFor3)callback).onMiddelClick();
					dismiss();
				}
			});
			rightBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					((CallbackFor3)callback).onRightClick();
					NoticeDialog.this.dismiss();
				}
			});
		}else if(callback instanceof CallbackFor2){
			dialog = new Dialog(context,R.style.dialog);
			dialog.setContentView(R.layout.notice_dialog_layout);
			title = (TextView) dialog.findViewById(R.id.wave_resend_title);
			content = (TextView) dialog.findViewById(R.id.wave_resend_content);
			
			leftBtn = (TextView) dialog.findViewById(R.id.notice_dialog_left);
			rightBtn = (TextView) dialog.findViewById(R.id.notice_dialog_right);
			middleBtn = (TextView) dialog.findViewById(R.id.notice_dialog_middle);

			content.setVisibility(View.GONE);
			
			dialog.setCanceledOnTouchOutside(false);
			
			leftBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					((CallbackFor2)callback).onleftClick();
					dismiss();
				}
			});
			
			middleBtn.setVisibility(View.GONE);
			rightBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					((CallbackFor2)callback).onRightClick();
					NoticeDialog.this.dismiss();
				}
			});
		}
	}
	public void show(){
		dialog.show();
	}
	/**
	 * Dismisses only when the context is an Activity that is not finishing; otherwise the call
	 * does nothing.
	 */
	public void dismiss(){
		if(null!=context&&context instanceof Activity) {
			Activity activity = (Activity) context;
			if(!activity.isFinishing()) {
				dialog.dismiss();
			}
		}
	}
	
	public static NoticeDialog ShowDialogWith3Btn(Activity activity, String content, 
			String left, String middle, String right, CallbackFor3 callback){
		NoticeDialog dialog = new NoticeDialog(activity,callback);
		// The content is parsed as HTML, so font tags in it are shown coloured.
		dialog.content.setText(Html.fromHtml(content));
		dialog.leftBtn.setText(left);
		dialog.middleBtn.setText(middle);
		dialog.rightBtn.setText(right);
		if (!activity.isFinishing()) {
			dialog.show();
		}
		return dialog;
	}
	
	public static NoticeDialog ShowDialogWith2Btn(Activity activity, String title,
			String left, String right, CallbackFor2 callback){
		NoticeDialog dialog = new NoticeDialog(activity,callback);
		// In the two-button form the message goes in the title view, because the constructor hides
		// the content view for CallbackFor2.
		dialog.title.setText(Html.fromHtml(title));
		dialog.leftBtn.setText(left);
		dialog.rightBtn.setText(right);
		if (!activity.isFinishing()) {
			dialog.show();
		}
		return dialog;
	}
	
	/**
	 * Marker supertype for the constructor parameter; the two subinterfaces carry the button
	 * methods.
	 */
	@SuppressWarnings("unused")
	public interface Callback {
	}
	
	@SuppressWarnings("unused")
	public interface CallbackFor3 extends Callback{
		public void onleftClick();
		public void onMiddelClick();
		public void onRightClick();
	}
	
	@SuppressWarnings("unused")
	public interface CallbackFor2 extends Callback{
		public void onleftClick();
		public void onRightClick();
	}
}
