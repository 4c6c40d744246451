/*
 * RecyclerView adapter in which each row is a component and the row's view type is that
 * component's type. onCreateViewHolder maps the view type back to its component and wraps that
 * component's single view, so each component's view serves its own row. onBindViewHolder then
 * calls onShow. setData also hands the adapter to every BaseListComponent, which inserts its
 * children into the same list.
 */
package com.alibaba.wireless.detail.core.component;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.detail.core.manager.ItemViewHelper;

import java.util.ArrayList;
import java.util.List;

public class BaseOfferAdapter extends RecyclerView.Adapter<BaseOfferAdapter.BaseViewHolder>{

    private List<BaseComponet> mComponents;

    //代理所有模块的view创建，回调及逻辑处理
    private ItemViewHelper mItemViewHelper;

    public BaseOfferAdapter(List<BaseComponet> components) {
        setData(components);
    }

    public void setItemViewHelper(ItemViewHelper helper){
        mItemViewHelper = helper;
    }

    public void setData(List<BaseComponet> components) {

        // List components are collected into a separate list before registering, because
        // registering inserts children into components and would break an iteration over it.
        // Registering happens only when a different list is passed; passing the same list again
        // only refreshes.
        if(mComponents != components){
            mComponents = components;
            //寻找动态list，并注册mAdapter
            List<BaseListComponent> listComponents = new ArrayList<BaseListComponent>();
            if(components != null){
                for(BaseComponet componet : components){
                    if(componet instanceof BaseListComponent){
                        listComponents.add((BaseListComponent) componet);
                    }
                }
            }

            for(BaseListComponent listComponent : listComponents){
                listComponent.registeAdapter(this);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Linear scan that returns the first component with the given type, so types need to be
     * distinct per component.
     */
    private BaseComponet getComponentByType(int type){
        if(mComponents == null || mComponents.size() == 0){
            return null;
        }

        for(BaseComponet component : mComponents){
            if(type == component.getType()){
                return component;
            }
        }
        return null;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseComponet component = getComponentByType(viewType);
        component.setParentHelper(mItemViewHelper);
        return new BaseOfferAdapter.BaseViewHolder(component,component.getView());
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, int position) {
        viewHolder.getComponent().onShow();
    }

    @Override
    public int getItemCount() {
        return mComponents == null ? 0 : mComponents.size();
    }

    public BaseComponet getItem(int position){
        if(position < 0 || position >= getItemCount()){
            return null;
        }
        return mComponents.get(position);
    }

    @Override
    public int getItemViewType(int position) {

        BaseComponet item = getItem(position);
        // -1 is reported for out-of-range positions, the same value as a component without an
        // assigned type.
        if(item == null){
            return -1;
        }

        return item.getType();
    }

    protected List<BaseComponet> getComponents(){
        return mComponents;
    }

    static class BaseViewHolder extends RecyclerView.ViewHolder{

        private BaseComponet mComponent;

        public BaseViewHolder(BaseComponet component,View view){
            super(view);
            mComponent = component;
        }

        public BaseComponet getComponent(){
            return mComponent;
        }
    }
}
