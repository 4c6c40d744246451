package com.alibaba.wireless.footprint.biz;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over the rows in {@code group}, with the inflater and the image service its rows
 * bind with.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected ImageService imageService;
    protected List<T> group = new ArrayList<T>();

    public BaseListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        imageService = ServiceManager.get(ImageService.class);
    }

    public List<T> getList() {
        return group;
    }

    /** Shows these rows in place of the ones shown. */
    public void setList(List<T> list) {
        group = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return group == null ? 0 : group.size();
    }

    @Override
    public T getItem(int position) {
        return group.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
