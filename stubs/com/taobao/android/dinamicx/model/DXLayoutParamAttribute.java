// Stand-in for com.taobao.android.dinamicx.model.DXLayoutParamAttribute (DinamicX renderer, not
// served): the layout attributes a DXLayout turns into native layout params.
package com.taobao.android.dinamicx.model;

public class DXLayoutParamAttribute {
    public int widthAttr;
    public int heightAttr;
    public int weightAttr;
    public int layoutGravityAttr;
    public int oldGravity = -1;
}
