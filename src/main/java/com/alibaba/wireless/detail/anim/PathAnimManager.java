/*
 * Builds and runs a one-shot animation that moves an image from a start area to a target area in
 * the current activity's window along a quadratic curve, resizing it on the way. Callers get an
 * instance from create(), chain from(...), to(...) and any of the control, duration, interpolator,
 * evaluator and listener setters, then call startAnimation(). That call sizes both ends through
 * Source.evalValue and reuses or adds a full-window AnimationContainer found by
 * R.id.anim_container. It then places an ImageView holding the start bitmap inside that container
 * and drives the container's "state" property between two PathState keyframes with an
 * ObjectAnimator. The container's tag holds the running animator, so a new start cancels the one
 * before it.
 */
package com.alibaba.wireless.detail.anim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.alibaba.mro.R;
import com.alibaba.wireless.detail.anim.path.LineAction;
import com.alibaba.wireless.detail.anim.path.PathEvaluator;
import com.alibaba.wireless.detail.anim.path.PathState;
import com.alibaba.wireless.detail.anim.util.UIUtil;
import com.alibaba.wireless.detail.anim.view.AnimationContainer;

import java.util.ArrayList;
import java.util.List;

public class PathAnimManager {

    /**
     * Supplies the window, the host for the overlay container and the context for created views;
     * set once by the private constructor.
     */
    private Activity mActivity;

    /**
     * Cached by getWindow() on first use.
     */
    private Window mWindow;

    /**
     * 开始位置
     */
    private Source mSource;

    /**
     * 中间控制点
     */
    private PointF mControl;

    /**
     * 控制点的偏移
     */
    private float mControlDx;
    /**
     * Added to the control point's y in startAnimation, as mControlDx is to x, whether the control
     * point was given or derived.
     */
    private float mControlDy;

    /**
     * 目标位置
     */
    private Source mTarget;

    // 动画监听
    private Animator.AnimatorListener mListener;

    // 动画时长
    private long mDuration;

    // 动画插值器
    private TimeInterpolator mInterpolator;

    // 自定义差值计算器
    private AnimEvaluator mEvaluator;

    /**
     * 源对象
     */
    private static class Source {

        /**
         * 空类型
         */
        public static final int TYPE_NONE = 0;

        /**
         * 图片类型
         */
        public static final int TYPE_IMG = 1;

        /**
         * 控件类型
         */
        public static final int TYPE_VIEW = 2;

        /**
         * 点类型
         */
        public static final int TYPE_POINT = 3;

        /**
         * One of the TYPE_ constants; checkParam and evalValue choose their branch from it, and
         * any other value fails checkParam.
         */
        private int mType;

        /**
         * Passes zero width and height, which evalValue treats as unset for a view.
         */
        public Source(int type, View v) {
            this(type, v, 0, 0);
        }

        /**
         * 控件类型用这个构造
         *
         * @param type
         * @param v
         * @param w
         * @param h
         */
        public Source(int type, View v, int w, int h) {
            // A width or height of zero or less is filled in later by evalValue.
            mType = type;
            mView = v;
            mWidth = w;
            mHeight = h;
        }

        /**
         * 控件类型用这个构造
         *
         * @param type
         * @param v
         * @param wp 宽度百分比
         * @param hp 高度百分比
         */
        public Source(int type, View v, float wp, float hp) {
            // Width and height stay zero here, so evalValue scales the view's on-window bounds by
            // the percentages, which only take effect when above zero.
            mType = type;
            mView = v;
            mWidthPercent = wp;
            mHeightPercent = hp;
        }

        /**
         * 图片类型用这个构造
         *
         * @param type
         * @param bitmap
         * @param point
         */
        public Source(int type, Bitmap bitmap, RectF point) {
            // Width and height stay zero, so evalValue takes them from the bitmap.
            mType = type;
            mBitmap = bitmap;
            mPoint = point;
        }

