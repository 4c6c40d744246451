package com.alibaba.wireless.plugin.runtime;

/**
 * A plugin component that the runtime keeps track of (by its identity).
 */
public interface IComponentContext {
}
