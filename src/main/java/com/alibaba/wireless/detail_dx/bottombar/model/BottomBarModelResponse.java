/*
 * Wraps a BottomBarModel as ComponentData under the field data.
 */
package com.alibaba.wireless.detail_dx.bottombar.model;

import com.alibaba.wireless.roc.data.ComponentData;

public class BottomBarModelResponse implements ComponentData {
    public BottomBarModel data;
}
