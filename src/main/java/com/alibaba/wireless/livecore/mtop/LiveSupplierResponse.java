package com.alibaba.wireless.livecore.mtop;

import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;

/** Answer to the supplier QR and offer-trade calls, kept as plain JSON. */
public class LiveSupplierResponse extends POJOResponse {
}
