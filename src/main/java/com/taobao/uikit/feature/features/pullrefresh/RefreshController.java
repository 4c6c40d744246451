/*
 * Drives pull-to-refresh at the start edge and load-more at the end edge of a scrolling list, in
 * either orientation. The host forwards touches to onTouchEvent, which follows one active pointer
 * and measures the drag from the point where the list reached an edge. It hands that distance to
 * processActionMove, which moves mState from DONE through PULL_TO_REFRESH and RELEASE_TO_REFRESH
 * and sizes the header or footer through its padding. On release, a pull past the threshold
 * becomes REFRESHING and onRefresh posts events on the EventBus; onRefreshComplete later returns
 * to DONE. Padding snaps start on the shared Scroller, and onScrollerStateChanged applies the
 * positions it is given until told scrolling stopped; touches are ignored meanwhile.
 */
package com.taobao.uikit.feature.features.pullrefresh;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.core.util.Log;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.utils.UIKITLog;

import de.greenrobot.event.EventBus;

public class RefreshController {
    /**
     * Values of mState; it starts at DONE and only these four values are ever stored in it.
     */
    public static final int RELEASE_TO_REFRESH = 0;
    public static final int PULL_TO_REFRESH = 1;
    public static final int REFRESHING = 2;
    public static final int DONE = 3;

    /**
     * Header direction in vertical mode: chosen in processActionMove when the distance is positive
     * (finger moved down) while the top edge is reached.
     */
    public static final int DOWN_PULL = 4; // 上拉
    /**
     * Footer direction in vertical mode: chosen when the distance is negative while the bottom
     * edge is reached.
     */
    public static final int UP_PULL = 5; // 下拉刷新

    /**
     * Header direction in horizontal mode, chosen under the same rule as DOWN_PULL but using x
     * distances.
     */
    public static final int RIGHT_PULL = 6; // 左拉
    /**
     * Footer direction in horizontal mode, chosen under the same rule as UP_PULL but using x
     * distances.
     */
    public static final int LEFT_PULL = 7; // 右拉刷新

    /**
     * Divisor for the vertical footer drag: a finger move of -300 px grows the footer by 150 px
     * and is compared against the footer height as -150.
     */
    private static final int RATIO = 2;
    /**
     * Divisor for the horizontal footer drag, so that footer follows the finger one to one.
     */
    private static final int RATIO_X = 1;

    /**
     * Base distance for multi-pointer moves: the total reached when the active pointer last
     * changed, to which the new pointer's offset is added. In single-finger moves it equals the
     * plain distance from the start point.
     */
    private int mDistance;

    private HeaderViewAddedCallback headerViewAddedCallback;//用来创建sticky header

    private static final String TAG = "DownRefreshControler";
    /**
     * 仅针对多指触碰
     */
    private static final int INVALID_POINTER = -1;

    /**
     * Id of the pointer whose coordinates drive the drag; INVALID_POINTER between gestures and
     * whenever the id cannot be found in an event.
     */
    protected int mActivePointerId = INVALID_POINTER;

    /**
     * Positions mirror the distance fields: the mPre values hold the latest total so a pointer
     * switch can continue from it.
     */
    private int mPositionY;
    private int mPositionX;
    private int mPrePositionY;
    private int mPrePositionX;
    /**
     * Differs from mActivePointerId right after a pointer change, which is how a move event
     * detects the switch and rebases mDistance.
     */
    private int mPreActivePointerId = INVALID_POINTER;

    /**
     * Set on entering RELEASE_TO_REFRESH and cleared by the next header or footer update made in
     * PULL_TO_REFRESH.
     */
    private boolean mIsBack; // 变换的时候使用
    private float mLastMotionX;
    private float mLastMotionY;
    /**
     * True once a start point has been recorded at an edge; moves are only fed to
     * processActionMove while it is set, and it is cleared when the gesture ends.
     */
    private boolean mIsRecored; // 是否在下拉列表中PULL_To_RELEASE状态
    /**
     * Set by a second pointer going down and only cleared at the end of the whole gesture, so
     * later moves stay in accumulate mode even after one finger lifts.
     */
    private boolean mIsMultiPointer;
    /**
     * Last raw (undamped) drag distance passed to processActionMove; it is not reset when the
     * finger lifts.
     */
    private int mPullDownDistance;

    /**
     * 回弹滚动是否正在进行
     */
    private boolean mIsScrolling = false;

    /**
     * Current refresh state; touch moves are ignored for the state machine while it is REFRESHING.
     */
    private int mState;
    /**
     * 多指切换时记录上一次的移动距离
     */
    private int mPreDistance;
    /**
     * 下拉条
     */
    private RefreshHeadViewManager mHeaderViewManager;
    /**
     * 上拉条
     */
    private RefreshFooterViewManager mFooterViewManager;

    /**
     * 控件的滚动会用到滚动
     */
    private Scroller mScroller;

    /**
     * Notified only when a header pull is released before reaching the refresh threshold.
     */
    private OnPullDownRefreshCancle mCancle;

    /**
     * 这两个标志表示上拉下拉的数据是否加载结束
     */
    private boolean mUpPullFinish = false;
    /**
     * Both flags short-circuit onRefresh straight to onRefreshComplete instead of posting load
     * events.
     */
    private boolean mDownPullFinish = false;

    /**
     * True for manual load-more that needs a pull past the footer; false for auto mode, where
     * reaching the bottom calls autoLoadingData.
     */
    private boolean mIsNeedPullUpToRefresh = true;
    /**
     * Blocks repeated auto loads; set by autoLoadingData and cleared only by onRefreshComplete in
     * auto mode.
     */
    private boolean mIsAutoLoading = false;

    /**
     * Tells whether the list sits at its top or bottom edge and hosts the header and footer views.
     */
    private IViewEdgeJudge mEdgeJudge;

    private Context mContext;

