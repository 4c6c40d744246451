// Stand-in for com.taobao.android.dinamic.DinamicTagKey (Dinamic renderer, not served): the view tag
// keys the engine uses (outside the app's own 0x7f resource ids).
package com.taobao.android.dinamic;

public class DinamicTagKey {
    public static final int PROPERTY_KEY = 0x7e000001;
    public static final int VIEW_PARAMS = 0x7e000002;
}
