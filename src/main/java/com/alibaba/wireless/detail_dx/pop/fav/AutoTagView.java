/*
 * Flow layout for tag views: children go left to right with a fixed gap and wrap to a new row when
 * the next one would pass the width left after padding. setWord rebuilds all children from a
 * FavModel list through a ViewBuilder that must be set first. It attaches click handlers that
 * report each tag's index and model. Each measure pass counts rows and reports the count to an
 * optional OnMeasureListener. Height follows the content unless the height spec is EXACTLY.
 */
package com.alibaba.wireless.detail_dx.pop.fav;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 以流式布局自动多个的tag进行布局
 */
public class AutoTagView extends ViewGroup {

	/**
	 * Both gaps are fixed at 12 raw pixels in init and are not scaled for density.
	 */
	private float mLineSpace; // 上下Tag之间的间距
	private float mTagSpace; // 左右Tag之间的间距
	private OnTagClickListener mTagClickListener; // 当前Tag点击Listener

	protected List<FavModel> mWords;

	public AutoTagView(Activity context) {
		super(context);
		init(null);
	}

	public AutoTagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		mLineSpace = 12;
		mTagSpace = 12;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthWithoutPadding = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		int layoutHeight = 0, lineWidthUsed = 0, lineHeightUsed = 0;
		int lines = 1;//默认给一行
		int count = getChildCount();
		for (int index = 0; index < count; index++) {
			View child = getChildAt(index);
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			// Only the latest child's height is kept, so the height added for the last row is that
			// of the row's last child.
			lineHeightUsed = child.getMeasuredHeight();
			// The gap counts after every tag: with 300 px available, two 140 px tags need
			// 140+12+140+12 = 304, so the second tag wraps.
			if (lineWidthUsed + child.getMeasuredWidth() + mTagSpace > widthWithoutPadding) { // 需要换行
				++lines;
				if (lineWidthUsed == 0) {
					// 例如第2个space放不下，空余的高度给补回来
					layoutHeight += child.getMeasuredHeight() + mLineSpace;
					lineWidthUsed = 0;
				} else {
					// 例如第1个space放不下，空余的高度给补回来
					layoutHeight += child.getMeasuredHeight() + mLineSpace;
					lineWidthUsed = (int) (child.getMeasuredWidth() + mTagSpace);
				}

			} else {
				// 该行未超出长度，addView
				lineWidthUsed += child.getMeasuredWidth() + mTagSpace;
			}
		}
		// Adds the height of the row still open after the loop; each wrap already added a child
		// height plus a line gap.
		if (lineWidthUsed > 0) {
			layoutHeight += lineHeightUsed;
		}
		if (count == 0) {
			setMeasuredDimension(0, 0); // 孩子数量为0时，没必要根据各自的padding支撑空间
		} else if (heightMode == MeasureSpec.UNSPECIFIED || heightMode == MeasureSpec.AT_MOST) {
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), layoutHeight + getPaddingTop() + getPaddingBottom());
		} else {
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
		}
		// Fires on every measure pass, so the listener can be called several times with the same
		// count.
		if(onMeasureListener != null){
			onMeasureListener.afterMeasure(lines);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		int i = getChildCount();
		if (i == 0) {
			return;
		}
		// 可显示的最大宽度
		int maxWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		int x = getPaddingLeft(), y = getPaddingTop();
		int childHeight = 0;
		for (int index = 0; index < i; index++) {
			View child = getChildAt(index);
			childHeight = child.getMeasuredHeight();
			int childWidth = child.getMeasuredWidth();
			// The wrap test is skipped for a row's first tag, so a tag wider than the row is
			// placed alone and overflows. The row step uses the wrapping tag's own height.
			if (x - getPaddingLeft() + childWidth + mTagSpace > maxWidth && x != getPaddingLeft()) { // 换行
				x = getPaddingLeft();
				y += childHeight + mLineSpace; // 换行的TOP加上上一行的高度以及纵向间距
				childHeight = child.getMeasuredHeight();
			}

			child.layout(x, y, x + childWidth, y + childHeight);
			x += childWidth + mTagSpace;
		}
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		// Creates MarginLayoutParams from XML attributes, though measureChild and onLayout here do
		// not read margins.
		return new MarginLayoutParams(getContext(), attrs);
	}
	
	/**
	 * 设置值
	 */
	public void setWord(List<FavModel> words) {
		mWords = words;
		initViews();
	}

	private void initViews() {
		// Old tags are removed even when the new list is null, which leaves the view empty.
		removeAllViews();
		if(mWords == null){
			return;
		}
		final int size = mWords.size();
		for (int index = 0; index < size; index++) {
			// viewBuilder must be set before setWord, or this call throws NullPointerException.
			View tagView = viewBuilder.createView(this, mWords.get(index));
			// The index is captured for each tag; the model is looked up in mWords at click time.
			final int position = index;
			tagView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mTagClickListener != null) {
						mTagClickListener.onTagClick(position, mWords.get(position));
					}
				}
			});
			addView(tagView);
		}
	}

	public ViewBuilder viewBuilder;
	public interface ViewBuilder {
		View createView(ViewGroup parent, FavModel item);
	}

	public void setViewBuilder(ViewBuilder viewBuilder) {
		this.viewBuilder = viewBuilder;
	}


	public OnMeasureListener onMeasureListener;

	public void setOnMeasureListener(OnMeasureListener onMeasureListener) {
		this.onMeasureListener = onMeasureListener;
	}


	public interface OnMeasureListener {
		void afterMeasure(int lines);
	}

	public void setTagClickListener(OnTagClickListener tagClickListener) {
		mTagClickListener = tagClickListener;
	}

	/**
	 * Tag点击事件Listener
	 */
	public interface OnTagClickListener {

		void onTagClick(int position, FavModel item);
	}
}