    /**
     * Receiver of refresh and load-more events; while null, a refresh enters REFRESHING without
     * posting anything.
     */
    private EventBus mDragRefreshEventBus;

    /**
     * One of the four direction constants once a pull or programmatic refresh has happened; before
     * that it holds 0, so direction-based branches do nothing.
     */
    private int mPullDirection;

    private boolean mIsRefreshable;

    /**
     * 表示当前的控件是水平的还是垂直的，目前只支持两种
     */
    private int mOrientation = RecyclerView.VERTICAL;

    /**
     * Wall-clock time in milliseconds at which the last header refresh event was posted.
     */
    private long mStartRefreshTime;

    /**
     * 自定义headerView
     */
    private int mCustomHeadViewResID;

    /**
     * Layout ids are passed to the view managers at creation; a header id change only applies to a
     * header created afterwards.
     */
    private int mCustomFootViewResID;

    /**
     * When set, the header is asked to use its personalized enable height at creation, and a
     * finished snap to 0 leaves the header showing only that enable height.
     */
    boolean isHeightPersonalize = false;

    /**
     * Only stores dependencies and starts in DONE; no header or footer exists until
     * enablePullDownRefresh, enablePullUpRefresh or setCustomFootViewResID creates one.
     */
    public RefreshController(IViewEdgeJudge judge, Context context,
                             Scroller scroller,int orientation,int customHeadViewResID,int customFootViewResID) {
        mEdgeJudge = judge;
        mScroller = scroller;
        mContext = context;

        mState = DONE;
        mIsRefreshable = true;

        mOrientation = orientation;

        mCustomHeadViewResID = customHeadViewResID;
        mCustomFootViewResID = customFootViewResID;
    }

    /**
     * Vertical orientation with no custom layout ids.
     */
    public RefreshController(IViewEdgeJudge judge, Context context,
                             Scroller scroller) {

        this(judge,context,scroller, RecyclerView.VERTICAL);
    }

    /**
     * Passes 0 for both custom layout ids, leaving the view managers to choose their layouts.
     */
    public RefreshController(IViewEdgeJudge judge, Context context,
                             Scroller scroller,int orientation) {

        this(judge,context,scroller, orientation,0,0);
    }

    /**
     * Only stored; an existing header keeps its layout until it is disabled and enabled again.
     */
    public void setCustomHeadViewResID(int customHeadViewResID) {
        this.mCustomHeadViewResID = customHeadViewResID;
    }

    /**
     * Always builds and attaches a fresh footer manager, so this also turns load-more on even if
     * it was disabled; tips set on the old manager are not carried over.
     */
    public void setCustomFootViewResID(int customFootViewResID) {
        this.mCustomFootViewResID = customFootViewResID;

        removeFooterView();
        mFooterViewManager = new RefreshFooterViewManager(mContext,mCustomFootViewResID);
        addFooterView();
    }


    public void setRefreshCancle(OnPullDownRefreshCancle cancle) {
        mCancle = cancle;
    }

    /**
     * The tips go only to the footer manager present at the time of the call and are dropped if
     * there is none.
     */
    public void setUpRefreshTips(String[] tipArray) {
        if (mFooterViewManager != null) {
            mFooterViewManager.setTipArray(tipArray);
        }
    }

    public boolean isHeightPersonalize() {
        return isHeightPersonalize;
    }

    public void setHeightPersonalize(boolean heightPersonalize) {
        isHeightPersonalize = heightPersonalize;
    }

    /**
     * Idempotent in both directions: an existing header is kept, and disabling detaches the view
     * before dropping the manager. setHeightPersonalize must be called first for the personalized
     * height to apply.
     */
    public void enablePullDownRefresh(boolean enablePullDownRefresh) {
        if (enablePullDownRefresh) {
            if (mHeaderViewManager == null) {
                mHeaderViewManager = new RefreshHeadViewManager(mContext,mCustomHeadViewResID);
                mHeaderViewManager.addScrollYListener(scrollYListener);
                if(isHeightPersonalize) {
                    mHeaderViewManager.retRefreshEnableHeight();
                }

                addHeaderView();
            }
        } else {
            if (mHeaderViewManager != null) {
                removeHeaderView();
                mHeaderViewManager = null;
            }
        }
    }

    /**
     * Attaches the header to the edge judge and notifies the sticky-header callback each time, so
     * the callback also fires on re-attachment.
     */
    public void addHeaderView() {
        if(mHeaderViewManager != null) {
            mEdgeJudge.setHeadView(mHeaderViewManager.getView());
            if(headerViewAddedCallback != null){
                headerViewAddedCallback.onViewAdded(mHeaderViewManager.getView());
            }
        }
    }

    /**
     * Fires at once if a header view already exists, so the callback does not miss a header added
     * before registration.
     */
    public void addHeaderViewAddedCallback(HeaderViewAddedCallback headerViewAddedCallback) {
        this.headerViewAddedCallback = headerViewAddedCallback;
        if(mHeaderViewManager !=null && mHeaderViewManager.getView() != null){
            this.headerViewAddedCallback.onViewAdded(mHeaderViewManager.getView());
        }
    }

    /**
     * Detaches the view but keeps the manager, so addHeaderView can reattach it.
     */
    public  void removeHeaderView(){
        if(mHeaderViewManager != null) {
            mEdgeJudge.removeHeaderView(mHeaderViewManager.getView());
        }
    }

    public  void removeFooterView(){
        if(mFooterViewManager != null) {
            mEdgeJudge.removeFooterView(mFooterViewManager.getView());
        }
    }

    public RefreshFooterViewManager getFooterViewManager(){
        return mFooterViewManager;
    }

    /**
     * Idempotent like enablePullDownRefresh; an existing footer is kept as is.
     */
    public void enablePullUpRefresh(boolean enablePullUpRefresh) {
        if (enablePullUpRefresh) {
            if (mFooterViewManager == null) {
                mFooterViewManager = new RefreshFooterViewManager(mContext,mCustomFootViewResID);
                addFooterView();
            }
        } else {
            if (mFooterViewManager != null) {
                removeFooterView();
                mFooterViewManager = null;
            }
        }
    }

