/*
 * A ListView that drops down over a FrameLayout by animating its y from above its slot to 0, and
 * slides back up on dismiss. Subclasses bind each row in wrapData. The built-in adapter inflates
 * rows from the layout given to setItemView and forces every row to the height measured there, and
 * show uses that same height to size the list. Call setItemView, setShowHeight and setData before
 * show, because show reads the item height, the height cap and the row count. The list is attached
 * to the parent only on the first show and stays attached after that.
 */
package com.alibaba.wireless.photopicker.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.wireless.photopicker.LayoutException;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.ArrayList;

/**
 * 下拉弹出类的listview
 *
 */
public abstract class PopListView<T> extends ListView {

    /**
     * Duration in milliseconds of both the slide-in and slide-out animations.
     */
    public static final int ANIMOTORTIME = 300;

    private BaseAdapter mBaseAdapter;

    /**
     * Set to true when the slide-in ends and to false when the slide-out ends. isPopUpShowFinish
     * reports it.
     */
    private boolean mIsShow;

    // item高度，在setItemView时测量得到
    private int mItemHeight;

    // 数据
    private ArrayList<T> mDatalist = new ArrayList<T>();

    /**
     * Animation endpoints for y: mStart is minus the list height, which puts the list fully above
     * its slot, and mEnd is 0. Both are set on the first show and reused by later shows and by
     * dismiss.
     */
    private int mStart;
    private int mEnd;
    private int mViewHeight;
    // 限制滑出的view最大高度，一致-70，以免下拉的时候完全盖住原生操作条
    private static final int MARGIN = 70;
    /**
     * Height cap set by setShowHeight. It stays 0 until setShowHeight gets a value above
     * MARGIN_TOP, and show limits the list to it.
     */
    private int mMaxViewHeight;
    // MARGIN换算成像素后的值
    private int MARGIN_TOP;

    /**
     * Row layout resource, stored by setItemView and inflated by the adapter. It is 0 until a call
     * to setItemView succeeds.
     */
    private int mItemRes;

