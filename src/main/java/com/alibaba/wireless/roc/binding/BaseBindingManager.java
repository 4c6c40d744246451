/*
 * Holds a page component and the component list taken from it at construction, for subclasses that
 * override the empty bind and bindComponent hooks.
 */
package com.alibaba.wireless.roc.binding;

import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.component.page.PageComponent;

import java.util.List;

/**
 * 基础绑定管理器
 */
public class BaseBindingManager {

    protected PageComponent mRocPageComponent;
    /**存放组件列表*/
    protected List<RocComponent> mComponentDOs;
    /**
     * 
     * @param mRocPageComponent 组件容器
     */
    public BaseBindingManager(PageComponent mRocPageComponent) {
        super();
        this.mRocPageComponent = mRocPageComponent;
        this.mComponentDOs = this.mRocPageComponent.getRocComponents();
    }
    /**
     * 
     * 绑定方式
     */
    public void bind() {

    }
    /**
     * 
     * 绑定组件
     */
    public void bindComponent() {

    }

    public void onDestroy() {
        // Only the page reference is dropped; the component list is kept.
        this.mRocPageComponent = null;

    }

}