    public void addFooterView(){
        if(mFooterViewManager != null) {
            mEdgeJudge.setFooterView(mFooterViewManager.getView());
        }
    }

    /**
     * 设置是否自动加载更多，自动加载时无需上拉触发
     *
     * @param fAuto
     */
    public void setPullUpRefreshAuto(boolean fAuto) {
        // Switching mode resets the footer display to the pull prompt so it does not keep the look
        // of the previous mode.
        mIsNeedPullUpToRefresh = !fAuto;
        if (mFooterViewManager != null) {
            // 切换的时候要从效果切走
            mFooterViewManager.changeFooterViewByState(PULL_TO_REFRESH);
        }
    }

    /**
     * 主动加载数据
     */
    public void autoLoadingData() {
        // Runs only in auto mode, when no auto load is pending and loading is not finished.
        // mPullDirection is set to the footer side so a later onRefreshComplete takes the footer
        // branch; mState is left as it is.
        if (!mIsNeedPullUpToRefresh && !mIsAutoLoading && !mUpPullFinish) {
            mIsAutoLoading = true;
            mPullDirection = mOrientation == RecyclerView.VERTICAL ? UP_PULL : LEFT_PULL;
            if (mFooterViewManager != null) {
                mFooterViewManager.changeFooterViewByState(REFRESHING);
            }
            if (mDragRefreshEventBus != null) {
                mDragRefreshEventBus.post(new DragToRefreshFeatureEvent(DragToRefreshFeatureEvent.Action.LOAD_MORE));
            }
            if (mFooterViewManager != null) {
                mFooterViewManager.setViewPadding(true);
            }
        }
    }

    /**
     * Reports whether the last startScroll on the shared Scroller has finished.
     */
    public boolean isScrollStop() {
        return mScroller.isFinished();
    }

    /**
     * 根据头部高度计算阻尼后的实际滑动距离
     *
     * @param orientationY
     * @return
     */
    private int getTopRealScrollY(int orientationY) {
        // Damped distance = raw × screenHeight / (screenHeight + header padding + height) / 1.3.
        // With a 1920 px screen, a hidden 100 px header (padding -100, total 0) and a raw 260 px
        // pull, the factor is 1/1.3 and the result is 200; as the padding grows, the factor
        // shrinks. The int cast truncates toward zero.
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        if (mHeaderViewManager != null) {
            int topPadding = mHeaderViewManager.getPaddingTop();
            int headerTotalHeight = topPadding + mHeaderViewManager.getHeight();
            orientationY = (int) ((float) ((float) metrics.heightPixels / (metrics.heightPixels + headerTotalHeight) / 1.3) * orientationY);
        }
        return orientationY;
    }

    /**
     * 根据头部宽度计算阻尼后的实际滑动距离
     *
     * @param orientationX
     * @return
     */
    private int getLeftRealScrollX(int orientationX) {
        // Same damping as getTopRealScrollX but with screen width and header width and left
        // padding; without a header the distance is returned unchanged.
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        if (mHeaderViewManager != null) {
            int leftPadding = mHeaderViewManager.getPaddingLeft();
            int headerTotalWidth = leftPadding + mHeaderViewManager.getWidth();
            orientationX = (int) ((float) ((float) metrics.widthPixels / (metrics.widthPixels + headerTotalWidth) / 1.3) * orientationX);
        }
        return orientationX;
    }

    /**
     * 判定是否到达指定边界，如果到达边界才需要去伴随响应拖动和记录点.
     * 防止拖动列表中间地方出现，弹出下拉刷新
     *
     * @param ev
     * @return
     */
    private boolean JudgeArrivedRecoredEdge(MotionEvent ev) {
        // Called on down and on every move, so a drag that starts mid-list only begins counting
        // once the list reaches an edge, and the distance is measured from that point. It records
        // the start only once per gesture and takes the pointer id only if none is set.
        if (mEdgeJudge != null) {
            if (mEdgeJudge.hasArrivedTopEdge() && !mIsRecored) {
                mIsRecored = true;
                mStartY = (int) ev.getY();
                mStartX = (int) ev.getX();

                int pointerIndex = MotionEventCompat.getActionIndex(ev);
                if (mActivePointerId == INVALID_POINTER) {
                    mActivePointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
                    mLastMotionY = ev.getY();
                    mLastMotionX = ev.getX();
                    mPreActivePointerId = mActivePointerId;
                }

                return true;
            } else if (mEdgeJudge.hasArrivedBottomEdge() && !mIsRecored) {
                mIsRecored = true;
                mStartY = (int) ev.getY();
                mStartX = (int) ev.getX();

                int pointerIndex = MotionEventCompat.getActionIndex(ev);
                if (mActivePointerId == INVALID_POINTER) {
                    mActivePointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
                    mLastMotionY = ev.getY();
                    mLastMotionX = ev.getX();
                    mPreActivePointerId = mActivePointerId;
                }

                return true;
            }
        }
        return false;
    }

