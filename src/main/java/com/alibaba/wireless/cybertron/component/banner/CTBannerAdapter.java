/*
 * Pager adapter that shows one page per RocUIComponent, reusing the view each component already
 * owns. It keeps the list it was given by reference, so the owner changes that list and then calls
 * notifyDataSetChanged.
 */
package com.alibaba.wireless.cybertron.component.banner;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.track.ExposeHelper;

import java.util.ArrayList;

public class CTBannerAdapter extends PagerAdapter {

    private ArrayList<RocUIComponent> mUIComponentList;

    public CTBannerAdapter(ArrayList<RocUIComponent> list){
        mUIComponentList = list;
    }

    @Override
    public int getCount() {
        return mUIComponentList == null ? 0 : mUIComponentList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RocUIComponent component = mUIComponentList.get(position);
        View child = component.getView();
        // A component has a single view, so it is removed first; adding a view that still has a
        // parent throws IllegalStateException.
        container.removeView(child);
        container.addView(child);
        // Data is bound again each time a page is created, and exposure is reported only for
        // components with useNewExpose.
        component.bindData(component.getData());
        if(component.useNewExpose){
            ExposeHelper.exposeComponent(child, component, position);
        }
        return child;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    public void onDestroy(){
        if(mUIComponentList != null){
            mUIComponentList.clear();
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and re-create every page on notifyDataSetChanged, so
        // list changes always show.
        return POSITION_NONE;
    }
}
