/*
 * Plain holder bundling an endpoint URL, the tab code to switch to and a render type, all set
 * together by its single constructor.
 */
package com.alibaba.wireless.search.aksearch.resultpage.event;

public class OnTabChangeEvent {
    /**
     * 接口URL
     */
    public String url;
    /**
     * 需要切换的tabcode
     */
    public String tabCode;
    public String renderType;

    public OnTabChangeEvent(String url, String tabCode, String renderType) {
        this.url = url;
        this.tabCode = tabCode;
        this.renderType = renderType;
    }

}
