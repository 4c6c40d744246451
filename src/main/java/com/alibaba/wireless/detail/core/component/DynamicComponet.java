/*
 * Gets its data asynchronously through the data object and builds its view lazily once that data
 * arrives. setData passes this component to the data's load call as the listener. onDataLoad drops
 * the result if the context is null or a finishing Activity, or if valideData rejects it.
 * Otherwise it stores the data, creates the sub view through createSubView if none exists yet, and
 * binds it.
 */
package com.alibaba.wireless.detail.core.component;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * 可延时加载／动态加载的数据
 *
 */
public class DynamicComponet<D> extends BaseDynamicComponet<BaseDynamicComponetData>
                              implements BaseDynamicComponetData.DataListener<D>{
  protected D mDynamicData;
  public DynamicComponet(Context context) {
    super(context);
  }

  @Override
  public void setData(BaseDynamicComponetData baseDynamicComponetData) {
    super.setData(baseDynamicComponetData);
    mData.load(this);
  }

  @Override
  public void onDataLoad(D data) {
    if(mContext == null || (mContext instanceof Activity && ((Activity)mContext).isFinishing())){
      return;
    }
    if(!valideData(data)){
      return;
    }
    mDynamicData = data;
    // The sub view is created only on the first accepted load that returns a view; later loads
    // just rebind it.
    if (getSubView() == null){
      View view = createSubView();
      if(view!=null){

        setSubView(view);
      }
    }
    if(getSubView() != null) {
      bindSubView();
    }
  }

  protected void bindSubView(){

  }

  protected View createSubView(){
    return null;
  }

  protected boolean valideData(D data){
    return true;
  }
}
