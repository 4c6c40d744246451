// Stand-in for the code recognition engine (com.alipay.mobile.mascanengine): the kind of a code.
package com.alipay.mobile.mascanengine;

public enum MaScanType {
    PRODUCT, QR, DM, PDF417
}