    /**
     * Distance is the signed drag (positive means down or right), and second is the current
     * pointer coordinate compared with the recorded start. The state block picks the next state,
     * then the final block sizes the header or footer padding for either pull state.
     */
    private void processActionMove(int Distance, int second) {
        // 如果处于releas状态
        if (mState == RELEASE_TO_REFRESH) {
            // 上拉的时候，到达边界之后，下拉
            if (mPullDirection == DOWN_PULL && mHeaderViewManager != null) {
                mEdgeJudge.keepTop();
                int originHeight = mHeaderViewManager.getHeight();
                // In RELEASE_TO_REFRESH, dropping below the full header height while still past
                // the start point returns to PULL_TO_REFRESH.
                if (getTopRealScrollY(Distance) < originHeight && second - mStartY > 0) {
                    mState = PULL_TO_REFRESH;
                    changeHeaderViewByState();
                }
            } else if (mPullDirection == UP_PULL && mFooterViewManager != null) {
                mEdgeJudge.keepBottom();
                // Footer side uses the ratio-scaled raw distance, not the damped one: with a 100
                // px footer, a drag of -180 gives 90 < 100 and goes back to the pull state.
                if (Math.abs(Distance / RATIO) < mFooterViewManager.getHeight() && second - mStartY
                        < 0) {
                    mState = PULL_TO_REFRESH;
                    if (mIsNeedPullUpToRefresh) {
                        changeFooterViewByState();
                    }
                }
            } else if (mPullDirection == RIGHT_PULL && mHeaderViewManager != null) {
                mEdgeJudge.keepTop();
                int originWidth = mHeaderViewManager.getWidth();
                if (getLeftRealScrollX(Distance) < originWidth && second - mStartX > 0) {
                    mState = PULL_TO_REFRESH;
                    changeHeaderViewByState();
                }
            } else if (mPullDirection == LEFT_PULL && mFooterViewManager != null) {
                mEdgeJudge.keepBottom();
                if (Math.abs(Distance / RATIO_X) < mFooterViewManager.getWidth() && second - mStartX
                        < 0) {
                    mState = PULL_TO_REFRESH;
                    if (mIsNeedPullUpToRefresh) {
                        changeFooterViewByState();
                    }
                }
            }
            // 如果处于Pull_To_Refresh状态
        } else if (mState == PULL_TO_REFRESH) {
            // 上拉的时候，到达边界之后，下拉
            if (mPullDirection == DOWN_PULL && mHeaderViewManager != null) {
                mEdgeJudge.keepTop();
                // The threshold is the enable height, not the full height, so a personalized
                // header can trigger refresh before it is fully shown; moving back to or past the
                // start cancels to DONE.
                int originHeight = mHeaderViewManager.getEnableRefreshHeight();
                if (getTopRealScrollY(Distance) >= originHeight) {
                    mState = RELEASE_TO_REFRESH;
                    mIsBack = true;
                } else if (second - mStartY <= 0) {
                    mState = DONE;
                }
                // 改变mHeaderView的效果
                changeHeaderViewByState();
                changeHeaderProgressBarState(getTopRealScrollY(Distance));

            } else if (mPullDirection == UP_PULL && mFooterViewManager != null) {
                mEdgeJudge.keepBottom();
                // Release threshold for the footer: Distance / 2 ≤ -height, so a 100 px footer
                // needs a drag of -200 px.
                if (Distance / RATIO <= mFooterViewManager.getHeight() * -1) {
                    mState = RELEASE_TO_REFRESH;
                    mIsBack = true;
                } else if (second - mStartY >= 0) {
                    mState = DONE;
                }
                if (mIsNeedPullUpToRefresh) {
                    // 改变mFooterView的效果
                    changeFooterViewByState();
                    changeFooterProgressBarState(-Distance / RATIO);
                }
            } else if (mPullDirection == RIGHT_PULL && mHeaderViewManager != null) {
                mEdgeJudge.keepTop();
                int originWidth = mHeaderViewManager.getWidth();
                if (getLeftRealScrollX(Distance) >= originWidth) {
                    mState = RELEASE_TO_REFRESH;
                    mIsBack = true;
                } else if (second - mStartX <= 0) {
                    mState = DONE;
                }
                // 改变mHeaderView的效果
                changeHeaderViewByState();
                changeHeaderProgressBarState(getLeftRealScrollX(Distance));

            } else if (mPullDirection == LEFT_PULL && mFooterViewManager != null) {
                mEdgeJudge.keepBottom();
                if (Distance / RATIO_X <= mFooterViewManager.getWidth() * -1) {
                    mState = RELEASE_TO_REFRESH;
                    mIsBack = true;
                } else if (second - mStartX >= 0) {
                    mState = DONE;
                }
                if (mIsNeedPullUpToRefresh) {
                    // 改变mFooterView的效果
                    changeFooterViewByState();
                    changeFooterProgressBarState(-Distance / RATIO_X);
                }
            }
        } else if (mState == DONE) {
            // 说明这个时候处在一个release的状态，如果Distance若是有所增长，就需要效果为pull_to_refresh
            if (Distance > 0 && mEdgeJudge.hasArrivedTopEdge() && mHeaderViewManager != null) {
                // 上拉 - down
                mPullDirection = mOrientation ==RecyclerView.VERTICAL? DOWN_PULL:RIGHT_PULL;
                mState = PULL_TO_REFRESH;
                changeHeaderViewByState();
            } else if (Distance < 0 && mEdgeJudge.hasArrivedBottomEdge() && mFooterViewManager != null) {
                mPullDirection = mOrientation ==RecyclerView.VERTICAL?UP_PULL:LEFT_PULL;

                if (mIsNeedPullUpToRefresh) {
                    mState = PULL_TO_REFRESH;
                    changeFooterViewByState();
                } else {
                    autoLoadingData();
                }
            }
        }

        // 控制下拉头的长度
        if (mState == PULL_TO_REFRESH || mState == RELEASE_TO_REFRESH) {
            // 上拉刷新
            if (mPullDirection == DOWN_PULL && mHeaderViewManager != null) {
                // Top padding = damped distance − header height: a 100 px header with a damped 60
                // px pull gets padding -40, showing 60 px; at 100 the header is fully shown.
                mHeaderViewManager.setPadding(0, getTopRealScrollY(Distance) - mHeaderViewManager.getHeight(), 0, 0);
            } else if (mPullDirection == UP_PULL && mFooterViewManager != null) {
                // 下拉刷新中
                if (!mUpPullFinish) {
                    if (mIsNeedPullUpToRefresh) {
                        // Bottom padding = -height − Distance / 2: a 100 px footer with a drag of
                        // -300 gets padding 50. It is left alone once load-more is finished.
                        mFooterViewManager.setPadding(0, 0, 0, mFooterViewManager.getHeight() * -1 - Distance / RATIO);
                    }
                }
            } else if (mPullDirection == RIGHT_PULL && mHeaderViewManager != null) {
                // 左拉刷新
                mHeaderViewManager.setPadding(getLeftRealScrollX(Distance) + mHeaderViewManager.getWidth() * -1, 0, 0,
                        0);
            } else if (mPullDirection == LEFT_PULL && mFooterViewManager != null) {
                // 右拉刷新中
                if (mIsNeedPullUpToRefresh) {
                    mFooterViewManager.setPadding(0, 0, mFooterViewManager.getWidth() * -1 - Distance / RATIO_X, 0);
                }
            }
        }
    }

