package com.alibaba.wireless.valve.demo.logic;

/**
 * What the demo experiment's groups do differently: each group prefetches in its own way.
 */
public interface IDemoGroup {
    void prefetch();
}
