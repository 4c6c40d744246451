/*
 * Adds item click, long-click and button-click listener slots to the list adapter; the setters
 * only store them in protected fields, and nothing here calls them. It also offers an ArrayList
 * overload of setDataToNotify and a check for the last position.
 */
package com.alibaba.wireless.wangwang.ui2.stranger;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

abstract public class ItemClickAdapter<T> extends BaseRecylerListAdapter<T> {

    protected OnItemButtonClickListener OnItemButtonClickListener;
    protected OnItemClickListener mOnItemClickListener;
    protected OnItemLongClickListener mOnItemLongClickListener;

    /**
     * 设置回调监听
     *
     * @param onItemButtonClickListener
     */
    public void setOnItemButtonClickListener(OnItemButtonClickListener onItemButtonClickListener) {
        this.OnItemButtonClickListener = onItemButtonClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.mOnItemLongClickListener = onItemLongClickListener;
    }

    /**
     * 设置回调监听
     *
     * @param onItemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * 构造函数
     *
     * @param context
     */
    public ItemClickAdapter(Context context) {
        super(context);
    }

    /**
     * This overloads the List version rather than overriding it; a call with an ArrayList argument
     * binds here, with the same effect.
     */
    public void setDataToNotify(ArrayList<T> data){
        this.mContactsData = data;
        notifyDataSetChanged();
    }

    public static interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public static interface OnItemButtonClickListener {
        public void onItemButtonClick(View view, int position);
    }

    public static interface OnItemLongClickListener {
        public void onItemLongClick(View view, int position);
    }

    public boolean isLastItem(int position) {
        // Compares with getItemCount, not getDataItemCount; when getItemCount is 5, only position
        // 4 returns true.
        return getItemCount() - 1 == position;
    }
}
