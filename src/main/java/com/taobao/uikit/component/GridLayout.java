/*
 * Lays out child views either as a fixed-column grid (standard mode) or as a wrapping flow that
 * starts a new row when the next child would pass the available width. onMeasure sizes each child,
 * keeps the tallest height in maxHeight and the average width in mAvgWidth, then getTotalHeight
 * counts rows, finds the widest flow row and, with a row limit, the break index. onLayout reads
 * that shared state: flow mode repeats the row walk and stops at the break index, while standard
 * mode first lets requestChildViewLayout re-measure children and adjust mHorizontalSpace. Children
 * come from an adapter whose notifications rebuild every child view.
 */
package com.taobao.uikit.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.mro.R;
import com.alibaba.wireless.mvvm.view.NestListView;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.Observable;
import java.util.Observer;

public class GridLayout extends ViewGroup {

	/**
	 * Spacing equal to this value counts as not set, so requestChildViewLayout may replace it with
	 * a computed gap.
	 */
	private static final int HORIZONTAL_SPACE_DEFAULT = 0;

	/**
	 * Added after every child in both modes; requestChildViewLayout can overwrite it during
	 * layout, so the value given to the setter may not survive.
	 */
	private int mHorizontalSpace;

	private int mVerticalSpace = 0;

	/** 每行的个数 */
	private int mRowNum = 3;

	/** 是否按内容宽度测量 */
	private boolean isWrap;

	/** 是否留出间隙 */
	private boolean mIsSpace = false;

	/** 是否强制标准布局 */
	private boolean mIsStandard = true;

	/** 宽度的最大值(自动留边,最大是屏幕宽度) */
	private int mZMaxRowWidth = 0;

	/** 最大高度 */
	private int maxHeight = 0;

	/** 单项的平均宽度 */
	private int mAvgWidth;

	/** 自定义的外margin,全局和屏幕宽度进行相减 2个 */
	private int[] mExtraMarginArray = new int[2];

	/** 自定义的内padding, 2个 */
	private int[] mExtraPaddingArray = new int[2];

	/** 最大行数 */
	private int mMaxRow;

	/** 总共有多少行 */
	private int mTotalRowCount;

	private GridLayoutOnMeasureListener mGridLayoutOnMeasureListener;

	private GridLayoutOnLayoutListener mGridLayoutOnLayoutListener;
	
	private NestListView.Adapter adapter;

	/**
	 * -1 means every child fits; otherwise the index from which flow-mode layout stops placing
	 * children.
	 */
	private int mBreakPosition = -1;
	
	/**
	 * Any adapter notification rebuilds all children through notifyDataChange.
	 */
	private Observer observer = new Observer() {
		@Override
		public void update(Observable observable, Object arg) {
			notifyDataChange();
		}
	};

