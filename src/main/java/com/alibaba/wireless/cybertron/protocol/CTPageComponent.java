/*
 * Pulls out any child whose styleBinding names a known layoutType and files it into one of five
 * side lists: top, bottom, float, pin or fold. init allocates these lists after the superclass
 * init. createRocUIComponent builds each child through the superclass, and for a child it files
 * away it returns null, so the caller gets no component back. getAllComponents merges the side
 * lists with the superclass's mUIComponents in a fixed order, and PageDataBindingManager uses that
 * merged list when it hands out data. onDestroy destroys the side-list children after the
 * superclass has done its own teardown.
 */
package com.alibaba.wireless.cybertron.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.roc.binding.DataBindingManager;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.NativePageComponent;
import com.alibaba.wireless.roc.converter.Converter;
import com.alibaba.wireless.roc.model.ComponentDO;

import java.util.ArrayList;
import java.util.Map;

public class CTPageComponent extends NativePageComponent {
    /**
     * Filled only by createRocUIComponent and allocated in init; the getters and onDestroy rely on
     * init having run.
     */
    protected ArrayList<RocUIComponent> mTopComponents;
    protected ArrayList<RocUIComponent> mBottomComponents;
    protected ArrayList<RocUIComponent> mFloatComponents;

    protected ArrayList<RocUIComponent> mPinComponents;
    protected ArrayList<RocUIComponent> mFoldComponents;

    public CTPageComponent(Context context, CTPageProtocol protocol) {
        super(context, protocol);
    }

    public CTPageComponent(Context context, CTPageProtocol protocol, Map<String, String> param) {
        super(context, protocol, param);
    }

    public CTPageComponent(Context context, CTPageProtocol protocol, Map<String, String> param, Object initData) {
        super(context, protocol, param, initData);
    }

    public CTPageComponent(Context context, CTPageProtocol protocol, Map<String, String> param, Object initData, Converter.Factory converterFactory) {
        super(context, protocol, param, initData, converterFactory);
    }

    @Override
    protected void init() {
        super.init();
        mTopComponents = new ArrayList<RocUIComponent>();
        mBottomComponents = new ArrayList<RocUIComponent>();
        mFloatComponents = new ArrayList<RocUIComponent>();

        mPinComponents = new ArrayList<RocUIComponent>();
        mFoldComponents = new ArrayList<RocUIComponent>();
    }


    @Override
    protected DataBindingManager createDataBindingManager() {
        return new PageDataBindingManager(this);
    }

    public CTPageProtocol getPageProtocol(){
        // The cast relies on mPageContainerDO being the protocol; every constructor here takes a
        // CTPageProtocol and passes it to the superclass.
        return (CTPageProtocol) mPageContainerDO;
    }

    @Override
    public RocUIComponent createRocUIComponent(RocComponent rocComponent) {
        RocUIComponent rocUIComponent = super.createRocUIComponent(rocComponent);
        ComponentDO childComponentDO = null;
        // A child is sorted only when the superclass built a component and the child has a
        // ComponentDO; otherwise the superclass result, which may be null, is returned as is.
        if(rocUIComponent!= null && rocComponent.getComponentDO()!=null){
            childComponentDO = rocComponent.getComponentDO();
            Map<String,Object> styleBinding = childComponentDO.getStyleBinding();
            if(styleBinding!=null){
                // A non-String value stored under layoutType makes this cast throw
                // ClassCastException.
                String layoutType = (String)styleBinding.get("layoutType");
                if(!TextUtils.isEmpty(layoutType)){
                    int layout = -1;
                    // The match is exact and case-sensitive. "pin" maps to 3 and is filed in
                    // mPinComponents. "Pin" or any unknown value leaves -1, and the component is
                    // returned normally.
                    switch (layoutType){
                        case LayoutType.LAYOUT_TOP:
                            layout = 0;
                            break;
                        case LayoutType.LAYOUT_BOTTOM:
                            layout = 1;
                            break;
                        case LayoutType.LAYOUT_FLOAT:
                            layout = 2;
                            break;
                        case LayoutType.LAYOUT_PIN:
                            layout = 3;
                            break;
                        case LayoutType.LAYOUT_FOLD:
                            layout = 4;
                            break;
                        default:
                            break;
                    }

                    // Each filed component is held only in its side list, and the method returns
                    // null for it.
                    if(layout == 0){
                        mTopComponents.add(rocUIComponent);
                        return null;
                    }else if(layout == 1){
                        mBottomComponents.add(rocUIComponent);
                        return null;
                    }else if(layout == 2){
                        mFloatComponents.add(rocUIComponent);
                        return null;
                    }else if(layout == 3){
                        mPinComponents.add(rocUIComponent);
                        return null;
                    }else if(layout == 4){
                        mFoldComponents.add(rocUIComponent);
                        return null;
                    }
                }
            }
        }
        return rocUIComponent;
    }

    /**
     * Returns the list itself, not a copy, so changes made by a caller alter this page's list.
     */
    public ArrayList<RocUIComponent> getBottomComponents() {
        return mBottomComponents;
    }

    public ArrayList<RocUIComponent> getTopComponents() {
        return mTopComponents;
    }

    public ArrayList<RocUIComponent> getFloatComponents() {
        return mFloatComponents;
    }


    public ArrayList<RocUIComponent> getPinComponents() {
        return mPinComponents;
    }

    public ArrayList<RocUIComponent> getFoldComponents() {
        return mFoldComponents;
    }

    /**
     * Order is top, main, bottom, float, pin, fold.
     */
    public ArrayList<RocUIComponent> getAllComponents() {
        // A new list is built on every call, so removing from it does not change the page's lists.
        // The components in it are still the same objects, and null or empty lists are skipped.
        ArrayList<RocUIComponent> allComponents = new ArrayList<RocUIComponent>();
        if(mTopComponents != null && mTopComponents.size()>0){
            allComponents.addAll(mTopComponents);
        }
        if(mUIComponents!=null && mUIComponents.size()>0){
            allComponents.addAll(mUIComponents);
        }
        if(mBottomComponents != null && mBottomComponents.size()>0){
            allComponents.addAll(mBottomComponents);
        }
        if(mFloatComponents != null && mFloatComponents.size()>0){
            allComponents.addAll(mFloatComponents);
        }
        if(mPinComponents != null && mPinComponents.size()>0){
            allComponents.addAll(mPinComponents);
        }
        if(mFoldComponents != null && mFoldComponents.size()>0){
            allComponents.addAll(mFoldComponents);
        }
        return allComponents;
    }

    @Override
    public void onDestroy() {
        // The superclass handles its own children. Here the side lists are destroyed in the order
        // top, float, bottom, pin, fold, which differs from the getAllComponents order.
        super.onDestroy();
        for(RocUIComponent rocUIComponent: mTopComponents){
            rocUIComponent.onDestroy();
        }
        for(RocUIComponent rocUIComponent: mFloatComponents){
            rocUIComponent.onDestroy();
        }
        for(RocUIComponent rocUIComponent: mBottomComponents){
            rocUIComponent.onDestroy();
        }
        for(RocUIComponent rocUIComponent: mPinComponents){
            rocUIComponent.onDestroy();
        }
        for(RocUIComponent rocUIComponent: mFoldComponents){
            rocUIComponent.onDestroy();
        }
    }
}
