package com.alibaba.wireless.weex;

/**
 * A screen whose Weex page is one part of a group page rather than a page of its own.
 */
public interface IFragContainer {
    void setFragContainer();
}
