package com.alibaba.wireless.divine.support.store;

import com.alibaba.wireless.divine.support.model.DPathSupport;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The diagnose paths that are open: each path is added when it is made and removed when it
 * finishes.
 */
public class DPathQueue {

    private static final DPathQueue INSTANCE = new DPathQueue();

    private final Set<DPathSupport> paths = Collections.synchronizedSet(new LinkedHashSet<DPathSupport>());

    public static DPathQueue instance() {
        return INSTANCE;
    }

    public void addDPath(DPathSupport path) {
        paths.add(path);
    }

    public void remove(DPathSupport path) {
        paths.remove(path);
    }
}
