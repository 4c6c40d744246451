package com.alibaba.wireless.detail.widget;

import android.view.View;

import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;

/**
 * Moves between the detail's stacked pages: pulling up past the end of a page shows the next one,
 * pulling down past its top goes back to the page before it.
 */
public class ViewPagerAnimator {

    private final PullToRefreshBase mView;
    private final int mPosition;
    private View mBackTarget;
    private View mNextTarget;

    public ViewPagerAnimator(PullToRefreshBase view, int position) {
        mView = view;
        mPosition = position;
        mView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh() {
                mView.onRefreshComplete();
                if (mPosition > 0) {
                    autoGoLast(null);
                }
            }

            @Override
            public void onPullUpToRefresh() {
                mView.onRefreshComplete();
                goNext();
            }
        });
    }

    public void registerGoBackTarget(View target) {
        mBackTarget = target;
    }

    public void registerGoNextTarget(View target) {
        mNextTarget = target;
    }

    private void goNext() {
        if (mNextTarget != null) {
            mView.setVisibility(View.GONE);
            mNextTarget.setVisibility(View.VISIBLE);
        }
    }

    public void autoGoLast(goLastCallBack callBack) {
        if (mBackTarget != null) {
            mView.setVisibility(View.GONE);
            mBackTarget.setVisibility(View.VISIBLE);
        }
        if (callBack != null) {
            callBack.onGoLastFinish();
        }
    }

    public interface goLastCallBack {
        void onGoLastFinish();
    }
}