    /**
     * Ignores every event while a snap animation runs, so onScrollerStateChanged must report the
     * end of scrolling before touches work again.
     */
    public void onTouchEvent(MotionEvent event) {
        if (!mIsRefreshable) {
            return;
        }

        if (mIsScrolling) {
            return;
        }
        final int action = event.getAction();
        // Masking strips the pointer index bits so pointer down and up events for second fingers
        // match their cases.
        final int actionMasked = action & MotionEvent.ACTION_MASK;

        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                // 判断为边缘，才去记录起点，否则将为保持原状。
                JudgeArrivedRecoredEdge(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no active pointer (for example after the id was lost) adopts the
                // event's pointer and restarts the offset baseline from here.
                if (mActivePointerId == INVALID_POINTER) {
                    int pointerIndex = MotionEventCompat.getActionIndex(event);
                    mActivePointerId = MotionEventCompat.getPointerId(event, pointerIndex); // 第一个手指
                    mLastMotionY = event.getY();
                    mLastMotionX = event.getX();
                    mPreActivePointerId = mActivePointerId;
                }

                float y;
                float x;
                try {
                    // If the active id is not in this event, getPointerIndex clears it and reading
                    // index -1 throws IllegalArgumentException; the move is skipped and the next
                    // move re-acquires a pointer.
                    int activeIndex = getPointerIndex(event, mActivePointerId);// 用id得到手指索引
                    y = MotionEventCompat.getY(event, activeIndex); // 得到手指在屏幕触摸事件在y轴距离
                    x = MotionEventCompat.getX(event, activeIndex);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    break;
                }
                int moveY = (int) y;
                int moveX = (int) x;

                // 判定手是否离开控件，继续，防止在空白区域拖动，出现弹出下拉刷新控件
                JudgeArrivedRecoredEdge(event);

                // Example of the multi-pointer path: after a 120 px single-finger drag, a second
                // finger goes down at y=500; a move to 530 gives 120 + 30 = 150, and a later move
                // to 560 gives 120 + 60 = 180, because mLastMotionY stays at the pointer-down
                // position.
                int totalDistance = mDistance;
                int totalPosition = 0;
                // 多个手指
                if (mIsMultiPointer && mPreActivePointerId == mActivePointerId) {
                    if (RecyclerView.VERTICAL == mOrientation) {
                        totalDistance = (int) (mDistance + (moveY - mLastMotionY));
                        totalPosition = (int) (mPositionY + (moveY - mLastMotionY));
                        // 记录上一次的移动距离，防止手指交互时，出现移动空间抖动
                        mPreDistance = totalDistance;
                        mPrePositionY = totalPosition;
                    } else {
                        totalDistance = (int) (mDistance + (moveX - mLastMotionX));
                        totalPosition = (int) (mPositionX + (moveX - mLastMotionX));
                        // 记录上一次的移动距离，防止手指交互时，出现移动空间抖动
                        mPreDistance = totalDistance;
                        mPrePositionX = totalPosition;

                    }
                    // 交换手指之后
                } else if (mIsMultiPointer && mPreActivePointerId != mActivePointerId) {
                    if (RecyclerView.VERTICAL == mOrientation) {
                        totalDistance = (int) (mPreDistance + (moveY - mLastMotionY));
                        totalPosition = (int) (mPrePositionY + (moveY - mLastMotionY));
                        // 更新上一次按下的id，防止移动空间抖动
                        mPreActivePointerId = mActivePointerId;
                        mDistance = mPreDistance;
                        mPositionY = mPrePositionY;

                    } else {
                        totalDistance = (int) (mPreDistance + (moveX - mLastMotionX));
                        totalPosition = (int) (mPrePositionX + (moveX - mLastMotionX));
                        // 更新上一次按下的id，防止移动空间抖动
                        mPreActivePointerId = mActivePointerId;
                        mDistance = mPreDistance;
                        mPositionX = mPrePositionX;
                    }
                    // 单个手指
                } else {
                    // Single finger: the distance is measured from the start point recorded at the
                    // edge, and the multi-pointer bases are synced to it.
                    if (RecyclerView.VERTICAL == mOrientation) {
                        totalDistance = moveY - mStartY;
                        totalPosition = moveY;
                        mDistance = totalDistance;
                        mPreDistance = totalDistance;
                        mPositionY = moveY;
                        mPrePositionY = moveY;
                    } else {
                        totalDistance = moveX - mStartX;
                        totalPosition = moveX;
                        mDistance = totalDistance;
                        mPreDistance = totalDistance;
                        mPositionX = moveX;
                        mPrePositionX = moveX;
                    }
                }

                // 如果处于刷新状态，直接返回。
                if (mState == REFRESHING) {
                    // Distance fields are still updated above so a drag can continue smoothly, but
                    // a refresh in progress is not disturbed.
                    break;
                }
                // 已记录起点时才处理拖动
                if (mIsRecored) {
                    // Only the gesture's recorded edge drags reach the state machine;
                    // mPullDownDistance keeps the last value passed.
                    processActionMove(totalDistance, totalPosition);
                    mPullDownDistance = totalDistance;
                }

                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
                // Release resolves the pull: PULL_TO_REFRESH falls back to DONE (header releases
                // also notify mCancle), and RELEASE_TO_REFRESH becomes REFRESHING and calls
                // onRefresh. The second check cannot fire after the first, since that one leaves
                // DONE.
                if (mState != REFRESHING) {
                    // 处于DownPull的刷新操作
                    if (mPullDirection == DOWN_PULL) {
                        // 可释放刷新
                        if (mState == PULL_TO_REFRESH) {
                            // 设置刷新完成，停止刷新
                            mState = DONE;
                            changeHeaderViewByState();
                            if (mCancle != null) {
                                mCancle.onRefreshCancle();
                            }
                        }
                        if (mState == RELEASE_TO_REFRESH) {
                            // 出现动画，正在刷新数据中！
                            mState = REFRESHING;
                            changeHeaderViewByState();
                            onRefresh();
                        }
                    } else if (mPullDirection == UP_PULL) {
                        // 如果正在刷新，下拉刷新
                        if (mState == PULL_TO_REFRESH) {
                            // 设置刷新完成，停止刷新
                            mState = DONE;
                            if (mIsNeedPullUpToRefresh) {
                                changeFooterViewByState();
                            }
                        }
                        if (mState == RELEASE_TO_REFRESH) {
                            // 出现动画，正在刷新数据中！
                            mState = REFRESHING;
                            if (mIsNeedPullUpToRefresh) {
                                changeFooterViewByState();
                            }
                            onRefresh();
                        }
                    } else if (mPullDirection == RIGHT_PULL) {
                        // 处于RightPull的刷新操作
                        // 可释放刷新
                        if (mState == PULL_TO_REFRESH) {
                            // 设置刷新完成，停止刷新
                            mState = DONE;
                            changeHeaderViewByState();
                            if (mCancle != null) {
                                mCancle.onRefreshCancle();
                            }
                        }
                        if (mState == RELEASE_TO_REFRESH) {
                            // 出现动画，正在刷新数据中！
                            mState = REFRESHING;
                            changeHeaderViewByState();
                            onRefresh();
                        }
                    } else if (mPullDirection == LEFT_PULL) {
                        // 如果正在刷新，下拉刷新
                        if (mState == PULL_TO_REFRESH) {
                            // 设置刷新完成，停止刷新
                            mState = DONE;
                            if (mIsNeedPullUpToRefresh) {
                                changeFooterViewByState();
                            }
                        }
                        if (mState == RELEASE_TO_REFRESH) {
                            // 出现动画，正在刷新数据中！
                            mState = REFRESHING;
                            if (mIsNeedPullUpToRefresh) {
                                changeFooterViewByState();
                            }
                            onRefresh();
                        }
                    }
                }
                // 完成拖动
                mIsRecored = false;
                // Per-gesture tracking is reset, but mPullDirection is kept so
                // onScrollerStateChanged and onRefreshComplete still know which view to move.
                mIsBack = false;
                mIsMultiPointer = false;
                mDistance = 0;
                mPositionY = 0;
                mPositionX = 0;
                mActivePointerId = INVALID_POINTER;
                break;
            // The new finger becomes the active pointer, and its position becomes the baseline for
            // offsets added to mDistance.
            case MotionEventCompat.ACTION_POINTER_DOWN: {
                final int index = MotionEventCompat.getActionIndex(event);
                UIKITLog.i(TAG, "ACTION_POINTER_DOWN : mActivePointerId %d  position : %f", mActivePointerId, mLastMotionY);
                mLastMotionY = MotionEventCompat.getY(event, index);
                mLastMotionX = MotionEventCompat.getX(event, index);
                mActivePointerId = MotionEventCompat.getPointerId(event, index);
                mIsMultiPointer = true;
                break;
            }
            // If the active finger lifts, the drag switches to the other finger by index (0 or 1)
            // and rebases on its position; mPreActivePointerId is not changed, so the next move
            // runs the rebasing branch.
            case MotionEventCompat.ACTION_POINTER_UP: {
                final int index = MotionEventCompat.getActionIndex(event);
                final int id = MotionEventCompat.getPointerId(event, index);
                if (id == mActivePointerId) {
                    final int newPointerIndex = index == 0 ? 1 : 0;
                    mLastMotionY = MotionEventCompat.getY(event, newPointerIndex);
                    mLastMotionX = MotionEventCompat.getX(event, newPointerIndex);
                    mActivePointerId = MotionEventCompat.getPointerId(event, newPointerIndex);
                }
                // A lookup miss here clears mActivePointerId, and the check below stops before
                // reading coordinates with index -1.
                int pointerIndex = getPointerIndex(event, mActivePointerId);
                if (mActivePointerId == INVALID_POINTER) {
                    break;
                }
                final float pointerY = MotionEventCompat.getY(event, pointerIndex);
                final float pointerX = MotionEventCompat.getX(event, pointerIndex);
                mLastMotionY = pointerY;
                mLastMotionX = pointerX;
                UIKITLog.i(TAG, "ACTION_POINTER_UP : mActivePointerId %d mLastMotionY position : %f", mActivePointerId, mLastMotionY);
                break;
            }

            default:
                break;
        }
    }

