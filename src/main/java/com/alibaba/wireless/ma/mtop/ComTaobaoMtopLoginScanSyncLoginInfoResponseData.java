package com.alibaba.wireless.ma.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Answer to a QR sign-in confirmation: whether the server took it.
 */
public class ComTaobaoMtopLoginScanSyncLoginInfoResponseData implements IMTOPDataObject {
    public boolean result;
}
