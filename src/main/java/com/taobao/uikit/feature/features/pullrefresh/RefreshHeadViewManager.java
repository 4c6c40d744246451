/*
 * Wraps a pull-down header view in a vertical container that starts hidden behind a negative top
 * padding equal to its measured height. The header is inflated from a layout whose first child
 * must be a RefreshBaseView, or is a default PtrLoading1688Head. The size is measured once, in the
 * constructor. Every setPadding call reports the header's visible height to an optional scroll
 * listener. Controller states and pull ratios are forwarded to the view, and the refresh threshold
 * can be switched from the header height to a value the view supplies.
 */
package com.taobao.uikit.feature.features.pullrefresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.widget.loadinglayout.PtrLoading1688Head;
import com.alibaba.wireless.widget.loadinglayout.RefreshBaseView;
import com.taobao.uikit.utils.UIKITLog;

public class RefreshHeadViewManager {
  private static final String TAG = "RefreshHeadViewManager";
  private RefreshBaseView refreshBaseView;
  private int mHeadContentHeight;
  private int mHeadContentWidth;
  private boolean mIsFinish = false;
  /**
   * Holds a single listener; addScrollYListener replaces any earlier one.
   */
  private RefreshController.ScrollYListener scrollYListener;
  /**
   * Becomes true after retRefreshEnableHeight, after which getEnableRefreshHeight returns
   * enableRefreshHeight instead of the header height.
   */
  private boolean isHeightPersonalize;
  private int enableRefreshHeight;
  private LinearLayout loadingContainer;

  public RefreshHeadViewManager(Context context, int resId) {
    loadingContainer = new LinearLayout(context);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    loadingContainer.setLayoutParams(layoutParams);
    loadingContainer.setOrientation(LinearLayout.VERTICAL);

    if (resId != 0) {
      LayoutInflater.from(context).inflate(resId, loadingContainer);
      View childAt = loadingContainer.getChildAt(0);
      if (childAt instanceof RefreshBaseView) {
        refreshBaseView = (RefreshBaseView) childAt;
      } else {
        throw new ClassCastException("RefreshHeaderView must extends RefreshBaseView");
      }
    } else {
      refreshBaseView = new PtrLoading1688Head(context);
      loadingContainer.addView(refreshBaseView);
    }
    // This is the only measurement, so getHeight and getWidth keep these values even if the header
    // content later changes size.
    measureView(loadingContainer);
    mHeadContentHeight = loadingContainer.getMeasuredHeight();
    mHeadContentWidth = loadingContainer.getMeasuredWidth();
    // A 150 px header gets a top padding of -150, so it is fully hidden above the content.
    loadingContainer.setPadding(0, -1 * mHeadContentHeight, 0, 0);
    loadingContainer.invalidate();
  }

  public View getView() {
    return loadingContainer;
  }

  public void measureView(View child) {
    ViewGroup.LayoutParams p = child.getLayoutParams();
    if (p == null) {
      p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
    int lpHeight = p.height;
    int childHeightSpec;
    if (lpHeight > 0) {
      childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
    } else {
      childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    child.measure(childWidthSpec, childHeightSpec);
  }

  public void setPadding(int left, int top, int right, int bottom) {
    loadingContainer.setPadding(left, top, right, bottom);
    if (scrollYListener != null) {
      // Reports the visible height: top -150 on a 150 px header gives 0, top 0 gives 150, and top
      // 30 gives 180. The second argument is always 0.
      scrollYListener.onRecyclerScroll(mHeadContentHeight + top, 0);
    }
    Log.d(TAG, "mHeadContentHeight: " + mHeadContentHeight + ", setPadding left:" + left + ", top:" + top + ", right:" + right + ", bottom:" + bottom);
  }

  public int getPaddingTop() {
    return loadingContainer.getPaddingTop();
  }

  public int getPaddingBottom() {
    return loadingContainer.getPaddingBottom();
  }

  public int getPaddingLeft() {
    return loadingContainer.getPaddingLeft();
  }

  public int getPaddingRight() {
    return loadingContainer.getPaddingRight();
  }

  public int getHeight() {
    return mHeadContentHeight;
  }

  public int getEnableRefreshHeight() {
    if (isHeightPersonalize) {
      return enableRefreshHeight;
    } else {
      return mHeadContentHeight;
    }
  }
  /**
   * Copies the view's value at call time. Later changes in the view are not picked up until this
   * is called again.
   */
  public void retRefreshEnableHeight() {
    if (refreshBaseView != null) {
      enableRefreshHeight = refreshBaseView.getEnableScrollHeight();
      isHeightPersonalize = true;
    }
  }

  public int getWidth() {
    return mHeadContentWidth;
  }

  /**
   * Passes the pull ratio straight to the view.
   */
  public void onUIPositionChanged(int ratio) {
    if (refreshBaseView != null) {
      refreshBaseView.pulling(ratio);
    }
  }

  /**
   * Unlike the footer manager, repeated states are not filtered, so each call invokes the view's
   * state method again.
   */
  public void changeHeaderViewByState(int state) {
    if (mIsFinish) {
      return;
    }

    if (refreshBaseView == null) {
      return;
    }
    // 0: release to refresh, 1: pull to refresh, 2: refreshing, 3: done
    switch (state) {
    case RefreshController.RELEASE_TO_REFRESH:
      refreshBaseView.releaseToRefresh();
      UIKITLog.v(TAG, "当前状态，松开刷新");
      break;
    case RefreshController.PULL_TO_REFRESH:
      refreshBaseView.pullToRefresh();
      UIKITLog.v(TAG, "当前状态，下拉刷新");
      break;
    case RefreshController.REFRESHING:
      refreshBaseView.refreshing();
      UIKITLog.v(TAG, "当前状态,正在刷新...");
      break;
    case RefreshController.DONE:
      refreshBaseView.reset();
      UIKITLog.v(TAG, "当前状态，done");
      break;
    default:
      break;
    }
  }

  public void addScrollYListener(RefreshController.ScrollYListener listener) {
    scrollYListener = listener;
  }
}
