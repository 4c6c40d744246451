// Stand-in for the code recognition engine (com.alipay.mobile.mascanengine): the codes found in
// one picture or frame.
package com.alipay.mobile.mascanengine;

public class MultiMaScanResult {
    public MaScanResult[] maScanResults;
}
