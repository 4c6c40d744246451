/*
 * Holds mutable style settings (two layout resource IDs, two profit text colors and a share scene)
 * in one lazily created instance whose public fields callers read or overwrite.
 */
package com.alibaba.wireless.share;

import com.alibaba.mro.R;

/**
 * 存放自定义的一些样式
 */
public class CustomStyleCenter {

    private static CustomStyleCenter instance = null;

    /**
     * The first call creates the instance, and later calls return that same object, so any field a
     * caller changes is seen by every other caller.
     */
    public static CustomStyleCenter getInstance() {
        if (instance == null) {
            instance = new CustomStyleCenter();
        }
        return instance;
    }

    public int templatePriceEditLayout = R.layout.activity_template_price_edit_layout_v2;
    public int templateEditLayout = R.layout.activity_template_edit_layout;

    //预估利润字体颜色
    public String profitTextColor = "#FF6400";
    //预估利润为零时的字体颜色
    public String profitZeroTextColor = "#FF5900";
    //设置分享场景
    public String scene = "zk";//默认值zk
}