        /**
         * 点类型用这个构造
         *
         * @param type
         * @param point
         */
        public Source(int type, RectF point) {
            // No bitmap is set; evalValue derives the size from the rectangle.
            mType = type;
            mPoint = point;
        }

        public int getType() {
            return mType;
        }

        /**
         * 源对象
         */
        private View mView;

        public View getView() {
            return mView;
        }

        /**
         * 图片
         */
        private Bitmap mBitmap;

        public Bitmap getBitmap() {
            return mBitmap;
        }

        public RectF getPoint() {
            return mPoint;
        }

        /**
         * 源控件位置
         */
        private RectF mPoint;

        /**
         * 源控件宽
         */
        private int mWidth;

        public int getWidth() {
            return mWidth;
        }

        public int getHeight() {
            return mHeight;
        }

        /**
         * 源控件高
         */
        private int mHeight;

        /**
         * 宽度百分比
         */
        private float mWidthPercent;

        /**
         * 高度百分比
         */
        private float mHeightPercent;

        /**
         * 求值
         *
         * @param activity
         */
        public void evalValue(Activity activity) {
            // Fills in bitmap, position and size just before animating, so a view is read at its
            // current layout. For a view it takes a screenshot and its window rectangle. A
            // percentage keeps that fraction of the span and shifts left or top inward by half the
            // trimmed part, e.g. left 100, span 200 and 0.5 give width 100 and left 150. With no
            // percentage the measured size is used, and an explicit positive size is kept.
            if (mType == TYPE_VIEW) {
                mBitmap = UIUtil.getViewScreenshot(mView);

                mPoint = UIUtil.getViewPositionOnWindow(activity, mView);

                if (mWidth <= 0) {
                    if (mWidthPercent > 0) {
                        float widthPx = mPoint.right - mPoint.left;
                        mWidth = (int) (mWidthPercent * widthPx);
                        mPoint.left += (1 - mWidthPercent) * widthPx / 2;
                        mPoint.right = mPoint.left + widthPx;
                    } else {
                        mWidth = mView.getMeasuredWidth();
                    }
                }
                if (mHeight <= 0) {
                    if (mHeightPercent > 0) {
                        float heightPx = mPoint.bottom - mPoint.top;
                        mHeight = (int) (mHeightPercent * heightPx);
                        mPoint.top += (1 - mHeightPercent) * heightPx / 2;
                        mPoint.bottom = mPoint.top + heightPx;
                    } else {
                        mHeight = mView.getMeasuredHeight();
                    }
                }
            } else if (mType == TYPE_IMG) {
                // Missing dimensions come from the bitmap's pixel size.
                if (mWidth <= 0) {
                    mWidth = mBitmap.getWidth();
                }
                if (mHeight <= 0) {
                    mHeight = mBitmap.getHeight();
                }
            } else if (mType == TYPE_POINT) {
                // Size is always recomputed from the rectangle and truncated to whole pixels, e.g.
                // left 10.5 and right 40.9 give width 30.
                mWidth = (int) (mPoint.right - mPoint.left);
                mHeight = (int) (mPoint.bottom - mPoint.top);
            }
        }
    }

    /**
     * 私有化构造函数
     *
     * @param activity
     */
    private PathAnimManager(Activity activity) {
        mActivity = activity;
    }

    /**
     * 获取Window对象
     *
     * @return
     */
    private Window getWindow() {
        // For a child activity the parent's window is used; the result is cached for all later
        // lookups.
        if (mWindow == null) {
            if (mActivity.isChild()) {
                mWindow = mActivity.getParent().getWindow();
            } else {
                mWindow = mActivity.getWindow();
            }
        }
        return mWindow;
    }

    /**
     * 动画的起点
     *
     * @param view
     * @return
     */
    public PathAnimManager from(View view) {
        // Zero width and height mean the view's measured size is used when the animation starts.
        return from(view, 0, 0);
    }

