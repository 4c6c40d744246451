package com.alibaba.wireless.roc.transfroms;

/**
 * A UI component that can be a row of a RecyclerView.
 */
public interface IRecyclerUIComponent {
}
