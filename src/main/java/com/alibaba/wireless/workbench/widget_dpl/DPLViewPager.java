/*
 * ViewPager whose pages come from a caller-set OnItemViewCallback. updatePagerData installs a new
 * adapter over a JSON array, and only when the callback is present. The adapter inflates each page
 * once and caches it by position. It rebinds that page through the callback whenever the pager
 * asks for it again.
 */
package com.alibaba.wireless.workbench.widget_dpl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;

public class DPLViewPager extends ViewPager {

    private OnItemViewCallback mItemViewCallback;

    public DPLViewPager(Context context) {
        super(context);
    }

    public DPLViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItemViewCallback(OnItemViewCallback callback) {
        this.mItemViewCallback = callback;
    }

    public void updatePagerData(JSONArray jsonArray) {
        if (mItemViewCallback != null) {
            InnterPagerAdapter adapter = new InnterPagerAdapter(jsonArray);
            setAdapter(adapter);
        }
    }

    class InnterPagerAdapter extends PagerAdapter {

        private JSONArray mArr;
        /**
         * Holds one slot per data item. A page stays cached here after destroyItem, so it is
         * reused rather than inflated again.
         */
        private View[] mChildViewArr;

        public InnterPagerAdapter(JSONArray arr) {
            mArr = arr;
            mChildViewArr = new View[mArr.size()];
        }

        @Override
        public int getCount() {
            return mArr != null ? mArr.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mChildViewArr[position];
            if (view == null) {
                view = View.inflate(getContext(), mItemViewCallback.pagerItemLayoutId(position), null);
                mChildViewArr[position] = view;
            }
            // Binding runs on every instantiation, not only the first, so a reused page shows the
            // current data.
            mItemViewCallback.bindPagerItemView(mArr, position, view);
            // Removing the view first keeps addView from failing when the cached view is still a
            // child of this container.
            container.removeView(view);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object instanceof View) {
                container.removeView((View) object);
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the view itself, so an identity comparison is enough.
            return view == object;
        }

    }

    public interface OnItemViewCallback {
        /**
         * 获取对应位置的父容器的layoutid
         */
        public int pagerItemLayoutId(int pos);

        /**
         * 父容器数据绑定
         */
        public void bindPagerItemView(JSONArray arr, int pos, View parentItemView);
    }
}
