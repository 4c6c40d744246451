/*
 * Component that expands into a group of child components inside the adapter's shared component
 * list. Its own row is a one-pixel placeholder. When an adapter registers it, buildItem creates
 * the children from its data, and they are inserted directly after it so that each child gets its
 * own row. initComponent prepares each child with the shared helper, the manager and a fresh type.
 * onDestroy takes the children out of a RecyclerView adapter's list again.
 */
package com.alibaba.wireless.detail.core.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import java.util.List;

/**
 *通过baseAdapter插入一组组件
 * @param <T>
 */
public abstract class BaseListComponent< T extends ComponentData> extends BaseComponet<T> {

    private List<BaseComponet> mList;

    /**
     * mPosition and mCount record the placeholder's index and the number of children inserted at
     * expose time.
     */
    private int mPosition;

    private int mCount;

    //group 成员为多个，单独定义标识
    private BaseOfferAdapter mAdapter;
    private BaseOfferListAdapter mListAdapter;

    public BaseListComponent(Context context) {
        super(context);
    }

    public abstract List<BaseComponet> buildItem(T data);

    @Override
    protected View createView() {
        View view = new View(mContext);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        view.setLayoutParams(params);
        return view;
    }

    @Override
    public void setData(T data) {
        super.setData(data);
    }

    @Override
    public void refreshUI() {
        super.refreshUI();
    }

    /**
     * Runs from registeAdapter, so mData must already be set and this component must already be in
     * the adapter's list, or the exception below is thrown. Example: the list [A, L, B] with
     * buildItem returning [c1, c2] becomes [A, L, c1, c2, B], with mPosition 1 and mCount 2.
     */
    private void exposeItem(){

        //获取item数据
        mList = buildItem(mData);
        List<BaseComponet> list = mList;

        //注册到adapter
        List<BaseComponet> components = getAdapterComponents();

        //占位
        mPosition = components.indexOf(this);
        if(mPosition == -1){
            throw new IllegalStateException("This Component must in component list!");
        }

        mCount = list.size();
        components.addAll(mPosition + 1, list);

        mList = list;
    }

    /**
     * Children need distinct types because BaseOfferAdapter maps a view type back to the first
     * component holding it. createType is called only when a manager is set; otherwise the child
     * keeps -1.
     */
    protected <T extends ComponentData, D> void initComponent(BaseComponet<T> componet, ComponentData<D> componetData, D dt){
        componetData.init(dt);
        componet.setParentHelper(mItemViewHelper);
        componet.setComponentManager(getComponentManager());
        if(getComponentManager() != null) {
            componet.setType(getComponentManager().createType());
        }
        componet.setData((T)componetData);
    }

    /**
     * A positive start and count send a ranged insert to the RecyclerView adapter. Any other
     * values, and every call with the ListView adapter, trigger a full refresh.
     */
    private void notifyDataSetChange(int startPoint, int count){
        if(startPoint > 0 && count > 0){

            if(mAdapter != null){
                mAdapter.notifyItemRangeInserted(startPoint, count);
            }else if(mListAdapter != null){
                mListAdapter.notifyDataSetChanged();
            }

        }else{
            if(mAdapter != null){
                mAdapter.notifyDataSetChanged();
            }else if(mListAdapter != null){
                mListAdapter.notifyDataSetChanged();
            }
        }
    }

    private List<BaseComponet> getAdapterComponents(){
        if(mAdapter != null ){
            return mAdapter.getComponents();
        }else if(mListAdapter != null){
            return mListAdapter.getComponents();
        }
        return null;
    }
    //在adpter注册自身
    public void registeAdapter(BaseOfferAdapter adapter){
        mAdapter = adapter;
        exposeItem();
    }

    public void registeAdapter(BaseOfferListAdapter adapter){
        mListAdapter = adapter;
        exposeItem();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        boolean needDataChange = false;

        // Only children still present in the RecyclerView adapter's list are destroyed, and if any
        // were removed the whole list is refreshed once.
        if(mList != null) {
            if(mAdapter != null && mAdapter.getComponents() != null){
                List<BaseComponet> components = mAdapter.getComponents();
                for(BaseComponet componet : mList){
                    if(components.remove(componet)) {
                        componet.onDestroy();
                        needDataChange = true;
                    }
                }
                if(needDataChange){
                    notifyDataSetChange(0, 0);
                }
            }
        }
        mAdapter = null;
        mListAdapter = null;
        mList = null;

    }
}
