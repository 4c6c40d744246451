package com.alibaba.wireless.cybertron.component.list;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.roc.data.ComponentData;

/**
 * The data of a list component: its item list under the component's data key, and paging flags.
 */
public class ListComponentData extends JSONObject implements ComponentData {
}
