/*
 * String values of a ComponentDO render type; the dynamic value routes components to batched
 * template download.
 */
package com.alibaba.wireless.roc.component;

public interface IRenderType {

    public final static String RENDER_TYPE_NATIVE = "native";
    public final static String RENDER_TYPE_TAOBAO_DYNAMIC = "dinamic";
    public final static String RENDER_TYPE_WEEX = "weex";

}