    /**
     * 动画的起点
     *
     * @param view
     * @param width
     * @param height
     * @return
     */
    public PathAnimManager from(View view, int width, int height) {
        // A later from(...) call replaces this start; only one source is kept.
        Source source = new Source(Source.TYPE_VIEW, view, width, height);
        setSource(source);

        return this;
    }

    /**
     * The start size becomes this fraction of the view's on-window bounds.
     */
    public PathAnimManager from(View view, float widthPercent, float heightPercent) {
        Source source = new Source(Source.TYPE_VIEW, view, widthPercent, heightPercent);
        setSource(source);

        return this;
    }

    private void setSource(Source source) {
        mSource = source;
    }

    private void setTarget(Source target) {
        mTarget = target;
    }

    /**
     * 动画的起点
     *
     * @param viewId
     * @return
     */
    public PathAnimManager from(int viewId) {
        // Looks the view up in the whole window. The 1.0 percentages use its full on-window
        // bounds, and a missing id gives null, so startAnimation does nothing.
        View view = getWindow().findViewById(viewId);

        return from(view, 1.0f, 1.0f);
    }

    /**
     * 动画的起点
     *
     * @param viewId
     * @return
     */
    public PathAnimManager from(int viewId, float widthPercent, float heightPercent) {
        View view = getWindow().findViewById(viewId);

        return from(view, widthPercent, heightPercent);
    }

    /**
     * 动画的起点
     *
     * @param from
     * @param to
     * @return
     */
    public PathAnimManager from(Bitmap from, RectF to) {
        // The rectangle's top-left becomes the start point; the bitmap is shown at its own pixel
        // size.
        Source source = new Source(Source.TYPE_IMG, from, to);
        setSource(source);

        return this;
    }

    /**
     * Stored by reference, so the deltas in startAnimation shift the caller's PointF in place.
     */
    public PathAnimManager control(PointF control) {
        mControl = control;
        return this;
    }

    /**
     * The offsets apply on top of either the given control point or the derived midpoint, bowing
     * the curve without absolute coordinates.
     */
    public PathAnimManager controlDelta(float dx, float dy) {
        mControlDx = dx;
        mControlDy = dy;

        return this;
    }

    /**
     * 直接指定目标的View,宽度和高度为控件的实际的宽和高
     *
     * @param viewId
     * @return
     */
    public PathAnimManager to(int viewId) {
        // Uses the target view's full on-window bounds as the final size.
        return to(viewId, 1.0f, 1.0f);
    }

    /**
     * 直接指定目标的View
     *
     * @param viewId
     * @return
     */
    public PathAnimManager to(int viewId, float widthPercent, float heightPercent) {
        // Null when the id is absent, which makes startAnimation return without animating.
        View view = getWindow().findViewById(viewId);

        return to(view, widthPercent, heightPercent);
    }

    /**
     * 直接指定目标的View,宽度和高度为控件的实际的宽和高
     *
     * @param view
     * @return
     */
    public PathAnimManager to(View view) {
        // Zero sizes fall back to the measured size in evalValue.
        return to(view, 0, 0);
    }

    /**
     * 直接指定目标的View
     *
     * @param v
     * @param width
     * @param height
     * @return
     */
    public PathAnimManager to(View v, int width, int height) {
        // Replaces any earlier target.
        Source source = new Source(Source.TYPE_VIEW, v, width, height);
        setTarget(source);

        return this;
    }

    public PathAnimManager to(View view, float widthPercent, float heightPercent) {
        Source source = new Source(Source.TYPE_VIEW, view, widthPercent, heightPercent);
        setTarget(source);

        return this;
    }

    /**
     * 直接指定目标区域
     *
     * @param to
     * @return
     */
    public PathAnimManager to(RectF to) {
        // Only the rectangle's top-left is the path's end; its width and height become the final
        // image size.
        Source source = new Source(Source.TYPE_POINT, to);
        setTarget(source);

        return this;
    }

