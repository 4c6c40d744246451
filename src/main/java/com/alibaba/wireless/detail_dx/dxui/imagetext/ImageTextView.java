/*
 * A LinearLayout that shows an optional image and an optional selectable text label. The size,
 * margin and text-size setters only store values; setImage and setText read those values when they
 * build child views, so the setters must run first to take effect. The image is always inserted at
 * index 0, so it stays ahead of the label whichever of the two is set first. setOrientation
 * switches the layout between vertical and horizontal stacking.
 */
package com.alibaba.wireless.detail_dx.dxui.imagetext;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;

public class ImageTextView extends LinearLayout {
	
	/**
	 * Child views are created with this context, which setContext can replace after construction.
	 */
	private Context context;
	private float imgWidth;
	private float imgHeight;
	private float textMarginLeft;
	private float textSize;
	private String Orientation;

	
	
	public ImageTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	
	public ImageTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public ImageTextView(Context context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * Each call replaces the image of an earlier binding; empty or null URLs add no image view.
	 */
	public void setImage(String imgUrl){
		// Iterating from the end means removing a child does not shift the indices still to be
		// visited.
		for (int i = getChildCount() - 1; i >= 0; i--) {
			if (getChildAt(i) instanceof AlibabaImageView) {
				removeViewAt(i);
			}
		}
		if (TextUtils.isEmpty(imgUrl)) {
			return;
		}
		appendImageView(imgUrl);
	}
	
	/**
	 * Each call replaces the labels of an earlier binding, so a recycled view shows only the new
	 * text.
	 */
	public void setText(String text){
		for (int i = getChildCount() - 1; i >= 0; i--) {
			if (getChildAt(i) instanceof TextView) {
				removeViewAt(i);
			}
		}
		appendTextView(text);
	}
	
	/**
	 * Only stores the values. Unlike setOrientation(String), it does not change the layout's
	 * orientation, and children that already exist keep their old sizes.
	 */
	public void setContent(float width, float height, float textMarginLeft, float textSize, String orientationStr) {
		this.imgWidth = width;
		this.imgHeight = height;
		this.textMarginLeft = textMarginLeft;
		this.textSize = textSize;
		this.Orientation = orientationStr;
		}
	
	
	private void appendTextView(String text) {
		if (TextUtils.isEmpty(text)) {
			return;
		}
		TextView content = new TextView(context);
		content.setTextIsSelectable(true);
		content.setText(text);
		content.setGravity(Gravity.LEFT);
		// Setting the size on the Paint directly makes textSize count as pixels, with no further
		// sp scaling.
		content.getPaint().setTextSize(textSize);
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// Fractional pixel margins are truncated, so 10.7 becomes 10.
		lp.leftMargin = (int) this.textMarginLeft;
		lp.gravity = Gravity.CENTER_VERTICAL;
		content.setLayoutParams(lp);
		addView(content);	
	}


	private void appendImageView(String imgUrl) {
		AlibabaImageView mImageView = new AlibabaImageView(context);
		// Width and height are truncated to whole pixels. If they were never set they stay 0,
		// which gives a zero-sized image.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int)imgWidth, (int)imgHeight);
		lp.gravity=Gravity.CENTER_VERTICAL;
		mImageView.setLayoutParams(lp);
		ImageService imageService = ServiceManager.get(ImageService.class);
		// Index 0 keeps the image ahead of any label that was added earlier.
		addView(mImageView, 0);
		imageService.bindImage(mImageView, imgUrl);
	}
	
	public void setContext(Context context) {
		this.context = context;
	}
	public void setImgWidth(float imgWidth) {
		this.imgWidth = imgWidth;
	}
	public void setImgHeight(float imgHeight) {
		this.imgHeight = imgHeight;
	}
	public void setTextMarginLeft(float textMarginLeft) {
		this.textMarginLeft = textMarginLeft;
	}
	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}
	public void setOrientation(String Orientation) {
		this.Orientation = Orientation;
		// Any value other than "VERTICAL" (ignoring case), null included, gives a horizontal
		// layout.
		if("VERTICAL".equalsIgnoreCase(Orientation)) setOrientation(LinearLayout.VERTICAL);
		else setOrientation(LinearLayout.HORIZONTAL);
	}
}
