/*
 * Wraps a load-more footer view in a vertical container and turns refresh-controller states into
 * calls on that view. The footer is either inflated from a layout whose first child must be a
 * RefreshBaseView, or is a default LoadingLayout. Once the labels are set, the container is
 * measured off-screen and given a negative bottom padding equal to its height, so it starts
 * collapsed. Callers then move it with setPadding and read the cached size through getHeight and
 * getWidth.
 */
package com.taobao.uikit.feature.features.pullrefresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.wireless.widget.loadinglayout.RefreshBaseView;
import com.alibaba.wireless.widget.pulltorefresh.LoadingLayout;

public class RefreshFooterViewManager {
  private static final String TAG = "RefreshFooterViewManager";
  private int mFootContentHeight;
  private int mFootContentWidth;
  /**
   * Labels in order: pull, release, refreshing. setTipArray accepts only a replacement of exactly
   * three entries.
   */
  private String[] mTipArray = { "上拉加载更多", "松开加载更多", "加载中..." };
  private RefreshBaseView refreshBaseView;
  private boolean mIsFinish = false;
  /**
   * Starts at -1 so that the first real state always passes the repeat check in
   * changeFooterViewByState.
   */
  private int mCurState = -1;

  private LinearLayout loadingContainer;

  public RefreshFooterViewManager(Context context, int resId) {

    loadingContainer = new LinearLayout(context);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    loadingContainer.setLayoutParams(layoutParams);
    loadingContainer.setOrientation(LinearLayout.VERTICAL);
    if (resId != 0) {
      // Inflating with the container as root attaches the layout, and only child 0 is checked for
      // the required type.
      LayoutInflater.from(context).inflate(resId, loadingContainer);
      View childAt = loadingContainer.getChildAt(0);
      if (childAt instanceof RefreshBaseView) {
        refreshBaseView = (RefreshBaseView) childAt;
      } else {
        // A custom layout of the wrong type fails at construction, not later.
        throw new ClassCastException("RefreshFooterView must extends RefreshBaseView");
      }
    } else {
      refreshBaseView = new LoadingLayout(context, 2, null);
      loadingContainer.addView(refreshBaseView);

    }
    // Applies the default labels and performs the first measurement.
    updateLabel();

  }

  /**
   * Only true has an effect: it sets all padding to 0, which shows the footer at full height.
   * Passing false leaves the padding as it is.
   */
  public void setViewPadding(boolean disable) {
    if (disable) {
      if (loadingContainer != null) {
        loadingContainer.setPadding(0, 0, 0, 0);
      }
    }
  }

  public void setTipArray(String[] tip) {
    // A null array or one of the wrong length is ignored, and the previous labels are kept.
    if (tip == null || tip.length != 3) {
      return;
    }
    this.mTipArray = tip;
    updateLabel();
  }

  private void updateLabel() {
    refreshBaseView.setPullLabel(mTipArray[0]);
    refreshBaseView.setReleaseLabel(mTipArray[1]);
    refreshBaseView.setRefreshingLabel(mTipArray[2]);
    // Padding is reset before measuring, because measured height includes padding and an earlier
    // negative bottom would shrink the result.
    loadingContainer.setPadding(0, 0, 0, 0);
    measureView(loadingContainer);
    mFootContentHeight = loadingContainer.getMeasuredHeight();
    mFootContentWidth = loadingContainer.getMeasuredWidth();
    // A content height of 120 px gives a bottom padding of -120, which collapses the footer to
    // nothing.
    loadingContainer.setPadding(0, 0, 0, -1 * mFootContentHeight);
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

    // A parent spec of 0 means size 0 with mode UNSPECIFIED. A MATCH_PARENT or WRAP_CONTENT width
    // is therefore measured unconstrained, while a fixed width becomes EXACTLY that size.
    int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
    int lpHeight = p.height;
    int childHeightSpec;
    // A positive fixed height is enforced exactly. Otherwise the height is unconstrained, so the
    // content reports its natural height.
    if (lpHeight > 0) {
      childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
    } else {
      childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    child.measure(childWidthSpec, childHeightSpec);
  }

  public void setPadding(int left, int top, int right, int bottom) {
    loadingContainer.setPadding(left, top, right, bottom);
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

  /**
   * Returns the cached measured height, which only updateLabel refreshes, not the current padded
   * on-screen height.
   */
  public int getHeight() {
    return mFootContentHeight;
  }

  public int getWidth() {
    return mFootContentWidth;
  }

  /**
   * A repeated state is ignored. A state that no case handles is still recorded as current, so
   * repeating it is also ignored.
   */
  public void changeFooterViewByState(int state) {
    if (mIsFinish) {
      return;
    }
    if (mCurState == state) {
      return;
    }
    mCurState = state;
    // 0: release to refresh, 1: pull to refresh, 2: refreshing, 3: done
    switch (state) {
    case RefreshController.RELEASE_TO_REFRESH:
      refreshBaseView.releaseToRefresh();
      break;
    case RefreshController.PULL_TO_REFRESH:
      refreshBaseView.pullToRefresh();
      break;
    case RefreshController.REFRESHING:
      refreshBaseView.refreshing();
      break;
    case RefreshController.DONE:
      refreshBaseView.reset();
      break;
    default:
      break;
    }

  }


  /**
   * Forwards the raw progress value to the view's pulling callback.
   */
  public void changeProgressBarState(int progress) {
    if (refreshBaseView != null) {
      refreshBaseView.pulling(progress);
    }
  }
}
