package com.alibaba.wireless.roc.data;

/**
 * The data a ROC component is bound with.
 */
public interface ComponentData {
}
