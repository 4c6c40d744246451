package com.alibaba.wireless.roc.data;

import com.alibaba.fastjson.JSONObject;

/**
 * The JSON data a Dinamic or DinamicX component is rendered with.
 */
public class DinamicComponentData extends JSONObject implements ComponentData {
}
