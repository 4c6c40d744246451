package com.alibaba.wireless.search.widget.treelikelistview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.wireless.util.DisplayUtil;

import java.util.ArrayList;

/**
 * The items of one tree-like list group, each shown as a line of text.
 */
public class TreeLikeListViewAdapter extends BaseAdapter {
    private final Context mContext;
    private ArrayList<TreeLikeListViewItemData> mData = new ArrayList<TreeLikeListViewItemData>();

    public TreeLikeListViewAdapter(Context context) {
        mContext = context;
    }

    public void setData(ArrayList<TreeLikeListViewItemData> data) {
        mData = data == null ? new ArrayList<TreeLikeListViewItemData>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public TreeLikeListViewItemData getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        view.setText(getItem(position).getName());
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setMinHeight(DisplayUtil.dipToPixel(40));
        view.setPadding(DisplayUtil.dipToPixel(15), 0, DisplayUtil.dipToPixel(15), 0);
        return view;
    }
}
