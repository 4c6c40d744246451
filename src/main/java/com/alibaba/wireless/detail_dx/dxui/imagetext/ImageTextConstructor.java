/*
 * Builds ImageTextView instances for the Dinamic view framework and copies bound attributes onto
 * them. initializeView creates a bare view, and setAttributes then applies only the keys present
 * in keyList. Numeric values arrive as dip strings and are turned into pixels before the view
 * stores them. Sizes, margin and text size are applied before the image URL and text, because the
 * image and label child views are built from those stored values at the moment they are added.
 */
package com.alibaba.wireless.detail_dx.dxui.imagetext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;
import com.taobao.android.dinamic.model.DinamicParams;

import java.util.ArrayList;
import java.util.Map;

public class ImageTextConstructor extends DinamicViewAdvancedConstructor{

	@Override
	public View initializeView(String viewType, Context context, AttributeSet attributeSet) {
		return new ImageTextView(context);
	}

	@Override
	public void setAttributes(View nativeView, Map<String, Object> attributeMap, ArrayList<String> keyList,
			DinamicParams viewBuildDataBinder) {
		super.setAttributes(nativeView, attributeMap, keyList, viewBuildDataBinder);
		ImageTextView content = (ImageTextView) nativeView;
		if (keyList.contains("imgWidth")) {
			// The value is a string, so "40" is parsed to 40.0f and scaled by
			// DisplayUtil.dipToPixel. Non-numeric text makes Float.parseFloat throw
			// NumberFormatException.
			content.setImgWidth(DisplayUtil.dipToPixel(Float.parseFloat((String) attributeMap.get("imgWidth"))));
		}
		if (keyList.contains("imgHeight")) {
			content.setImgHeight(DisplayUtil.dipToPixel(Float.parseFloat((String) attributeMap.get("imgHeight"))));
		}
		if (keyList.contains("textMarginLeft")) {
			content.setTextMarginLeft(DisplayUtil.dipToPixel(Float.parseFloat((String) attributeMap.get("textMarginLeft"))));
		}
		if (keyList.contains("textSize")) {
			// Text size is converted to pixels here because ImageTextView applies it straight to
			// the label's Paint, which takes pixels.
			content.setTextSize(DisplayUtil.dipToPixel(Float.parseFloat((String) attributeMap.get("textSize"))));
		}
		if(keyList.contains("Orientation")){
			content.setOrientation((String) attributeMap.get("Orientation"));
		}
		if(keyList.contains("ImgUrl")){
			content.setImage((String)attributeMap.get("ImgUrl"));
		}
		if(keyList.contains("Text")){
		    content.setText((String) attributeMap.get("Text"));
		}
	}
}
