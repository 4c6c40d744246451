package com.alibaba.wireless.container.cache.cybert.data;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * One component of a cached Cybertron layout: how it renders, its DinamicX template and version,
 * and its child components.
 */
public class SimpleComponentDo {

    public String componentType;
    public String renderType;
    public String templateUrl;
    public String version;
    public JSONObject extraInfo;
    public List<SimpleComponentDo> children;
}
