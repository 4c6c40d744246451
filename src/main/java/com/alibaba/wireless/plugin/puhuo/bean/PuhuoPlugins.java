package com.alibaba.wireless.plugin.puhuo.bean;

import java.util.List;

/**
 * The distribution plug-ins as handed to the share panel, under "list".
 */
public class PuhuoPlugins {
    public List<PuhuoPlugin> list;
}