    /**
     * 返回下拉的距离
     *
     * @return
     */
    public int getPullDownDistance() {
        return this.mPullDownDistance;
    }

    /**
     * Returns -1 when the id is not in the event, and clears the active id as a side effect so
     * later moves re-acquire a pointer.
     */
    private int getPointerIndex(MotionEvent ev, int id) {
        int activePointerIndex = MotionEventCompat.findPointerIndex(ev, id);
        if (activePointerIndex == -1) {
            mActivePointerId = INVALID_POINTER;
        }
        return activePointerIndex;
    }

    /**
     * 改变不同上拉下拉效果的进度
     */
    private void changeHeaderProgressBarState(int curPosition) {
        // The header takes the damped position, while the footer is given the ratio-scaled raw
        // distance with the sign flipped.
        if (mHeaderViewManager != null) {
            mHeaderViewManager.onUIPositionChanged(curPosition);
        }
    }

    /**
     * 改变不同上拉下拉效果的进度
     */
    private void changeFooterProgressBarState(int curPosition) {
        if (mFooterViewManager != null) {
            mFooterViewManager.changeProgressBarState(curPosition);
        }
    }

    /**
     * 监听控件滚动的状态
     *
     * @param curPosition
     * @param isScrolling
     */
    public void onScrollerStateChanged(int curPosition, boolean isScrolling) {
        // Applies each position it is given to the padding on the side of mPullDirection while a
        // snap runs. mIsScrolling is cleared, reopening touch handling, when isScrolling is false
        // or the view manager is gone.
        if (mPullDirection == DOWN_PULL) {
            if (mIsScrolling) {
                if (isScrolling) {
                    if (mHeaderViewManager != null) {
                        // With a personalized height, a snap that ends at 0 (refreshing) leaves
                        // only the enable height visible: a 200 px header with a 120 px enable
                        // height gets padding -80.
                        if(isHeightPersonalize && curPosition==0){

                            mHeaderViewManager.setPadding(0,mHeaderViewManager.getEnableRefreshHeight() - mHeaderViewManager.getHeight(),0,0);
                        }else {
                            mHeaderViewManager.setPadding(0, curPosition, 0, 0);
                        }
                    } else {
                        mIsScrolling = false;
                    }
                } else {
                    mIsScrolling = false;
                }
            }

        } else if (mPullDirection == UP_PULL) {
            if (mIsScrolling) {
                if (isScrolling) {
                    if (mFooterViewManager != null) {
                        mFooterViewManager.setPadding(0, 0, 0, curPosition);
                    } else {
                        mIsScrolling = false;
                    }
                } else {
                    mIsScrolling = false;
                }
            }
        } else if (mPullDirection == RIGHT_PULL) {
            if (mIsScrolling) {
                if (isScrolling) {
                    if (mHeaderViewManager != null) {
                        mHeaderViewManager.setPadding(curPosition, 0, 0, 0);
                    } else {
                        mIsScrolling = false;
                    }
                } else {
                    mIsScrolling = false;
                }
            }

        } else if (mPullDirection == LEFT_PULL) {
            if (mIsScrolling) {
                if (isScrolling) {
                    if (mFooterViewManager != null) {
                        mFooterViewManager.setPadding(0, 0, curPosition, 0);
                    } else {
                        mIsScrolling = false;
                    }
                } else {
                    mIsScrolling = false;
                }
            }
        }

        Log.d("RefreshController", "onScrollerStateChanged  curPosition: " + curPosition + "  isScrolling: " + isScrolling);
    }

