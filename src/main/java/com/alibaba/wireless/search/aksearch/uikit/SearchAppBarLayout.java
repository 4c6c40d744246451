/*
 * Keeps a collapsible header above a scrolling list in step with that list. The list, as
 * AppBarPartner, reports each gesture through onPartnerScrollStart, onPartnerScrolled and
 * onPartnerScrollEnd, and the header turns every step into a clamped offset passed to setOffset.
 * In the other direction, header drags from Behavior and the inherited onScroll are forwarded to
 * the partner with scrollBy. When a fly or a drag without a fling ends, onFlyFinished snaps either
 * to the pin or off-screen level (auto-snap) or back to the list's leading item. Every partner
 * offset read here is compared with Integer.MAX_VALUE, which is treated as no usable position.
 * Offset and height changes are both reported to the Delegate.
 */
package com.alibaba.wireless.search.aksearch.uikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.alibaba.mro.R;

@CoordinatorLayout.DefaultBehavior(SearchAppBarLayout.Behavior.class)
public class SearchAppBarLayout extends SlideFrameLayout {
  private static final String LOG_TAG = "SearchAppBarLayout";

  /**
   * Levels passed to getAboutToHideLevelOffset; both constructors set LEVEL_PIN as the
   * stay-on-screen level.
   */
  static public final int LEVEL_FOLD = 0;
  static public final int LEVEL_OFF_SCREEN = 1;
  static public final int LEVEL_PIN = 2;
  static public final int LEVEL_BANNER = 3;
  static public final int LEVEL_ERROR_TIP = 4;
  static public final int POSITION_BOTTOM = 100;

  private AppBarPartner mPartner;

  private boolean mAutoSnap = false;
  private int mAccumulatedDy;
  /**
   * Gesture distance, 2 mm on this display, after which steps in the opposite direction are
   * ignored by onPartnerScrolled.
   */
  private int mLockThreshold; // px

  private Delegate mDelegate;

  // Run once during the next onDraw, then cleared
  private Runnable mDelayedTask;

  public SearchAppBarLayout(Context context) {
    super(context);
    setStayOnScreenLevel(LEVEL_PIN);
    initDimension(context);
    // Needed because a ViewGroup skips onDraw by default, and the task from setRequestLayoutInDraw
    // only runs from onDraw.
    setWillNotDraw(false);
  }

