package com.alibaba.wireless.roc.component;

/**
 * Told as a RocComponent's pieces arrive: data (and when its loading starts), template, style
 * and event bindings.
 */
public interface IComponentListener {
    void onDataLoaded();

    void onStartLoadData();

    void onTemplateLoaded();

    void onStyleLoaded();

    void onEventLoaded();
}
