package com.alibaba.wireless.roc.data;

/**
 * Base of the MVVM components' data: the exposure tracking value they carry.
 */
public class BaseMVVMComponentData implements ComponentData {
    public String expo_data;
}
