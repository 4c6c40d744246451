package com.alibaba.wireless.plugin.puhuo.bean;

/**
 * One entry of the share panel's distribution row: a plug-in page or the fixed "add" entry.
 */
public class PuhuoPlugin {
    public String name;
    public String iconUrl;
    public String url;
    public String type;
}
