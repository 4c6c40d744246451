/*
 * Base for detail-page components: each one owns a lazily created view, typed data, its
 * ComponentDO and links to the shared ComponentManager and ItemViewHelper. Adapters call getView
 * to build the view once and onShow whenever the row is shown, and onShow runs refreshUI until a
 * refresh has marked the data bound. setComponentData also refreshes once a view exists.
 * NotifyComponentDataChange posts a ComponentDataChangeEvent on the default EventBus for listeners
 * that re-render the component.
 */
package com.alibaba.wireless.detail.core.component;

import android.content.Context;
import android.view.View;

import com.alibaba.wireless.detail.core.manager.ComponentManager;
import com.alibaba.wireless.detail.core.manager.ItemViewHelper;
import com.alibaba.wireless.roc.model.ComponentDO;

import de.greenrobot.event.EventBus;

public abstract class BaseComponet<T extends ComponentData> {

    protected Context mContext;

    protected View mView;

    protected T mData;

    protected ComponentManager mComponentManager;

    protected ItemViewHelper mItemViewHelper;

    /**
     * Starts at -1, the same value BaseOfferAdapter reports for a position without an item, until
     * setType assigns a type.
     */
    private int mType = -1;

    protected boolean mDataBinded = false;

    protected ComponentDO mComponentData;

    public BaseComponet(Context context){
        mContext = context;
    }

    public void setComponentManager(ComponentManager componentManager){
        mComponentManager = componentManager;
    }

    public ComponentManager getComponentManager(){
        return mComponentManager;
    }

    public void setType(int type){
        mType = type;
    }

    public Context getContext(){
        return mContext;
    }

    /**
     * The view is built at most once while mView stays non-null; onDestroy clears it, so a later
     * call builds a new one.
     */
    public View getView() {
        if(mView == null){
            mView = createView();
        }
        return mView;
    }

    public boolean isDataOk(){
        return mData != null;
    }

    public boolean isViewCreated(){
        return mView != null;
    }

    public void setData(T data) {
        mData = data;

    }

    public  void setParentHelper(ItemViewHelper helper){
        mItemViewHelper = helper;
    }

    protected void onShow(){
        if(!mDataBinded)
            refreshUI();
    }

    protected abstract View createView();

    /**
     * 绑定数据到UI
     */
    public void refreshUI(){
        // Subclasses must call super so that onShow stops refreshing after the first bind.
        mDataBinded = true;
    }

    public int getType(){
        return mType;
    }

    /**
     * 通知数据变更 , 需要回调refreshUI
     * @param component
     */
    protected void NotifyComponentDataChange(BaseComponet component){
        BaseComponet.ComponentDataChangeEvent event = new BaseComponet.ComponentDataChangeEvent(component);
        EventBus.getDefault().post(event);
    }

    public ComponentDO getComponentData() {
        return mComponentData;
    }

    /**
     * 初始化数据层数据
     * @param componentData
     */
    public void setComponentData(ComponentDO componentData) {
        mComponentData = componentData;
        if(mComponentData != null && mView != null)
            refreshUI();
    }

    /**
     * Drops the context, view and shared links but keeps mData and mComponentData.
     */
    public void onDestroy(){
        mContext = null;
        mView = null;
        mItemViewHelper = null;
        mComponentManager = null;
    }

    public static class ComponentDataChangeEvent {

        private BaseComponet mBaseComponet;

        public ComponentDataChangeEvent(BaseComponet componet){
            mBaseComponet = componet;
        }

        public BaseComponet getBaseComponet() {
            return mBaseComponet;
        }
    }
}