    /**
     * Every constructor calls this, so the adapter exists before setData or show use it. MARGIN is
     * converted to pixels once here.
     */
    private void init() {
        MARGIN_TOP = DisplayUtil.dipToPixel(MARGIN);
        mBaseAdapter = new BaseAdapter() {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused when the list offers one, and mItemRes is inflated only
                // otherwise. wrapData runs in both cases, so recycled rows are bound again.
                View view = convertView;
                if (view == null) {
                    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE);
                    view = inflater.inflate(mItemRes, null);
                }
                wrapData(position, view, mDatalist.get(position));
                // Each row is forced to mItemHeight, so the total computed in show matches the
                // rows that are actually laid out.
                view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mItemHeight));

                return view;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public int getCount() {
                return mDatalist.size();
            }
        };

        setAdapter(mBaseAdapter);
    }

    /**
     * 按数据包装视图
     *
     * @param position position
     * @param convertView convertView
     * @param data data
     */
    public abstract void wrapData(int position, View convertView, T data);

    /**
     * 配置数据源
     *
     * @param datalist datalist
     */
    public void setData(ArrayList<T> datalist) {
        // The given list is kept as is, not copied, and the adapter is refreshed at once. A null
        // list makes getCount throw.
        this.mDatalist = datalist;
        mBaseAdapter.notifyDataSetChanged();
    }

    @Override
    public BaseAdapter getAdapter() {
        return mBaseAdapter;
    }

    /**
     * 配置itemview
     *
     * @param layout layout
     * @throws LayoutException LayoutException
     */
    public void setItemView(int layout) throws LayoutException {
        // The layout is inflated here only to measure it. The adapter inflates the rows again
        // later.
        View rootView = LayoutInflater.from(getContext()).inflate(layout, null);
        if (null == rootView) {
            return;
        }
        // Any root other than LinearLayout is rejected with LayoutException, and mItemRes and
        // mItemHeight stay as they were.
        if (!(rootView instanceof LinearLayout)) {
            throw new LayoutException(" view.measure 当是relativelayout时，会引起carsh，虽然有fix方案，但4.4已经fix，为了防止fix方案有bug，暂时只支持LinearLayout");
        }
        mItemRes = layout;
        // Width is unconstrained. Height is exact when the root declares a positive height and
        // unconstrained otherwise. Inflating with a null parent gives the root no layout params,
        // so the unconstrained branch is the usual one.
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec;
        if (rootView.isLayoutRequested()) {
            ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
            if (layoutParams != null && layoutParams.height > 0) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(layoutParams.height, MeasureSpec.EXACTLY);
            } else {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            rootView.measure(widthMeasureSpec, heightMeasureSpec);
        }
        // If the root did not request layout it is not measured, and this reads whatever measured
        // height it already had.
        mItemHeight = rootView.getMeasuredHeight();
    }

    public PopListView(Context context) {
        super(context);
        init();
    }

    @SuppressLint("NewApi")
    public PopListView(Context context, AttributeSet attrs, int defStyleAttr,
                       int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public PopListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public PopListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * On the first call the list is sized and attached. Later calls only make it visible and
     * replay the slide-in using the stored endpoints, without measuring it again.
     */
    public void show(FrameLayout parent) {
        if (null == getParent()) {
            // Height is rows times item height plus the dividers between rows. For example, 5 rows
            // of 100 px with 2 px dividers give 500 + 8 = 508, which a cap of 400 cuts to 400.
            int measureViewHeight = (mBaseAdapter.getCount() * mItemHeight + getDividerHeight()
                    * (mBaseAdapter.getCount() - 1));
            if (measureViewHeight >= mMaxViewHeight) {
                mViewHeight = mMaxViewHeight;
            } else {
                mViewHeight = measureViewHeight;
            }
            mStart = -(mViewHeight);
            mEnd = 0;
            // 下拉浮层，所以要一开始到屏幕外面相对于screen进行下移动
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, mViewHeight);
            // The negative top margin puts the list fully above the parent's top edge, so the
            // slide-in brings it into view from there.
            param.topMargin = -mViewHeight;
            parent.addView(this, param);
            mBaseAdapter.notifyDataSetChanged();

        } else {
            setVisibility(VISIBLE);

        }
        scollShow();
    }

    /**
     * 动画结束监听
     */
    public void setAnimatorListener() {

    }

    /**
     * 设置view最大高度（展示高度减去MARGIN_TOP）
     *
     * @param showHeight 展示区域高度，不大于MARGIN_TOP时不生效
     */
    public void setShowHeight(int showHeight) {
        // Values at or below MARGIN_TOP are ignored and the previous cap stays. For example, if
        // MARGIN_TOP is 140 px, a show height of 1000 gives a cap of 860.
        if (showHeight > MARGIN_TOP) {
            mMaxViewHeight = showHeight - MARGIN_TOP;
        }
    }

    /**
     * @return view弹出动画是否完毕
     */
    public boolean isPopUpShowFinish() {
        return this.mIsShow;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void scollShow() {

        // Animates the view's y property from mStart to mEnd over ANIMOTORTIME milliseconds.
        ObjectAnimator oa = ObjectAnimator.ofFloat(this, "y", mStart, mEnd);
        oa.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mIsShow = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        oa.setDuration(ANIMOTORTIME);
        oa.start();
        mIsShow = true;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void scollDismiss() {

        // Runs the slide-in in reverse, from mEnd back to mStart.
        ObjectAnimator oa = ObjectAnimator.ofFloat(this, "y", mEnd, mStart);
        oa.setDuration(ANIMOTORTIME);
        oa.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mIsShow = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        oa.start();
    }

    /**
     * Only animates out: the view is neither removed from its parent nor given a new visibility.
     */
    public void dismiss() {
        scollDismiss();
    }

}
