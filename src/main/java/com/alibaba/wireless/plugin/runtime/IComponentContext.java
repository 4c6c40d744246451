package com.alibaba.wireless.plugin.runtime;

/**
 * A plugin component that the runtime keeps track of (by its identity): its url, and closing it.
 */
public interface IComponentContext {
    String getPageUrl();

    void finish();
}
