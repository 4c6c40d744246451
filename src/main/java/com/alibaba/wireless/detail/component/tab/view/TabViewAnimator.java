/*
 * Moves the tabs of a SimpleTabView toward a target x position and fades the unselected ones as a
 * progress value changes. The constructor takes the tab view's single observer slot, so each data
 * change refreshes the list of TabView children held here. The first setProgress call with a
 * changed value creates one helper per tab, capturing each label's current window x. These helpers
 * are not rebuilt on later data changes, and setTargetPosition affects only helpers created after
 * it.
 */
package com.alibaba.wireless.detail.component.tab.view;

import android.app.Activity;
import android.database.DataSetObserver;
import android.util.Log;

import com.alibaba.wireless.detail.anim.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class TabViewAnimator {

    private SimpleTabView mTabView;
    private List<SimpleTabView.TabView> mTabs;

    private int mProgress;

    public TabViewAnimator(SimpleTabView tabView) {
        mTabView = tabView;

        mTabView.registeDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                updateTabs();
            }

            @Override
            public void onInvalidated() {
                super.onInvalidated();
            }
        });

    }

    private void updateTabs() {
        if (mTabView == null) {
            return;
        }

        int childCount = mTabView.getChildCount();
        if (mTabs == null) {
            mTabs = new ArrayList<>(childCount);
        } else {
            mTabs.clear();
        }

        for (int i = 0; i < childCount; i++) {
            mTabs.add((SimpleTabView.TabView) mTabView.getChildAt(i));
        }
    }

    private List<AnimatorHelper> mAnimators;
    private float mTargetX;

    public void setTargetPosition(float x, float y) {
        mTargetX = x;
    }

    /**
     * Does nothing before the first data change or when progress is unchanged. mProgress starts at
     * 0, so an initial call with 0 is ignored. Progress up to 30 is stretched onto 0 to 100: 15
     * gives about 50 after truncation by the int cast. Anything above 30 is treated as 100.
     */
    public void setProgress(int progress) {
        if (mTabs == null) {
            return;
        }

        if (mProgress != progress) {
            Log.e("TabViewAnimator", "progress " + progress);
            if (mAnimators == null) {
                mAnimators = new ArrayList<>(mTabs.size());
                for (SimpleTabView.TabView view : mTabs) {
                    AnimatorHelper helper = new AnimatorHelper(view, mTargetX);
                    mAnimators.add(helper);
                }
            }

            int realProgress = 100;

            if (progress <= 30) {
                realProgress = (int) (progress * (100f / 30f));
            }

            for (AnimatorHelper helper : mAnimators) {
                helper.setProgress(realProgress);
            }

            mProgress = progress;
        }
    }

    private class AnimatorHelper {
        private SimpleTabView.TabView mView;
        private float mOriginalX;
        private float mTargetX;

        private int mProgress = -1;

        public AnimatorHelper(SimpleTabView.TabView v, float targetX) {
            mView = v;
            // The tab view's context must be an Activity because of this cast.
            mOriginalX = UIUtil.getViewPositionOnWindow((Activity) mTabView.getContext(), mView.getLabelView()).left;

            mTargetX = targetX;
        }

        public void setProgress(int progress) {
            if (mProgress == progress) {
                return;
            }

            // Example: a label at 200 with a target of 50 at progress 50 shifts by -75 pixels. The
            // selected tab moves too but stays opaque.
            mView.setTranslationX((mTargetX - mOriginalX) * ((float) progress / 100f));
            if (!mView.isTabSelected()) {
                mView.setAlpha(1f - (float) progress / 100f);
            }

            mProgress = progress;

        }
    }
}
