/*
 * Title view stub: its text comes from the android:tag XML attribute, is applied once the layout
 * is inflated, and can be replaced through invalidate. showTitle and dismissTitle toggle the
 * inflated view, with a slide-in animation on show.
 */
package com.alibaba.wireless.search.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.widget.view.AlibabaViewStub;

public class V5TextTitleView extends AlibabaViewStub{
	private String txt = null;
	private TextView mTitleText;
	
	
	public V5TextTitleView(Activity activity) {
		super(activity);
	}

	public V5TextTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Read only in this constructor, so a stub built from an Activity starts with no title
		// text.
		txt = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "tag");
	}

	@Override
	protected int onCreateView() {
		return R.layout.v5_view_title;
	}

	@Override
	protected void onCreateInflateView() {
		super.onCreateInflateView();
		
		mTitleText = (TextView)findViewByID(R.id.v5_view_title_text);
		if (null != mTitleText) {
			mTitleText.setText(txt);
		}
	}
	
	public void invalidate(Object viewBean) {
		// Concatenation turns a null argument into the text "null".
		mTitleText.setText(viewBean + "");
	}
	
	public void dismissTitle() {
		// Before inflation there is no view to change, so the call does nothing.
		if(mInflatedViewRef == null || mInflatedViewRef.get() == null)
			return;
		
		View view = mInflatedViewRef.get();
		view.setVisibility(View.GONE);
	}
	
	public void showTitle() {
		if(mInflatedViewRef == null || mInflatedViewRef.get() == null)
			return;
		
		View view = mInflatedViewRef.get();
		view.setVisibility(View.VISIBLE);
		Animation in = AnimationUtils.loadAnimation(mContext, R.anim.translate_down_in);
		view.startAnimation(in);
	}
	
	@Override
	public int getVisibility() {
		if(mInflatedViewRef != null && mInflatedViewRef.get() != null)
			return mInflatedViewRef.get().getVisibility();
		
		return super.getVisibility();
	}
}
