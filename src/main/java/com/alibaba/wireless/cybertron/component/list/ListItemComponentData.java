package com.alibaba.wireless.cybertron.component.list;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.roc.data.ComponentData;

/**
 * The data of one item of a list component.
 */
public class ListItemComponentData extends JSONObject implements ComponentData {
}
