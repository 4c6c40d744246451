/*
 * Plain data holder for one back-button tip; tips are looked up by scheme.
 */
package com.alibaba.wireless.flowgateway.tips;

public class TipModel {
    /**
     * 点击返回按钮时打开的scheme
     */
    public String scheme;
    public String icon;

    /**
     * 提示文案
     */
    public String text;

    /**
     * 返回按钮上的文案
     */
    public String backText;
}
