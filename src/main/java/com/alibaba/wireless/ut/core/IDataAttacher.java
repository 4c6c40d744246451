package com.alibaba.wireless.ut.core;

import java.util.Map;

/**
 * Adds data to a tracked event from its target (a view, an event, a page name): properties are the
 * caller's own, paths the configured "argument name to data path" of the event.
 */
public interface IDataAttacher<T> {

    Map<String, String> dataAttach(T target, Map<String, String> properties, Map<String, String> paths);

    /** The kind of target this attacher reads; it is asked only for targets of this class. */
    Class getTargetClass();
}
