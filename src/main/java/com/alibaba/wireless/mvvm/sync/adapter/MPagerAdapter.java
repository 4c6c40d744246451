package com.alibaba.wireless.mvvm.sync.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.wireless.mvvm.support.BindContext;

import java.util.List;

/**
 * The adapter of a bound pager: one bound page per item of the bound list.
 */
public class MPagerAdapter extends PagerAdapter {
    protected List data;
    private final ItemBinder binder;

    public MPagerAdapter(List data, Object layout, BindContext bindContext, String xpath) {
        this.data = data;
        this.binder = new ItemBinder(layout, bindContext, xpath);
    }

    public void updateData(List data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public List getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = data.get(position);
        View page = binder.create(container, binder.layoutOf(container.getContext(), item));
        binder.bind(page, item, position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