    /**
     * REFRESHING snaps the header to fully shown and DONE snaps it hidden; the header manager then
     * redraws for the new state.
     */
    private void changeHeaderViewByState() {
        if (mHeaderViewManager == null) {
            return;
        }

        if (mState == PULL_TO_REFRESH && mIsBack) {
            mIsBack = false;
        } else if (mState == REFRESHING) {
            UIKITLog.v(TAG, "刷新造成scroll");
            resetHeadViewPadding(mState);
        } else if (mState == DONE) {
            UIKITLog.v(TAG, "不需要刷新或者刷新完成造成scroll");
            resetHeadViewPadding(mState);
        }
        mHeaderViewManager.changeHeaderViewByState(mState);
    }

    /**
     * Same snaps as the header, but the footer manager is updated before the padding animation
     * starts.
     */
    private void changeFooterViewByState() {
        if (mFooterViewManager == null) {
            return;
        }

        mFooterViewManager.changeFooterViewByState(mState);

        if (mState == PULL_TO_REFRESH && mIsBack) {
            mIsBack = false;
        } else if (mState == REFRESHING) {// 加载更多处理的效果
            resetFooterViewPadding(mState);
        } else if (mState == DONE) {// 加载完成的效果
            resetFooterViewPadding(mState);
        }
    }

    /**
     * 重置用来加载下一页的View的padding
     *
     * @param state
     */
    public void resetFooterViewPadding(int state) {
        // Snaps the footer to padding 0 for REFRESHING or to minus its size for DONE over 350 ms.
        // An unmeasured footer (size 0) is skipped and leaves mIsScrolling untouched.
        if(mFooterViewManager == null){
            return;
        }
        int height = 0;
        if (mOrientation == RecyclerView.VERTICAL) {
            height = mFooterViewManager.getHeight();
        } else {
            height = mFooterViewManager.getWidth();
        }
        if (height == 0) {
            return;
        }
        int finalHeight = 0;
        if (state == REFRESHING) {
            finalHeight = 0;
        } else if (state == DONE) {
            finalHeight = -height;
        }

        mIsScrolling = true;
        if (mOrientation == RecyclerView.VERTICAL) {
            // startScroll takes a start and a delta: from padding 50 to DONE with a 100 px footer
            // it scrolls from 50 by -150, ending at -100.
            mScroller.startScroll(0, mFooterViewManager.getPaddingBottom(), 0, finalHeight
                    - mFooterViewManager.getPaddingBottom(), 350);
        } else {
            mScroller.startScroll(mFooterViewManager.getPaddingRight(), 0, finalHeight - mFooterViewManager
                    .getPaddingRight(), 0, 350);
        }
        // The edge judge is triggered after the scroll starts.
        mEdgeJudge.trigger();
    }