	public GridLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Each attribute is read only when present, so the field defaults stay in place otherwise.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GridLayout);
		if (a.hasValue(R.styleable.GridLayout_uik_grid_wrap)) {
			isWrap = a.getBoolean(R.styleable.GridLayout_uik_grid_wrap, false);
		}
		if (a.hasValue(R.styleable.GridLayout_uik_grid_space)) {
			mIsSpace = a.getBoolean(R.styleable.GridLayout_uik_grid_space, false);
		}
		if (a.hasValue(R.styleable.GridLayout_uik_grid_standard)) {
			mIsStandard = a.getBoolean(R.styleable.GridLayout_uik_grid_standard, true);
		}
	}

	public GridLayout(Context context) {
		this(context, null);
	}

	public GridLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public void setOnLayoutListener(GridLayoutOnLayoutListener onLayoutListener) {
		this.mGridLayoutOnLayoutListener = onLayoutListener;
	}

	public void setOnMeasureListener(GridLayoutOnMeasureListener onMeasureListener) {
		this.mGridLayoutOnMeasureListener = onMeasureListener;
	}

	/**
	 * 设置子view之间的间距
	 *
	 * @param space
	 *            间距
	 */
	public void setHorizontalSpace(int space) {
		this.mHorizontalSpace = space;
		// A custom gap also turns spacing on, which selects the spacing branch in
		// requestChildViewLayout.
		setSpace(true);
	}

	/**
	 * 子view的上下间距
	 */
	public void setVerticalSpace(int verticalSpace) {
		this.mVerticalSpace = verticalSpace;
		requestLayout();
	}

	/**
	 * 是否是标准的网格布局，如果true每一格都相等
	 *
	 * @param isStandard
	 *            true为标准网格布局
	 */
	public void setStandard(boolean isStandard) {
		this.mIsStandard = isStandard;
		requestLayout();
	}

	/**
	 * 是否拉开view之间的space，当这个属性为true时，拉开每个subview之间的距离
	 *
	 * @param isSpace
	 *            true为拉开view之间的space
	 */
	public void setSpace(boolean isSpace) {
		this.mIsSpace = isSpace;
		requestLayout();
	}

	public void setRowNum(int rowNum) {
		this.mRowNum = rowNum;
		requestLayout();
	}

	/**
	 * 设置布局是针对宽度包含的
	 */
	public void setWrapFlag() {
		// No requestLayout here; it takes effect on the next measure pass.
		isWrap = true;
	}

	/**
	 * 设置允许最大行数（0表示不限制）
	 */
	public void setMaxRow(int maxRow) {
		// No requestLayout here either; it takes effect on the next measure pass.
		mMaxRow = maxRow;
	}

	public int getMaxRow() {
		return mMaxRow;
	}

	public int getTotalRowCount() {
		return mTotalRowCount;
	}

	// 返回最大行数时，不能显示的起始点，其他情况均返回-1
	public int getBreakPosition() {
		return mBreakPosition;
	}

	public boolean hasBeenBreaked() {
		return mBreakPosition != -1;
	}

	/**
	 * getViewWidth reads indices 0 and 1, so the array needs at least two entries;
	 * setExtraPaddingArray has the same rule.
	 */
	public void setExtraMarginArray(int[] extraMarginArray) {
		this.mExtraMarginArray = extraMarginArray;
	}

	public void setExtraPaddingArray(int[] extraPaddingArray) {
		this.mExtraPaddingArray = extraPaddingArray;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (getChildCount() == 0) {
			setMeasuredDimension(0, 0);
			return;
		}
		int widthSum = 0;
		maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			int width = getChildAt(i).getLayoutParams().width;
			int height = getChildAt(i).getLayoutParams().height;
			// A width of zero or less (MATCH_PARENT, WRAP_CONTENT, 0) gives a spec of 0, which is
			// UNSPECIFIED, so the child measures to its content.
			int measuredWidth = width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY) : 0;
			int measuredHeight = height > 0 ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY) : 0;
			getChildAt(i).measure(measuredWidth, measuredHeight);
			// maxHeight is reset at the start of each measure pass, so it follows the current children.
			maxHeight = Math.max(maxHeight, getChildAt(i).getMeasuredHeight());
			widthSum += getChildAt(i).getMeasuredWidth();
		}
		// Integer average used by standard mode: widths 100, 120 and 140 give 120.
		mAvgWidth = widthSum / getChildCount();
		// Must run before the width choice below, because getTotalHeight recomputes mZMaxRowWidth,
		// mTotalRowCount and mBreakPosition from the children just measured.
		int totalHeight = getTotalHeight() + getPaddingTop() + getPaddingBottom();
		if (!isWrap) {
			// 适配测量宽度
			setMeasuredDimension(widthMeasureSpec, totalHeight);
		} else {
			// 不适配测量宽度 , 宽度不大于屏幕宽度时使用最大行宽
			int pwidth = mZMaxRowWidth <= DisplayUtil.getScreenWidth() ? mZMaxRowWidth : widthMeasureSpec;
			setMeasuredDimension(pwidth, totalHeight);
		}
	}

	/**
	 * Row width available to flow mode: screen 1080 minus margins 20+20 and padding 10+10, with
	 * zero extras, gives 1020.
	 */
	private int getViewWidth() {
		int screenWidth = DisplayUtil.getScreenWidth();
		int exmh = mExtraMarginArray[0];
		int exmf = mExtraMarginArray[1];

		// The parent must supply MarginLayoutParams, otherwise this cast throws.
		int lmh = ((MarginLayoutParams) getLayoutParams()).leftMargin;
		int lmf = ((MarginLayoutParams) getLayoutParams()).rightMargin;

		int expl = mExtraPaddingArray[0];
		int expr = mExtraPaddingArray[1];

		return screenWidth - lmh - lmf - exmh - exmf - getPaddingLeft() - getPaddingRight() - expl - expr;
	}

	/**
	 * 计算出这个view需要的整体高度
	 *
	 * @return 整体高度
	 */
	private int getTotalHeight() {
		int totalHeight;
		mZMaxRowWidth = 0;
		final int childCount = getChildCount();
		int tempWidth = 0;
		if (!mIsStandard) {
			int viewWidth = getViewWidth();
			mBreakPosition = -1;
			mTotalRowCount = 1;
			for (int i = 0; i < childCount; i++) {
				View view = getChildAt(i);
				int width = view.getLayoutParams().width > 0 ? view.getLayoutParams().width : view.getMeasuredWidth();
				// A row closes when the next child would pass viewWidth. With viewWidth 300, gap
				// 10 and widths of 100: totals go 110, 220, then 320 at the third child, so a
				// second row starts.
				if (tempWidth + width > viewWidth) {
					// The running total carries a trailing gap, so it is removed: that first row
					// is 210 wide.
					mZMaxRowWidth = Math.max(mZMaxRowWidth, tempWidth - mHorizontalSpace);
					// With mMaxRow 1 in the same example, the third child (index 2) stops the walk
					// and mBreakPosition becomes 1.
					if (mMaxRow != 0 && mTotalRowCount >= mMaxRow) {
						mBreakPosition = i - 1;
						break;
					}
					mTotalRowCount++;
					tempWidth = 0;
				}
				tempWidth += width + mHorizontalSpace;
				if (i == childCount - 1) {
					mZMaxRowWidth = Math.max(mZMaxRowWidth, tempWidth - mHorizontalSpace);
				}
			}
			// With only one row, its width is the widest row width.
			if (mTotalRowCount == 1) {
				mZMaxRowWidth = tempWidth - mHorizontalSpace;
			}
			// Height is the rows at the tallest child's height plus the gaps between them: 2 rows
			// of 50 with a gap of 8 give 108.
			totalHeight = maxHeight * mTotalRowCount + (mTotalRowCount - 1) * mVerticalSpace; // 计算出这个view需要的整体高度
		} else {
			// Ceiling division: 7 children at 3 per row give 3 rows; mRowNum must not be zero.
			if (childCount % mRowNum == 0) {
				mTotalRowCount = childCount / mRowNum;
			} else {
				mTotalRowCount = childCount / mRowNum + 1;
			}
			totalHeight = maxHeight * mTotalRowCount + (mTotalRowCount - 1) * mVerticalSpace; // 计算出这个view需要的整体高度
		}

		// 新增监听
		if (mGridLayoutOnMeasureListener != null) {
			// Standard mode does not reset mBreakPosition, so this reports whatever the last flow
			// pass left.
			mGridLayoutOnMeasureListener.onMeasureCompleted(mMaxRow, mBreakPosition);
		}
		return totalHeight;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (getChildCount() == 0) {
			return;
		}
		// Rows are recounted here, so after layout mTotalRowCount reflects what was actually
		// placed.
		mTotalRowCount = 1;
		int tempBreakPosition = -1;
		if (!mIsStandard) {
			int childCount = getChildCount();
			int left = 0;
			int viewWidth = getViewWidth();
			int currentBottom = 0;
			for (int i = 0; i < childCount; i++) {
				View view = getChildAt(i);
				// Reuses the break found while measuring; children from that index on are left
				// unplaced.
				if (i >= mBreakPosition && mBreakPosition > 0) {
					break;
				}
				int width = getChildAt(i).getLayoutParams().width > 0 ? getChildAt(i).getLayoutParams().width : getChildAt(i).getMeasuredWidth();
				int height = getChildAt(i).getLayoutParams().height > 0 ? getChildAt(i).getLayoutParams().height : getChildAt(i).getMeasuredHeight();
				int currentRight = left + width;
				// The row bottom uses maxHeight, so rows line up with the measured row height.
				currentBottom = mTotalRowCount * maxHeight + (mTotalRowCount - 1) * mVerticalSpace;
				// Same wrap test as in measuring, but on the right edge, with the previous gap
				// already inside left.
				if (currentRight > viewWidth) {
					if (mMaxRow != 0 && mTotalRowCount >= mMaxRow) {
						// tempBreakPosition changes only here, so the layout listener gets -1
						// unless this pass itself hits the row limit.
						tempBreakPosition = mBreakPosition = i - 1;
						break;
					}
					mTotalRowCount++;
					currentBottom = mTotalRowCount * maxHeight + (mTotalRowCount - 1) * mVerticalSpace;
					left = 0;
					currentRight = left + width;
				}
				// Children sit on the row's bottom line: row 2 with maxHeight 50 and gap 8 ends at
				// 108, so a 40-high child spans 68 to 108.
				view.layout(left, currentBottom - height, currentRight, currentBottom);
				left = currentRight + mHorizontalSpace;
			}
		} else {
			// Must run first: it may re-measure children and change mHorizontalSpace and
			// maxHeight, which the loop below uses.
			requestChildViewLayout(l, r);
			int childCount = getChildCount();
			int left = 0;
			int top = 0;
			int right = 0;
			int bottom = 0;
			for (int i = 0; i < childCount; i++) {
				View view = getChildAt(i);
				// 宽度
				int width = getChildAt(i).getLayoutParams().width > 0 ? getChildAt(i).getLayoutParams().width : getChildAt(i).getMeasuredWidth();
				// 高度
				int height = getChildAt(i).getLayoutParams().height > 0 ? getChildAt(i).getLayoutParams().height : getChildAt(i).getMeasuredHeight();
				right = left + width;
				// Every cell is maxHeight tall, whatever the child's own height.
				bottom = top + maxHeight;
				view.layout(left, top, right, bottom);
				// Column test: with width 100, gap 10 and 3 columns, left goes 0, 110, 220; 220 is
				// not below 200, so the third child ends the row. With gap 0, left 200 ends it the
				// same way.
				if (left < (mRowNum - 1) * width) {
					left += width + mHorizontalSpace;
				} else {
					// A new row is counted only when more children follow.
					if (i != childCount - 1) {
						mTotalRowCount++;
					}
					top += maxHeight + mVerticalSpace;
					left = 0;
				}
			}
		}

		// 新增监听
		if (mGridLayoutOnLayoutListener != null) {
			mGridLayoutOnLayoutListener.onLayoutCompleted(tempBreakPosition);
		}
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
	}

	/**
	 * 子view在onLayout之前重新计算类型和更改宽度
	 */
	private void requestChildViewLayout(int l, int r) {
		for (int i = 0; i < getChildCount(); i++) {
			LayoutParams layoutParams = getChildAt(i).getLayoutParams();
			int childWidth = layoutParams.width > 0 ? layoutParams.width : getChildAt(i).getMeasuredWidth();// 宽
			int childHeight = layoutParams.height > 0 ? layoutParams.height : getChildAt(i).getMeasuredHeight();// 高
			// maxHeight can only grow here, and it uses sizes from before the re-measure below.
			maxHeight = Math.max(maxHeight, childHeight);// 最大高度
			// When the average width times the columns plus the gaps exactly fills r−l, the child
			// keeps its size.
			if (l + mAvgWidth * mRowNum + mHorizontalSpace * (mRowNum - 1) == r) {
				// 正常状态
			} else {
				if (mIsSpace) {
					// Under the width with the default gap, the leftover becomes the gap: r−l 900,
					// average 250, 3 columns gives round(150/2)=75. Because the field is updated
					// inside the loop, later children then total exactly 900 and take the
					// unchanged branch.
					if (l + mAvgWidth * mRowNum + mHorizontalSpace * (mRowNum - 1) > r) {
						// 超过width宽度
						if (mHorizontalSpace == HORIZONTAL_SPACE_DEFAULT) {
							// 间隙为初始间隙
							mHorizontalSpace = 0;// 改为0，不然位置有问题
							// Over the width with the default gap, the gap becomes 0 and columns
							// split evenly: 900 across 3 gives 300.
							childWidth = (r - l) / mRowNum;
						} else {
							// 不为初始间隙,需要重新整理
							childWidth = ((r - l) - mHorizontalSpace * (mRowNum - 1)) / mRowNum;
						}
						// An UNSPECIFIED parent spec with a non-negative size makes
						// getChildMeasureSpec return EXACTLY childWidth; the height spec 0 leaves
						// the height unconstrained.
						getChildAt(i).measure(getChildMeasureSpec(0, getLeft(), childWidth), 0);
					} else {
						// 不超过width宽度
						if (mHorizontalSpace == HORIZONTAL_SPACE_DEFAULT) {
							// 间隙为初始间隙,拉开view之间的距离
							mHorizontalSpace = Math.round((r - l - mAvgWidth * mRowNum) / ((mRowNum - 1) * 1.0f));
							// 超出屏幕修改为0
							if (mHorizontalSpace < 0)
								mHorizontalSpace = 0;
						} else {
							// 不为初始间隙
							childWidth = ((r - l) - mHorizontalSpace * (mRowNum - 1)) / mRowNum;
							getChildAt(i).measure(getChildMeasureSpec(0, getLeft(), childWidth), 0);
						}
					}
				} else {
					// 要求平分,设间隙为0
					childWidth = (r - l) / mRowNum;
					getChildAt(i).measure(getChildMeasureSpec(0, getLeft(), childWidth), 0);
					// An even split leaves no room for gaps.
					mHorizontalSpace = 0;
				}
			}
		}
	}

	/**
	 * Receives the break index from the layout pass, or -1.
	 */
	public interface GridLayoutOnLayoutListener {
		void onLayoutCompleted(int position);
	}

	/**
	 * Receives the row limit and the break index from the measure pass.
	 */
	public interface GridLayoutOnMeasureListener {
		void onMeasureCompleted(int tempMaxRow, int breakPosition);
	}

	public NestListView.Adapter getAdapter() {
		return adapter;
	}

	/**
	 * The old adapter is unregistered so its changes stop rebuilding this view. Setting an adapter
	 * builds no children; they appear on its next notification or an explicit notifyDataChange
	 * call.
	 */
	public void setAdapter(NestListView.Adapter adapter) {
		if (this.adapter == adapter) {
			return; // nothing todo
		}
		if (this.adapter != null) {
			this.adapter.unregisterObserver(observer);
		}
		this.adapter = adapter;
		if (this.adapter != null) {
			this.adapter.registerObserver(observer);
		}
	}

	/**
	 * The adapter must be non-null. Every call discards all children and creates, binds and adds a
	 * new holder for each item; none are reused.
	 */
	public void notifyDataChange() {
		removeAllViews();
		for (int i = 0; i < adapter.getItemCount(); i++) {
			int viewType = adapter.getItemViewType(i);
			NestListView.ViewHolder holder = adapter.createViewHolder(this, viewType);
			adapter.bindViewHolder(holder, i);
			addView(holder.itemView);
		}
	}
}