  public SearchAppBarLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    setStayOnScreenLevel(LEVEL_PIN);
    initDimension(context);
    setWillNotDraw(false);
  }

  /**
   * Holds at most one pending task, so a second call before the next draw replaces the first;
   * invalidate makes sure that draw happens.
   */
  public void setRequestLayoutInDraw(Runnable task) {
    mDelayedTask = task;
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // A failing task is logged instead of thrown so drawing continues, and the task is cleared
    // either way so it never runs twice.
    if (mDelayedTask != null) {
      try {
        mDelayedTask.run();
      } catch (Exception ex) {
        Log.e(LOG_TAG, "mDelayedTask err", ex);
      }
      mDelayedTask = null;
    }
  }

  private void initDimension(Context context) {
    // The result is truncated to whole pixels: at an xdpi of 160, 2 mm is about 12.6 px and gives
    // 12.
    mLockThreshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 2, context.getResources().getDisplayMetrics());
  }

  public void setAutoSnap(boolean autoSnap) {
    mAutoSnap = autoSnap;
  }

  public void setDelegate(Delegate delegate) {
    mDelegate = delegate;
  }

  public void setPartner(AppBarPartner partner) {
    mPartner = partner;
  }

  public AppBarPartner getPartner() {
    return mPartner;
  }

  /**
   * Does nothing while the partner has no leading-item offset.
   */
  public void snapToPartnerTop() {
    if (mPartner != null && mPartner.getLeadingItemOffset() != Integer.MAX_VALUE) {
      setOffset(mPartner.getLeadingItemOffset());
    }
  }

  /**
   * Moves to the given level's offset but never past the partner's leading item, since the larger
   * value wins: a level offset of -200 and a leading offset of -80 give -80. Without a partner, or
   * with no leading offset, the level offset is used as is.
   */
  public void foldAsMuchAsPossible(int level) {
    int lowLimit = Integer.MIN_VALUE;

    if (mPartner != null && mPartner.getLeadingItemOffset() != Integer.MAX_VALUE) {
      lowLimit = mPartner.getLeadingItemOffset();
    }
    setOffset(Math.max(lowLimit, getAboutToHideLevelOffset(level)));
  }

  @Override
  protected void onOffsetChanged() {
    if (mDelegate != null) {
      mDelegate.onAppBarOffsetChanged();
    }
  }

  @Override
  protected void onHeightChanged() {
    if (mDelegate != null) {
      mDelegate.onAppBarOffsetChanged();
    }
  }

  /**
   * Resets the reversal lock; without this call the running total from the previous gesture
   * carries over.
   */
  public void onPartnerScrollStart() {
    mAccumulatedDy = 0;
  }

  public void onPartnerScrolled(int dy, boolean atPartnerTop, int partnerBottomOffset) {
    mAccumulatedDy += dy;

    // Once the gesture has moved more than mLockThreshold one way, steps the other way are dropped
    // until the total returns within the threshold. With a 12 px threshold and a total of 30, a
    // step of -5 leaves 25 and is ignored; a step taking the total from 15 to 10 goes through.
    if (mAccumulatedDy > mLockThreshold && dy < 0 || mAccumulatedDy < -mLockThreshold && dy > 0) {
      dy = 0;
    }

    // Full folding (LEVEL_FOLD) is allowed only when the list is at its top and
    // partnerBottomOffset is not less than the off-screen level offset.
    int maxLevel = LEVEL_OFF_SCREEN;

    if (atPartnerTop && partnerBottomOffset >= getAboutToHideLevelOffset(LEVEL_OFF_SCREEN)) {
      maxLevel = LEVEL_FOLD;
    }

    // Despite their names, max becomes the lower bound and scrollOffsetMax the upper bound of
    // constrain below. The lower bound is the pin offset, raised to partnerBottomOffset when the
    // list is at its top and that value is larger.
    int min = getCurrentOffset();
    int max = getAboutToHideLevelOffset(LEVEL_PIN);
    if (atPartnerTop) {
      max = Math.max(partnerBottomOffset, max);
    }
    int levelOffset = getAboutToHideLevelOffset(maxLevel);
    // The upper bound stays 0 unless dy is zero or negative and the current offset is at or below
    // the level offset, in which case it becomes that level offset.
    int scrollOffsetMax = 0;
    if (dy <= 0) {
      if (min > levelOffset) {
        dy = -dy;
      } else {
        scrollOffsetMax = levelOffset;
      }
    }

    // With a pin offset of -150 and an upper bound of 0, a current offset of -100 and dy 30 give
    // -130, while dy 80 gives -180, clamped to -150.
    int newOffset = constrain(min - dy, max, scrollOffsetMax);

    setOffset(newOffset);
  }

  public void onPartnerScrollEnd(int velocityY) {
    trySnapToPinOrOffScreen(velocityY);
  }

  /**
   * Acts only when auto-snap is on and a partner is set. The upper target is the pin offset, or
   * the leading item's offset when that is known and larger.
   */
  private void trySnapToPinOrOffScreen(int velocity) {
    if (!mAutoSnap) {
      return;
    }
    final AppBarPartner partner = getPartner();
    if (partner == null) {
      return;
    }
    int top = getAboutToHideLevelOffset(LEVEL_PIN);
    int offScreen = getAboutToHideLevelOffset(LEVEL_OFF_SCREEN);
    int leadingOffset = partner.getLeadingItemOffset();
    if (leadingOffset != Integer.MAX_VALUE) {
      top = Math.max(leadingOffset, top);
    }
    // With no velocity, goes off-screen when the current offset is at or above the midpoint of top
    // and offScreen, otherwise to top: with top -40 and offScreen -120 the midpoint is -80, so -60
    // goes off-screen and -100 goes to top.
    if (velocity == 0) {
      int off = getCurrentOffset();
      if (off - top >= offScreen - off) {
        freeFlyTo(offScreen);
      } else {
        freeFlyTo(top);
      }

    } else if (velocity < 0) {
      // Any negative velocity goes off-screen and any positive one goes to top, whatever the
      // current offset.
      freeFlyTo(offScreen);
    } else if (velocity > 0) {
      freeFlyTo(top);
    }
  }

  @Override
  protected void onScroll(int dy) {
    // Stops the partner before moving it by dy; without a partner the scroll is dropped.
    if (mPartner != null) {
      mPartner.stopScroll();
      mPartner.scrollBy(0, dy);
    }
  }

  @Override
  protected void onFlyFinished() {
    // Auto-snap treats the end of a fly as a release with zero velocity, so the midpoint rule in
    // trySnapToPinOrOffScreen picks the target.
    if (mAutoSnap) {
      trySnapToPinOrOffScreen(0);
    } else {
      trySnapToListTop();
    }
  }

  /**
   * Flies back only when the leading item's offset is known and greater than the current offset;
   * otherwise the header stays where the fly ended.
   */
  private void trySnapToListTop() {
    final AppBarPartner partner = getPartner();
    if (partner != null) {
      int offset = partner.getLeadingItemOffset();
      if (offset != Integer.MAX_VALUE && offset > getCurrentOffset()) {
        freeFlyTo(offset);
      }
    }
  }

  /**
   * A single visible child whose layout params set stopScroll blocks dragging; GONE children and
   * children with other LayoutParams types are skipped.
   */
  public boolean canScroll() {
    int count = getChildCount();
    for (int i = 0; i < count; i++) {
      final View child = getChildAt(i);
      if (child.getVisibility() == GONE) {
        continue;
      }
      ViewGroup.LayoutParams lp = child.getLayoutParams();
      if (lp instanceof LayoutParams && ((LayoutParams) lp).stopScroll) {
        return false;
      }
    }
    return true;
  }

  @Override
  protected int getMinFlyScrollOffset() {
    return scrollOffsetMin();
  }

  /**
   * Used as both the minimum fly offset and the drag limit in Behavior: the pin offset, or the
   * current offset minus the partner's bottom item offset when that is larger. With current -20,
   * bottom item offset 100 and pin -150 the result is max(-150, -120) = -120.
   */
  private int scrollOffsetMin() {
    AppBarPartner partner = getPartner();
    int minOffset = getAboutToHideLevelOffset(LEVEL_PIN);

    if (partner == null) {
      return minOffset;
    }

    int offset = partner.getBottomItemOffset();
    if (offset == Integer.MAX_VALUE) {
      return minOffset;
    }
    return Math.max(minOffset, getCurrentOffset() - offset);
  }

  @Override
  protected SearchAppBarLayout.LayoutParams generateDefaultLayoutParams() {
    return new SearchAppBarLayout.LayoutParams(LayoutParams.MATCH_PARENT,
        LayoutParams.WRAP_CONTENT);
  }

  @Override
  public SearchAppBarLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
    return new SearchAppBarLayout.LayoutParams(getContext(), attrs);
  }

  @Override
  protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
    return p instanceof SearchAppBarLayout.LayoutParams;
  }

  @Override
  protected SearchAppBarLayout.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
    return new SearchAppBarLayout.LayoutParams(p);
  }

  public static class LayoutParams extends SlideFrameLayout.LayoutParams {
    public boolean stopScroll = false;

    public LayoutParams(int width, int height) {
      super(width, height);
    }

    public LayoutParams(int left, int top, int right, int bottom) {
      super(left, top, right, bottom);
    }

    public LayoutParams(Context c, AttributeSet attrs) {
      super(c, attrs);

      // Reads layout_stopScroll, defaulting to false, and recycles the TypedArray once the value
      // is read.
      TypedArray ta = c.getTheme().obtainStyledAttributes(
          attrs, R.styleable.SearchAppBarLayout_LayoutParams, 0, 0);
      stopScroll = ta.getBoolean(R.styleable.SearchAppBarLayout_LayoutParams_layout_stopScroll,
          false);
      ta.recycle();
    }

    public LayoutParams(ViewGroup.LayoutParams other) {
      super(other);
    }
  }

  /**
   * The lower bound is checked first, so when min exceeds max any value below min still returns
   * min.
   */
  private static int constrain(int value, int min, int max) {
    if (value < min) {
      return min;
    } else if (value > max) {
      return max;
    }
    return value;
  }

  /**
   * canHeaderDrag gates drags in Behavior.canDragView, and stopScroll with scrollBy receive the
   * header's drag and scroll steps.
   */
  public interface AppBarPartner {
    int getLeadingItemOffset();
    int getBottomItemOffset();
    boolean canHeaderDrag();
    @Nullable
    SearchAppBarLayout getPartner();
    void setPartner(@Nullable SearchAppBarLayout headerLayout);
    void stopScroll();
    void scrollBy(int deltaX, int deltaY);
  }

  /**
   * Routes touches on the header to the partner list: a touch-down stops the list, each drag step
   * stops it and scrolls it by dy, and a release without a fling runs the snap logic.
   */
  public static class Behavior extends HeaderBehavior<SearchAppBarLayout> {
    public Behavior() {
    }

    public Behavior(Context context, AttributeSet attrs) {
      super(context, attrs);
    }

    @Override
    protected void onTouchDown(SearchAppBarLayout header) {
      final AppBarPartner partner = header.getPartner();
      if (partner != null) {
        partner.stopScroll();
      }
    }

    @Override
    protected void onScroll(int dy, SearchAppBarLayout header) {
      final AppBarPartner partner = header.getPartner();
      if (partner != null) {
        partner.stopScroll();
        partner.scrollBy(0, dy);
      }
    }

    @Override
    protected boolean canDragView(final SearchAppBarLayout view) {
      // Dragging needs the partner's consent, assumed when no partner is set, and no visible child
      // with stopScroll.
      boolean canScroll = true;
      if (view.getPartner() != null) {
        canScroll = view.getPartner().canHeaderDrag();
      }
      return canScroll && view.canScroll();
    }

    @Override
    protected int getMaxDragOffset(SearchAppBarLayout view) {
      return view.scrollOffsetMin();
    }

    @Override
    protected int getScrollRangeForDragFling(SearchAppBarLayout view) {
      // The fling range is the drag limit negated, so a limit of -120 gives 120.
      return -view.scrollOffsetMin();
    }

    @Override
    protected void onTouchFinished(SearchAppBarLayout header) {
      // The snap runs here only when the release did not start a fling.
      if (!header.isFling()) {
        header.onFlyFinished();
      }
    }
  }

  public interface Delegate {
    void onAppBarOffsetChanged();
  }
}
