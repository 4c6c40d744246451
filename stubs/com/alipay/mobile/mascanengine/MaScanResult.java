// Stand-in for the code recognition engine (com.alipay.mobile.mascanengine): one recognised code.
package com.alipay.mobile.mascanengine;

public class MaScanResult {
    public MaScanType type;
    public String text;
}
