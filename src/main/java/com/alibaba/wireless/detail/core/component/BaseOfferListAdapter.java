/*
 * ListView adapter over a list of components, each row showing the view its component builds once.
 * setData registers every BaseListComponent, which inserts its children into the same list, and
 * then refreshes. Row recycling by type is switched off, so getView hands the list each
 * component's own view and calls onShow on every display.
 */
package com.alibaba.wireless.detail.core.component;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.detail.core.manager.ComponentManager;
import com.alibaba.wireless.detail.core.manager.ItemViewHelper;

import java.util.ArrayList;
import java.util.List;

public class BaseOfferListAdapter extends BaseAdapter {

    private Context mContext;

    private List<BaseComponet> mDataList;

    private List<BaseListComponent> mListComponents;

    //代理所有模块的view创建，回调及逻辑处理
    private ItemViewHelper mItemViewHelper;

    private ComponentManager mComponentManager;

    public BaseOfferListAdapter(Context context){
        mContext = context;
    }

    /**
     * A different list rebuilds mListComponents before any component is registered, since
     * registering inserts children into the list and would break an iteration over it. Passing the
     * same list again only refreshes.
     */
    public void setData(List<BaseComponet> data){
        if(mDataList != data){
            mDataList = data;

            if(mListComponents == null){
                mListComponents = new ArrayList<>();
            }else{
                mListComponents.clear();
            }

            if(mDataList != null && mDataList.size() > 0){
                for(BaseComponet component : data){
                    if(component instanceof BaseListComponent){
                        mListComponents.add((BaseListComponent) component);
                    }
                }
            }

            for(BaseListComponent component : mListComponents){
                component.registeAdapter(this);
            }
        }

        notifyDataSetChanged();
    }

    public void setParentHelper(ItemViewHelper helper){
        mItemViewHelper = helper;
    }

    public void setComponentManager(ComponentManager componentManager){
        mComponentManager = componentManager;
    }

    protected List<BaseComponet> getComponents(){
        return mDataList;
    }


    @Override
    public int getCount() {
        if(null == mDataList){
            return 0;
        }
        return mDataList.size();
    }

    /**
     * getItem returns null and getItemId returns 0 for every position; components are reached
     * through getComponents instead.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Returns at least 1, as BaseAdapter requires, and otherwise one type per component; for
        // example, 5 components give 5.
        if(mDataList == null || mDataList.size() == 0){
            return 1;
        }
        if(Global.isDebug())
            Log.i("MainListAdapter", "getViewTypeCount" + mDataList.size());
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if(Global.isDebug())
            Log.i("MainListAdapter", "getItemViewType position " +position + "  " + mDataList.get(position).getType());
        // The list reads the view type count only when it takes the adapter (1 while still empty), so
        // rows are not recycled by type: each component keeps its own view.
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseComponet component = mDataList.get(position);
        // Rows are not recycled by type (see getItemViewType), so convertView is never another
        // component's view.
        if(convertView == null){
            // The helper is set just before the component first builds its view, so it is already
            // in place during createView.
            component.setParentHelper(mItemViewHelper);
            convertView = component.getView();
        }
        component.onShow();
        return convertView;
    }
}
