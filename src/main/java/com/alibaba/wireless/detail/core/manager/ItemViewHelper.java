package com.alibaba.wireless.detail.core.manager;

/** The list row helper that an adapter hands on to the components it shows. */
public interface ItemViewHelper {
}
