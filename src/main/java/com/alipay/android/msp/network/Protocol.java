// Stand-in for the pay SDK's cashier (com.alipay.android.msp), which can't be had:
// the cashier's request protocols.
package com.alipay.android.msp.network;

enum Protocol {
    RPC_V1, RPC_V2, RPC_V3, RPC_SDK_V3, HTTP
}
