/*
 * Grid layout whose cells are supplied entirely by a caller-set OnItemViewCallback.
 * updatePagerData wraps a JSON array in a new GridAdapter, which asks the callback for each cell's
 * layout id. It then has the callback bind that cell's view, passing a DataBinding over the item's
 * JSON object. The callback must be set before data arrives, because updatePagerData does nothing
 * without it.
 */
package com.alibaba.wireless.workbench.widget_dpl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.mvvm.view.NestListView;
import com.alibaba.wireless.workbench.support.databinding.DataBinding;
import com.taobao.uikit.component.GridLayout;

public class DPLGridLayout extends GridLayout {

    private OnItemViewCallback mCallback;

    public DPLGridLayout(Context context) {
        super(context);
    }

    public DPLGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DPLGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(OnItemViewCallback callback) {
        this.mCallback = callback;
    }

    public void updatePagerData(JSONArray arr) {
        if (mCallback != null) {
            GridAdapter adapter = new GridAdapter(arr);
            setAdapter(adapter);
            // A new adapter is made on every call, so the previous adapter and its array are
            // replaced outright.
            notifyDataChange();
        }
    }


    class GridAdapter extends NestListView.Adapter {

        JSONArray mArr;

        public GridAdapter(JSONArray arr) {
            mArr = arr;

        }

        @Override
        public NestListView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The callback receives the view type here, not a position, even though the interface
            // calls the parameter pos.
            View view = View.inflate(getContext(), mCallback.gridItemLayoutId(viewType), null);
            GirdHolder holder = new GirdHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(NestListView.ViewHolder holder, int position) {
            GirdHolder gridHolder = (GirdHolder) holder;
            try {
                mCallback.bindGridItemView(mArr, position, new DataBinding(getContext(), mArr.getJSONObject(position)), gridHolder.itemView);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // A null array yields zero cells rather than an exception.
            return mArr != null ? mArr.size() : 0;
        }
    }

    class GirdHolder extends NestListView.ViewHolder {

        public GirdHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemViewCallback {
        /**
         * 获取对应位置的父容器的layoutid
         */
        public int gridItemLayoutId(int pos);

        /**
         * 父容器数据绑定
         */
        public void bindGridItemView(JSONArray arr, int pos, DataBinding db, View parentView);
    }

    /**
     * 设置行数，0 ===> 1
     */
    @Override
    public void setRowNum(int count) {

        // A row count of 0 is raised to 1; any other value, negatives included, is passed through
        // unchanged.
        super.setRowNum(count == 0 ? 1 : count);
    }
}
