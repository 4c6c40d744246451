/*
 * ImageView that scales its drawable to the content width, keeping the aspect ratio, and lines the
 * image's bottom up with the bottom of the content area. It builds the image matrix in setFrame,
 * before the new bounds are applied.
 */
package com.alibaba.wireless.weex.ui.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BottomCropImageView extends ImageView {

	public BottomCropImageView(Context context) {
		super(context);
	}

	public BottomCropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BottomCropImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		// Falls back to the default frame when there is no drawable, when the intrinsic width is
		// zero (it is the divisor below), or before measurement.
		if (getDrawable() == null || getDrawable().getIntrinsicWidth() == 0
				|| getMeasuredWidth() == 0) {
			return super.setFrame(l, t, r, b);
		}

		final Matrix matrix = getImageMatrix();
		final int viewWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		final int viewHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
		final int drawableWidth = getDrawable().getIntrinsicWidth();
		final int drawableHeight = getDrawable().getIntrinsicHeight();
		float matrixScale;
        //保持原有比例,按照原有图片的大小,缩放至本控件的宽度
		matrixScale = (float) viewWidth / drawableWidth;
		matrix.setScale(matrixScale, matrixScale);
        //居于底部显示
		int matrixTranslateY = (int) (viewHeight - drawableHeight * matrixScale
				+ 0.5f);
		matrix.postTranslate(0, matrixTranslateY);
		setImageMatrix(matrix);
		return super.setFrame(l, t, r, b);
	}
}
