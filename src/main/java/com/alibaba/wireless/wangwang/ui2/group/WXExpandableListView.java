/*
 * Expandable list that draws a caller-supplied copy of a group header over its rows, so the header
 * of the group being scrolled stays pinned at the top. On each layout and scroll it maps the first
 * visible row to a group and child, and getDumyGroupViewState picks gone, visible or pushed up.
 * configureDumyGroupView then lays the copy out, has the adapter fill it with an alpha and sets
 * mHeaderVisible, which dispatchDraw and onTouchEvent read. A tap on the copy collapses and
 * selects its group, and scroll events are passed on to an optional LocalOnScrollListener.
 */
package com.alibaba.wireless.wangwang.ui2.group;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.alibaba.wireless.core.util.Log;

/**
 * 可折叠的悬浮列表
 */
public class WXExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

	/**
	 * setAdapter casts the list adapter to this interface, so an adapter that does not implement
	 * it fails there with a ClassCastException.
	 */
	public interface WXExpandableListViewAdapter {
		/**
		 * 获取 给定组 里孩子 的数量
		 */
		int getChildrenCount(int groupPosition);
		/**
		 * 获取展开为mAlphaPixels透明度的 给定组,孩子  View
		 */
		void configureDumyGroupView(View view,int groupPosition,
				int childPosition, int alphaPixels);
	}
	
	/**
	 * Receives each scroll together with the first visible row's group and child; child is -1 when
	 * that row is a group header, and both are 0 for an empty list.
	 */
	public interface LocalOnScrollListener{
		/**
		 * 自定义监听回调
		 * @param groupPosition 当前首页可视选中项位置
		 * @param childPosition 当前首页可视选中项-位置
		 */
		void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
				int totalItemCount,int groupPosition,int childPosition);

		void onScrollStateChanged(AbsListView view, int scrollState);
	}
	// Dumy 让用户看起来悬浮的Item
	/** 如果头是隐藏的 */
	private static final int PINNED_HEADER_GONE = 0;
	/** 头可见 */
	private static final int PINNED_HEADER_VISIBLE = 1;
	/** 头被推上去 */
	private static final int PINNED_HEADER_PUSHED_UP = 2;
	private WXExpandableListViewAdapter mAdapter;
	/** 悬浮头 View */
	private View mDumyGroupView;
	/** 悬浮头 宽度 */
	private int mHeaderViewWidth;
	/** 悬浮头 高度 */
	private int mHeaderViewHeight;
	/** 头是否可见 */
	private boolean mHeaderVisible = false;
	/** 最大透明度255 */
	private static final int MAX_ALPHA = 255;
	/** 用户是否强制隐藏顶部悬浮项 */
	private boolean mForceHideDumyGroupItem = false;
    /** 旧状态码 避免头重新 layout 找对应的 Group Child*/
	private int mOldState = -1;
	/**
	 * Where the last ACTION_DOWN landed, used on ACTION_UP to tell a tap from a drag.
	 */
	private float mDownX;
	private float mDownY;
	//最大点击误差(手指误差)
	private static final float FINGER_WIDTH = 20f;
	private View.OnClickListener mDumyGroupViewClickLisenter;
    
    private LocalOnScrollListener mOnScrollListener;
	
	/**
	 * The constructor registers this view through AbsListView's own setOnScrollListener; the
	 * LocalOnScrollListener overload only sets where events are forwarded. Registering another
	 * AbsListView.OnScrollListener would replace this view, and the pinned header would stop
	 * updating on scroll.
	 */
	public WXExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 组指示器设置为空
		this.setGroupIndicator(null);
        // 监听滚动事件
        setOnScrollListener(this);
	}

	/**
	 * @param clickLisenter 悬浮项 点击事件回调接口
	 */
	public void setOnDumyGroupViewClickLisenter(
			View.OnClickListener clickLisenter) {
		this.mDumyGroupViewClickLisenter = clickLisenter;
	}

	/**
	 * 设置自定义滚动回调
	 * @param onScrollListener
	 */
	public void setOnScrollListener(LocalOnScrollListener onScrollListener) {
		this.mOnScrollListener = onScrollListener;
	}
	
	/**
	 * 隐藏顶部悬浮 项
	 * @param mForceHideDumyGroupItem
	 */
	public void setForceHideDumyGroupItem(boolean mForceHideDumyGroupItem) {
		this.mForceHideDumyGroupItem = mForceHideDumyGroupItem;
	}
    
	/**
	 * @param dumyGroupView 在Activity中生成好的 头View
	 */
	public void setDumyGroupView(View dumyGroupView) {
		// dispatchDraw draws this view through drawChild, and requestLayout makes onMeasure size
		// it.
		this.mDumyGroupView = dumyGroupView;
        if (mDumyGroupView != null) {
            // 将悬浮 View 隐藏
            mDumyGroupView.setVisibility(View.GONE);

            // 设置渐变距离
            setFadingEdgeLength(0);
        }
        requestLayout();
	}
	
	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		mAdapter = (WXExpandableListViewAdapter) adapter;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mDumyGroupView != null) {
            // Measured with the list's own specs; the resulting width and height are used for its
            // layout and as the tap area.
            measureChild(mDumyGroupView, widthMeasureSpec, heightMeasureSpec);
            // 设置头 宽度
            mHeaderViewWidth = mDumyGroupView.getMeasuredWidth();
            // 设置头 高度
            mHeaderViewHeight = mDumyGroupView.getMeasuredHeight();
        }
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		long pos = getExpandableListPosition(getFirstVisiblePosition());
		// ListView首个可见项-组号
		int groupPosition = getPackedPositionGroup(pos);
		// ListView首个可见项-组内孩子号
		int childPosition = getPackedPositionChild(pos);
        // Don't trust these values.
		if (groupPosition < 0) {
			return;
		}
		// Check the state of the header
		if (mAdapter != null) {
			int state = getDumyGroupViewState(groupPosition, childPosition);
			// 关键: 完全展开后截获不到 Header 解决高度保持一致
            // mDumyGroupView self layout
			if ((mDumyGroupView != null) && (mAdapter != null) && (state != mOldState)) {
				mOldState = state;
				mDumyGroupView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			}
			// Update the header view.
			configureDumyGroupView(groupPosition, childPosition);
		}
	}
	
	/**
	 * 配置悬浮项
	 * @param groupPosition 组
	 * @param childPosition 组底孩子
	 */
	private void configureDumyGroupView(int groupPosition, int childPosition) {
		if (mDumyGroupView == null || mAdapter == null || groupPosition < 0) {
			return;
		}
		int state = getDumyGroupViewState(groupPosition, childPosition);
		switch (state) {
		case PINNED_HEADER_GONE:
			mHeaderVisible = false;
			break; // 头被隐藏
		case PINNED_HEADER_VISIBLE:
            // Fully visible: the copy is filled at full alpha and placed at the top of the list.
            mAdapter.configureDumyGroupView(mDumyGroupView, groupPosition, childPosition, MAX_ALPHA);
			mDumyGroupView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			mDumyGroupView.requestLayout();
			mDumyGroupView.invalidate();
			mHeaderVisible = true;
			break;
        case PINNED_HEADER_PUSHED_UP:
			// Pushed up: the copy follows the bottom of the first visible row, the group's last
			// child. With a header height of 60 and a row bottom of 20, place is 20 - 60 = -40 and
			// alpha is 255 * 20 / 60 = 85 by integer division. With the bottom at 60 or lower,
			// place stays 0 and alpha stays 255.
			View pFirstView = getChildAt(0);
			if (pFirstView != null) {
				// 首个可见子View的底部
				int y = pFirstView.getBottom();
                // 处理另一个头被友好的推上去~
				int pHeaderHeight = mDumyGroupView.getHeight();
				int dumyGroupPlace = 0;
				// 我们需要一个alpha当我们构造〜
				int alpha = MAX_ALPHA;
                if (pHeaderHeight > 0 && y < pHeaderHeight) {
					dumyGroupPlace = y - pHeaderHeight;// 他应该是的Y位置
					alpha = MAX_ALPHA * (pHeaderHeight + dumyGroupPlace)
							/ pHeaderHeight;
				}
                // 组染和alpha头
                mAdapter.configureDumyGroupView(mDumyGroupView, groupPosition, childPosition, alpha);
                // 位置变化时重新布局
				if (mDumyGroupView.getTop() != dumyGroupPlace) {
					// The copy is laid out again only when its top moves; it shifts up by the
					// offset and keeps its height.
					mDumyGroupView.layout(0, dumyGroupPlace, mHeaderViewWidth,
							mHeaderViewHeight + dumyGroupPlace);
				}
				mHeaderVisible = true;
			}
			break;
		}
        // 如果隐藏
		if (mForceHideDumyGroupItem) {
			// The force-hide flag overrides every state, but it takes effect only at the next
			// configure.
			mHeaderVisible = false;
		}
	}

	/**
	 * 孩子和组和头舞台view
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The copy is drawn after the list's children so it lies over the rows.
		super.dispatchDraw(canvas);
		if (mHeaderVisible) {
            drawChild(canvas, mDumyGroupView, getDrawingTime());
		} else {
            if (mDumyGroupView != null) {
                mDumyGroupView.setVisibility(View.GONE);            
            }
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Touches are intercepted only while the copy is shown. A down inside its measured area is
		// consumed so the row beneath does not start a press.
		if (mHeaderVisible) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = ev.getX();
				mDownY = ev.getY();
				// 在悬浮项区域
				if (mDownX <= mHeaderViewWidth && mDownY <= mHeaderViewHeight) {
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
				float x = ev.getX();
				float y = ev.getY();
				// A release counts as a tap when the finger moved no more than FINGER_WIDTH on
				// each axis. Down at (10,10) and up at (25,28) give dx 15 and dy 18, which is a
				// tap; up at (40,10) gives dx 30 and goes on to the list.
				float dx = Math.abs(x - mDownX);
				float dy = Math.abs(y - mDownY);
				// 在悬浮项区域
				if (x <= mHeaderViewWidth && y <= mHeaderViewHeight) {
					// 在悬浮项点击误差区域
					if (dx <= FINGER_WIDTH && dy <= FINGER_WIDTH) {
						// The copy stands for the first visible row's group, which is collapsed
						// and selected so the list jumps to its header before the click listener
						// runs.
						long pos = getExpandableListPosition(getFirstVisiblePosition());
						// ListView首个可见项-组号
						int groupPosition = getPackedPositionGroup(pos);
						// 调试
						Log.i("Dumy", " onTouchEvent " + groupPosition);
						// 折叠组并选中
						collapseGroup(groupPosition);
						setSelectedGroup(groupPosition);
						// 处理点击事件
						if (mDumyGroupViewClickLisenter != null) {
							mDumyGroupViewClickLisenter.onClick(mDumyGroupView);
						}
						return true;
					}
				}
				break;
			default:
				break;
			}
		}
		if (ev.getPointerCount() < 1) {
			return false;
		}
		// An ArrayIndexOutOfBoundsException from the list's own touch handling is logged, and the
		// event is reported as handled.
		try {
			return super.onTouchEvent(ev);
		} catch (ArrayIndexOutOfBoundsException e) {
			Log.e("setting", "ArrayIndexOutOfBoundsException");
			return true;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.AbsListView.OnScrollListener#onScroll(android.widget.
	 * AbsListView, int, int, int)
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// 第一次加载进来时得到是一个空的数据
		if(firstVisibleItem ==0 && visibleItemCount==0 && totalItemCount==0 ){
			// The empty first pass forwards zeros and leaves the copy untouched.
			if (mOnScrollListener != null) {
				mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
						totalItemCount, 0, 0);
			}
			return;
		}
		long pos = getExpandableListPosition(firstVisibleItem);
        // ListView首个可见项-组号
        int groupPosition = ExpandableListView.getPackedPositionGroup(pos);
        // ListView首个可见项-组内孩子号
        int childPosition = ExpandableListView.getPackedPositionChild(pos);

		configureDumyGroupView(groupPosition, childPosition);
		// At the very first row the real header is on screen, so the copy is hidden even if
		// configureDumyGroupView just made it visible.
		if (firstVisibleItem == 0) {
			mHeaderVisible = false;
		}
		if (mOnScrollListener != null) {
			mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount, groupPosition, childPosition);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mOnScrollListener != null)
		mOnScrollListener.onScrollStateChanged(view, scrollState);
	}
	
    /**
     * 确定头状态
     *
     * @param groupPosition  组号
     * @param childPosition  组内孩子号
     */
    private int getDumyGroupViewState(int groupPosition, int childPosition) {
    	// 有可能调用这里的时候全部都都推掉了处
        if(mAdapter == null) {
        	return PINNED_HEADER_GONE;
        }
        // 该组孩子的总数
        int totalChildCount = mAdapter.getChildrenCount(groupPosition);

        // 首个可见项是该组最后一个孩子时头被推上去
        if (childPosition == totalChildCount - 1) {
            // A group with no children gives totalChildCount - 1 = -1, so its header row (child
            // -1) yields PUSHED_UP whether or not it is expanded. For a group with 3 children,
            // child 2 yields PUSHED_UP, a collapsed header yields GONE, and any other row yields
            // VISIBLE.
            return PINNED_HEADER_PUSHED_UP;
        } else if (childPosition == -1 && !isGroupExpanded(groupPosition)) {
            return PINNED_HEADER_GONE;
        } else {
            return PINNED_HEADER_VISIBLE;
        }
    }
}
