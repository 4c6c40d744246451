package com.alibaba.wireless.weex.data.preload;

import java.util.ArrayList;
import java.util.List;

/**
 * The preloading set up for one page (url without query): the pages opened with it (childs) and
 * the pages likely opened next (nexturls).
 */
public class URLSettings {
    public String url;
    public List<ChildURLSettings> childs = new ArrayList<>();
    public List<ChildURLSettings> nexturls = new ArrayList<>();
}