    /**
     * 设置动画时长
     *
     * @param duration
     * @return
     */
    public PathAnimManager duration(long duration) {
        // Zero or negative falls back to 300 ms when the animation starts.
        mDuration = duration;
        return this;
    }

    /**
     * 设置插值器
     *
     * @param interpolator
     * @return
     */
    public PathAnimManager interpolator(TimeInterpolator interpolator) {
        // When none is set, startAnimation uses a DecelerateInterpolator.
        mInterpolator = interpolator;
        return this;
    }

    /**
     * 设置差值计算器
     *
     * @param evaluator
     * @return
     */
    public PathAnimManager evaluator(AnimEvaluator evaluator) {
        // When none is set, startAnimation uses PathEvaluator, which casts its values to
        // PathState.
        mEvaluator = evaluator;
        return this;
    }

    /**
     * Each callback is forwarded after the container's own visibility and tag handling.
     */
    public PathAnimManager listener(Animator.AnimatorListener l) {
        mListener = l;
        return this;
    }

    /**
     * 查找视图
     *
     * @return
     */
    private AnimationContainer findContainerIfExists() {
        // Casts whatever view carries this id, so a container added by an earlier run on the same
        // window is reused.
        return (AnimationContainer) getWindow().findViewById(R.id.anim_container);
    }

