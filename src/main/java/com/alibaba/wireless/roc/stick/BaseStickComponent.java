/*
 * Component that can stick. The list receives an empty placeholder sized like the content. The
 * content view itself is wrapped in a separate FrameLayout, built on the first setStickOffset call
 * and exposed through getRealView. The stick listener is told once, when that wrapper is created.
 */
package com.alibaba.wireless.roc.stick;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;
import com.alibaba.wireless.util.DisplayUtil;

public class BaseStickComponent<T extends ComponentData> extends BaseMVVMComponent<T> implements IStickComponent{
    protected IStickListener mStickListener;
    /**
     * Stays -1 until setStickOffset is called.
     */
    protected int mOffset = -1;
    /**
     * Null until the first setStickOffset call, after which it holds mHost as its child.
     */
    protected FrameLayout mRealView;

    public BaseStickComponent(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public int getStickOffset() {
        return mOffset;
    }

    @Override
    public void setStickOffset(int offset) {
        mOffset = offset;
        // The wrapper is built only once and later calls just update the offset, so the listener
        // must be set before the first call to receive onCreateStick.
        if(mRealView == null){
            mRealView = new FrameLayout(mContext);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mRealView.addView(mHost, layoutParams);
            // Measures at exact screen width and unbounded height, so the wrapper has a size
            // before any parent lays it out.
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(DisplayUtil.getScreenWidth(), View.MeasureSpec.EXACTLY);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            mRealView.measure(widthMeasureSpec, heightMeasureSpec);
            if(mStickListener != null){
                mStickListener.onCreateStick(this);
            }
        }
    }

    @Override
    public void setStickListener(IStickListener listener) {
        this.mStickListener = listener;
    }

    @Override
    public View getView() {
        // The superclass view is discarded, and only mHost's measured size is used below.
        super.getView();
        FrameLayout stickPlaceHolderView = new FrameLayout(mContext);
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(DisplayUtil.getScreenWidth(), View.MeasureSpec.EXACTLY);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mHost.measure(widthMeasureSpec, heightMeasureSpec);
        // Adds an empty child at mHost's measured width and height. The placeholder then takes up
        // the same space as the content without holding mHost, which mRealView takes as its child.
        stickPlaceHolderView.addView(new FrameLayout(mContext),new ViewGroup.LayoutParams(mHost.getMeasuredWidth(), mHost.getMeasuredHeight()));
        return stickPlaceHolderView;
    }

    @Override
    public boolean isTitleComponent() {
        return false;
    }

    @Override
    public View getRealView() {
        return mRealView;
    }
}