    /**
     * 重置HeadView的padding
     *
     * @param state
     */
    private void resetHeadViewPadding(int state) {
        // Header version of resetFooterViewPadding, using the top padding when vertical and the
        // left padding when horizontal; 0 for REFRESHING shows the whole header, and minus the
        // size hides it.
        if(mHeaderViewManager == null){
            return;
        }
        int height = 0;
        if (mOrientation == RecyclerView.VERTICAL) {
            height = mHeaderViewManager.getHeight();
        } else {
            height = mHeaderViewManager.getWidth();
        }
        if (height == 0) {
            return;
        }

        int finalHeight = 0;
        if (state == REFRESHING) {
            // 正在下拉刷新
            finalHeight = 0;
        } else if (state == DONE) {
            finalHeight = -height;
        }

        mIsScrolling = true;
        if (mOrientation == RecyclerView.VERTICAL) {
            mScroller.startScroll(0, mHeaderViewManager.getPaddingTop(), 0, finalHeight- mHeaderViewManager.getPaddingTop(), 350);
        } else {
            mScroller.startScroll(mHeaderViewManager.getPaddingLeft(), 0, finalHeight - mHeaderViewManager
                    .getPaddingLeft(), 0, 350);
        }

        mEdgeJudge.trigger();
    }

    /**
     * Attaching a bus also makes the controller refreshable.
     */
    public void setOnRefreshEventBus(EventBus bus) {
        mDragRefreshEventBus = bus;
        mIsRefreshable = true;
    }

    /**
     * Header pulls post REFRESH and ON_DATA_LOAD and stamp mStartRefreshTime; footer pulls post
     * LOAD_MORE and ON_DATA_LOAD_MORE only in manual mode. A finished side completes at once
     * instead.
     */
    private void onRefresh() {
        if (mPullDirection == DOWN_PULL || mPullDirection == RIGHT_PULL) {
            // 数据加载结束后拉
            if (mDownPullFinish) {
                onRefreshComplete();
            } else if (mDragRefreshEventBus != null){
                mStartRefreshTime = System.currentTimeMillis();
                mDragRefreshEventBus.post(new DragToRefreshFeatureEvent(DragToRefreshFeatureEvent.Action.REFRESH));
                mDragRefreshEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
            }
        } else if (mPullDirection == UP_PULL || mPullDirection == LEFT_PULL) {
            // 如果数据加载结束上拉
            if (mUpPullFinish) {
                onRefreshComplete();
            } else if (mIsNeedPullUpToRefresh && mDragRefreshEventBus != null) {
                mDragRefreshEventBus.post(new DragToRefreshFeatureEvent(DragToRefreshFeatureEvent.Action.LOAD_MORE));
                mDragRefreshEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD_MORE));
            }
        }
    }

    /**
     * Ends a refresh by moving to DONE, which snaps the view of mPullDirection back out of sight;
     * in auto mode it also re-arms autoLoadingData.
     */
    public void onRefreshComplete() {
        // 设置刷新完成，停止刷新
        mState = DONE;
        if (mPullDirection == DOWN_PULL || mPullDirection == RIGHT_PULL) {
            if (mHeaderViewManager != null) {
                changeHeaderViewByState();
            }
        } else if (mPullDirection == UP_PULL || mPullDirection == LEFT_PULL) {
            if (mFooterViewManager != null) {
                if (mIsNeedPullUpToRefresh) {
                    changeFooterViewByState();
                } else {
                    // Auto mode never entered REFRESHING through the state machine, so the footer
                    // is reset directly here instead of through changeFooterViewByState, and left
                    // in place once loading has finished.
                    mIsAutoLoading = false;
                    if (!mUpPullFinish) {
                        // 回弹
                        mFooterViewManager.changeFooterViewByState(DONE);
                        resetFooterViewPadding(DONE);
                    }
                }
            }
        }

    }

    /**
     * 以编程的方式使得整个组件进入下拉刷新状态.
     */
    public void setIsDownRefreshing() {
        // Enters REFRESHING without posting any event; the padding is also set to 0 directly, and
        // the header direction is recorded so onRefreshComplete later hides the header.
        if (mHeaderViewManager != null) {
            mState = REFRESHING;
            changeHeaderViewByState();
            mHeaderViewManager.setPadding(0, 0, 0, 0);
            mPullDirection = DOWN_PULL;
        }
    }

    /**
     * 以编程的方式使得整个组件进入上拉刷新状态.
     */
    public void setIsUpRefreshing() {
        // Footer counterpart of setIsDownRefreshing; the direction is set before the footer
        // update, and no load event is posted.
        if (mFooterViewManager != null) {
            mPullDirection = UP_PULL;
            mState = REFRESHING;
            changeFooterViewByState();
            mFooterViewManager.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Returns 0 until the first pull or programmatic refresh sets a direction.
     */
    public int getPullDirection() {
        return mPullDirection;
    }

    public int getState() {
        return mState;
    }

    public long getStartRefreshTime() {
        return mStartRefreshTime;
    }

    /**
     * Called when a header pull is released before reaching the refresh threshold.
     */
    public interface OnPullDownRefreshCancle {
        public void onRefreshCancle();
    }

    /**
     * Coordinates of the first pointer at the moment the list reached an edge in this gesture;
     * distances and direction checks are measured from them.
     */
    private int mStartY;
    private int mStartX;

    /**
     * Handed to the header manager; this class only stores and forwards it.
     */
    public interface ScrollYListener {
        void onRecyclerScroll(int dy, int scrollY);
    }

    private ScrollYListener scrollYListener;

    public ScrollYListener getScrollYListener() {
        return scrollYListener;
    }

    /**
     * Also passed to an existing header; a header created later receives it in
     * enablePullDownRefresh.
     */
    public void setScrollYListener(ScrollYListener scrollYListener) {
        this.scrollYListener = scrollYListener;
        if (mHeaderViewManager != null) {
            mHeaderViewManager.addScrollYListener(scrollYListener);
        }
    }

    /**
     * Requires an existing header, so pull-down refresh must be enabled first.
     */
    public void setBackGroundColor(int backGroundColor) {
        mHeaderViewManager.getView().setBackgroundColor(backGroundColor);
    }

    /**
     * Returns the header view itself; like setBackGroundColor it needs an existing header.
     */
    public View getBackground(){
        return mHeaderViewManager.getView();
    }
}