    /**
     * 创建视图
     *
     * @return
     */
    private AnimationContainer addAnimationContainer() {
        // Starts hidden and covers the whole window through MATCH_PARENT params, so the image can
        // move anywhere over the content. If adding fails, the exception is printed and the
        // container is still returned, unattached.
        AnimationContainer container = new AnimationContainer(mActivity);
        container.setId(R.id.anim_container);
        container.setVisibility(View.INVISIBLE);
        try {
            mActivity.addContentView(container, getLayoutParams());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return container;
    }

    /**
     * 获取容器的布局
     *
     * @return
     */
    private ViewGroup.LayoutParams getLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Returns without animating when checkParam rejects either end. Both ends are evaluated first
     * because the image view is sized from the source and the default control point needs both
     * positions.
     */
    public void startAnimation() {
        if (!checkParam(mSource)) {
            return;
        }
        if (!checkParam(mTarget)) {
            return;
        }

        mSource.evalValue(mActivity);
        mTarget.evalValue(mActivity);

        AnimationContainer container = findContainerIfExists();
        if (container == null) {
            container = addAnimationContainer();
        }
        container.setVisibility(View.VISIBLE);
        // The image shows the source bitmap at the source size when the run begins.
        container.setAnimView(generateAnimViewIfNeeded(container, mSource));

        // The default control point is the midpoint of the two top-left corners, e.g. (0,0) and
        // (100,200) give (50,100).
        if (mControl == null) {
            mControl = middlePoint(mSource.getPoint(), mTarget.getPoint());
        }
        mControl.x += mControlDx;
        mControl.y += mControlDy;

        // Two keyframes: the start point with the source size, then a quadratic curve to the
        // target's top-left with the target size.
        List<PathState> states = new ArrayList<PathState>(2);
        states.add(new PathState(LineAction.moveTo(mSource.getPoint().left, mSource.getPoint().top), mSource.getWidth(),
                mSource.getHeight()));
        states.add(new PathState(LineAction.secondBesselCurveTo(mControl.x, mControl.y, mTarget.getPoint().left,
                mTarget.getPoint().top), mTarget.getWidth(), mTarget.getHeight()));

        if (mEvaluator == null) {
            mEvaluator = new PathEvaluator();
        }
        if (mInterpolator == null) {
            mInterpolator = new DecelerateInterpolator();
        }

        final AnimationContainer fcontainer = container;

        // Drives the container's state property through its setter; toArray passes the two
        // PathState values as keyframes for the evaluator.
        ObjectAnimator objectAnimator = ObjectAnimator.ofObject(container, "state", mEvaluator, states.toArray());
        objectAnimator.setInterpolator(mInterpolator);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Shown again here because cancelling a previous run hides the shared container.
                fcontainer.setVisibility(View.VISIBLE);

                if (mListener != null) {
                    mListener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing the tag records that no animator is running on this container.
                fcontainer.setVisibility(View.INVISIBLE);
                fcontainer.setTag(null);

                if (mListener != null) {
                    mListener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                fcontainer.setVisibility(View.INVISIBLE);
                fcontainer.setTag(null);

                if (mListener != null) {
                    mListener.onAnimationCancel(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (mListener != null) {
                    mListener.onAnimationRepeat(animation);
                }
            }
        });

        long finalDuration = mDuration;
        if (finalDuration <= 0) {
            finalDuration = 300;
        }
        objectAnimator.setDuration(finalDuration);

        // Cancelling a running previous animator must come before the new one is stored, because
        // its cancel and end callbacks set the tag to null and would otherwise erase the new
        // animator.
        Object animator = container.getTag();
        if (animator != null && animator instanceof ObjectAnimator) {
            ((ObjectAnimator) animator).cancel();
        }

        container.setTag(objectAnimator);
        objectAnimator.start();
    }

    /**
     * 求点的中点
     *
     * @param p1
     * @param p2
     * @return
     */
    private PointF middlePoint(RectF p1, RectF p2) {
        // Averages the two top-left corners, not the rectangles' centres.
        PointF centerPoint = new PointF();

        centerPoint.x = (p1.left + p2.left) / 2;
        centerPoint.y = (p1.top + p2.top) / 2;

        return centerPoint;
    }

    /**
     * 求矩形中点
     *
     * @param r
     * @return
     */
    private PointF middleRect(RectF r) {
        PointF centerPoint = new PointF();

        centerPoint.x = (r.left + r.right) / 2;
        centerPoint.y = (r.top + r.bottom) / 2;

        return centerPoint;
    }

    /**
     * Reuses the container's ImageView when it is the only child; any other set of children gets a
     * fresh ImageView appended. Existing layout params are updated in place, so the view keeps
     * whatever params type it already has.
     */
    private View generateAnimViewIfNeeded(AnimationContainer container, Source source) {
        ImageView v = null;
        if (container.getChildCount() == 1 && (container.getChildAt(0) instanceof ImageView)) {
            v = (ImageView) container.getChildAt(0);
        } else {
            v = new ImageView(mActivity);
            container.addView(v);
        }

        v.setImageBitmap(source.getBitmap());
        ViewGroup.LayoutParams params = v.getLayoutParams();
        if (params == null) {
            v.setLayoutParams(new ViewGroup.LayoutParams(source.getWidth(), source.getHeight()));
        } else {
            params.width = source.getWidth();
            params.height = source.getHeight();

            v.setLayoutParams(params);
        }

        return v;
    }

    /**
     * False for null, TYPE_NONE or an unknown type. An image needs both bitmap and rectangle, a
     * view needs only the view, and a point needs only the rectangle.
     */
    private boolean checkParam(Source source) {
        boolean result = false;

        if (source == null) {
            return result;
        }

        if (source.getType() == Source.TYPE_NONE) {
            return result;
        } else if (source.getType() == Source.TYPE_IMG) {
            result = ((source.getBitmap() != null) && (source.getPoint() != null));
        } else if (source.getType() == Source.TYPE_VIEW) {
            result = source.getView() != null;
        } else if (source.getType() == Source.TYPE_POINT) {
            result = (source.getPoint() != null);
        }

        return result;
    }

    /**
     * Each call gives a separate builder with its own settings, though runs on the same window
     * share one container.
     */
    public static PathAnimManager create(Activity activity) {
        return new PathAnimManager(activity);
    }

}
