/*
 * Empty base for dynamic component data: init reports false and load never calls its listener
 * unless a subclass overrides them.
 */
package com.alibaba.wireless.detail.core.component;

/**
 * BaseDynamicComponet搭配使用，管理只有一个view的组件的动态数据的类
 */
public class BaseDynamicComponetData<T, D> implements ComponentData<T> {
    public interface DataListener<D>{
        void onDataLoad(D data);
    }

    @Override
    public boolean init(T data) {

        return false;
    }

    public void load(DataListener<D> listener){

    }
}
